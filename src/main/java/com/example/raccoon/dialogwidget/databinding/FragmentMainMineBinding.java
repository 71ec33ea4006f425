/*
 * Inflates or wraps the fragment_main_mine layout and keeps typed references to its root
 * LinearLayout and its three child views. inflate builds the view tree and passes the new root to
 * bind. bind looks up each child by id in a fixed order and builds the binding only when all three
 * are found. Callers then use the public fields for the children and getRoot for the whole tree.
 */
package com.example.raccoon.dialogwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for fragment_main_mine. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class FragmentMainMineBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountTv;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final TextView vipTv;

  private FragmentMainMineBinding(@NonNull LinearLayout rootView, @NonNull TextView accountTv,
      @NonNull Button loginBtn, @NonNull TextView vipTv) {
    this.rootView = rootView;
    this.accountTv = accountTv;
    this.loginBtn = loginBtn;
    this.vipTv = vipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the parent supply the root's layout params,
    // and makes inflate return the new root rather than the parent. Attaching is done separately
    // below, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_main_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMineBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block ends in one of two ways: a return once every view is found, or a break at
    // the first missing one. After a break, id still holds the missing view's id, e.g. if
    // login_btn is absent the block breaks with id = R.id.login_btn even though account_tv was
    // already found.
    missingId: {
      id = R.id.account_tv;
      TextView accountTv = (TextView) rootView.findViewById(id);
      if (accountTv == null) {
        break missingId;
      }

      id = R.id.login_btn;
      Button loginBtn = (Button) rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.vip_tv;
      TextView vipTv = (TextView) rootView.findViewById(id);
      if (vipTv == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout's root must be a LinearLayout or this line
      // throws ClassCastException.
      return new FragmentMainMineBinding((LinearLayout) rootView, accountTv, loginBtn, vipTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
