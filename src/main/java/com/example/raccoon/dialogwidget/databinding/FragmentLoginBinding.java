/*
 * Gives typed access to the fragment_login layout: a root LinearLayout holding two EditText
 * fields, a login Button and a message TextView. The inflate overloads create the tree and call
 * bind. bind checks all four children and either returns a fully populated holder or throws
 * NullPointerException.
 */
package com.example.raccoon.dialogwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for fragment_login. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class FragmentLoginBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText codeEt;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final EditText phoneEt;

  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText codeEt,
      @NonNull Button loginBtn, @NonNull TextView messageTv, @NonNull EditText phoneEt) {
    this.rootView = rootView;
    this.codeEt = codeEt;
    this.loginBtn = loginBtn;
    this.messageTv = messageTv;
    this.phoneEt = phoneEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attachToParent is applied by hand below. The view returned
    // here is the layout's own root, and that is what bind receives.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one shared error path after it. A full
    // success returns from inside the block and never reaches that path.
    missingId: {
      id = R.id.code_et;
      EditText codeEt = (EditText) rootView.findViewById(id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.login_btn;
      Button loginBtn = (Button) rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.message_tv;
      TextView messageTv = (TextView) rootView.findViewById(id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.phone_et;
      EditText phoneEt = (EditText) rootView.findViewById(id);
      if (phoneEt == null) {
        break missingId;
      }

      return new FragmentLoginBinding((LinearLayout) rootView, codeEt, loginBtn, messageTv,
          phoneEt);
    }
    // getResourceName turns the numeric id held in id into its readable name. The message then
    // names code_et, login_btn, message_tv or phone_et rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
