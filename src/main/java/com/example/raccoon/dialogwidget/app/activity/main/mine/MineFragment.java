/*
 * Shows the account and VIP state read from RaccoonComm and toggles sign-in with one button. When
 * signed in, the button signs out and sends LoginFragment.ACTION_LOGOUT with an empty bundle to
 * widgets through dispatchWidgetEvent. Otherwise it opens LoginActivity. show() redraws from the
 * current state and also runs in onResume, so coming back from the login screen refreshes the tab.
 */
package com.example.raccoon.dialogwidget.app.activity.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.raccoon.dialogwidget.R;
import com.example.raccoon.dialogwidget.databinding.FragmentMainMineBinding;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.proto.PbData;

import unnamed.LoginActivity;
import unnamed.LoginFragment;

/** The mine tab: the account (sign in, sign out) and VIP. */
public class MineFragment extends Fragment {
    private FragmentMainMineBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMainMineBinding.inflate(inflater, container, false);
        binding.loginBtn.setOnClickListener(v -> {
            if (RaccoonComm.isLogin()) {
                RaccoonComm.logout();
                // Widgets are told after the logout so they see the signed-out state. show()
                // redraws at once, since no resume follows.
                AppWidgetCenter.instance.dispatchWidgetEvent(LoginFragment.ACTION_LOGOUT, new Bundle());
                show();
            } else {
                startActivity(new Intent(requireContext(), LoginActivity.class));
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        show();
    }

    private void show() {
        PbData.AccountInfo account = RaccoonComm.getAccount();
        binding.accountTv.setText(account == null ? getString(R.string.mine_not_signed_in)
                : getString(R.string.mine_signed_in, account.getStrUserNick(), account.getStrUserPhone()));
        // The label follows whether getAccount returns null.
        binding.loginBtn.setText(account == null ? R.string.login : R.string.logout);
        binding.vipTv.setText(RaccoonComm.isVip() ? R.string.mine_vip : R.string.mine_not_vip);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
