/*
 * Shows a chat widget's last exchange and sends new messages. The widget instance is picked by the
 * _serial_id argument, which keys the PrefsStore holding the other side's nickname and text and
 * the user's last text; the user's own name comes from RaccoonComm. Sending posts the trimmed text
 * to AppApi and, only on a successful response, clears the box and shows the text as the user's
 * line.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.app.api.AppApi;
import com.jalnezo.jni.RaccoonComm;
import com.xxxlin.core.utils.ToastUtils;

import java.util.Collections;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The chat widget's conversation: the other side's last message and the user's own, as the
 * widget's stream keeps them, and a box that sends a message to the app's server.
 */
public class ChatFragment extends ActivityDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // requireArguments throws when the fragment has no arguments at all; a missing _serial_id
        // alone is read as null.
        PrefsStore prefs = new PrefsStore(requireArguments().getString("_serial_id"));
        TextView selfTv = view.findViewById(R.id.self_msg_tv);
        EditText msgEt = view.findViewById(R.id.msg_et);
        ((TextView) view.findViewById(R.id.other_msg_tv)).setText(getString(R.string.chat_line_format,
                prefs.getString("chat_left_nick", ""), prefs.getString("chat_left_content", "")));
        selfTv.setText(getString(R.string.chat_line_format, RaccoonComm.getNickname(), prefs.getString("chat_right_content", "")));
        view.findViewById(R.id.send_btn).setOnClickListener(v -> {
            String msg = msgEt.getText().toString().trim();
            // The text is trimmed first, so a box holding only spaces sends nothing.
            if (msg.isEmpty()) {
                return;
            }
            // The button stays disabled until the call returns either way, so a second tap can't
            // send the same message twice.
            v.setEnabled(false);
            AppApi.create().sendChatMsg(Collections.singletonMap("msg", msg)).enqueue(new Callback<Map<String, Object>>() {
                @Override
                public void onResponse(@NonNull Call<Map<String, Object>> call, @NonNull Response<Map<String, Object>> response) {
                    v.setEnabled(true);
                    // An HTTP error leaves the typed text in the box, so it can be sent again.
                    if (!response.isSuccessful()) {
                        ToastUtils.show(R.string.chat_send_fail);
                        return;
                    }
                    msgEt.setText("");
                    selfTv.setText(getString(R.string.chat_line_format, RaccoonComm.getNickname(), msg));
                }

                @Override
                public void onFailure(@NonNull Call<Map<String, Object>> call, @NonNull Throwable t) {
                    v.setEnabled(true);
                    ToastUtils.show(R.string.chat_send_fail);
                }
            });
        });
        return view;
    }
}
