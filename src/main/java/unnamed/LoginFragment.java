/*
 * Reads the phone number and code from the form and posts them through AppApi's login call. On
 * success, the returned account becomes a PbData.AccountInfo that is recorded and dispatched; on
 * any failure, a message is shown and the button is enabled again.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;
import com.example.raccoon.dialogwidget.databinding.FragmentLoginBinding;
import com.jalnezo.comm.widget.global.app.api.AppApi;
import com.jalnezo.comm.widget.global.app.bean.AccountBean;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.proto.PbData;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs in with a phone number and code against the app's server. The account becomes the one
 * sign-in state (RaccoonComm) and reaches every running widget as ACTION_LOGIN, with the
 * PbData.AccountInfo under "_data". Shown as a dialog, closing it ends its host activity; inside
 * DialogActivity, signing in ends the activity.
 */
public class LoginFragment extends ActivityDialogFragment {
    public static final String ACTION_LOGIN = "ACTION_LOGIN";
    public static final String ACTION_LOGOUT = "ACTION_LOGOUT";

    private FragmentLoginBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLoginBinding.inflate(inflater, container, false);
        binding.loginBtn.setOnClickListener(v -> login());
        return binding.getRoot();
    }

    private void login() {
        Map<String, String> body = new HashMap<>();
        // Both fields are trimmed, so spaces pasted around a number or code are not sent.
        body.put("phone", binding.phoneEt.getText().toString().trim());
        body.put("code", binding.codeEt.getText().toString().trim());
        // The button stays disabled until an answer arrives, so one tap sends one request. Only
        // failed enables it again, because success closes the screen.
        binding.loginBtn.setEnabled(false);
        AppApi.create().login(body).enqueue(new Callback<AccountBean>() {
            @Override
            public void onResponse(@NonNull Call<AccountBean> call, @NonNull Response<AccountBean> response) {
                AccountBean account = response.body();
                // A non-2xx status and an empty body both count as a rejected login. Transport and
                // parsing errors go to onFailure instead and show the network message.
                if (response.isSuccessful() && account != null) {
                    signedIn(account);
                } else {
                    failed(getString(R.string.login_failed));
                }
            }

            @Override
            public void onFailure(@NonNull Call<AccountBean> call, @NonNull Throwable t) {
                failed(getString(R.string.login_network_error));
            }
        });
    }

    private void signedIn(AccountBean account) {
        PbData.AccountInfo info = PbData.AccountInfo.newBuilder()
                .setStrUserId(account.userId)
                .setStrUserNick(account.nick)
                .setStrUserPhone(account.phone)
                .build();
        // The account is recorded before widgets are told about it, and the screen closes last.
        RaccoonComm.login(info);
        Bundle data = new Bundle();
        // AccountInfo is placed under "_data" as a Serializable, alongside the ACTION_LOGIN event.
        data.putSerializable("_data", info);
        AppWidgetCenter.instance.dispatchWidgetEvent(ACTION_LOGIN, data);
        // getShowsDialog is true when the fragment was shown as a dialog, as LoginActivity shows
        // it. Otherwise the fragment is embedded, and its activity is finished instead.
        if (getShowsDialog()) {
            dismiss();
        } else {
            requireActivity().finish();
        }
    }

    private void failed(String message) {
        if (binding != null) {
            binding.loginBtn.setEnabled(true);
            binding.messageTv.setText(message);
        }
    }
}
