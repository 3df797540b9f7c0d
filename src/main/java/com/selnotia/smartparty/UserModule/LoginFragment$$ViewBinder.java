/*
 * Connects LoginFragment's three view fields and its click handlers to an inflated layout. bind
 * looks up each required view by id and casts the top bar and the two text fields into their
 * fields. It puts a debouncing listener on the login button, the register button and the
 * forgot-password text. unbind clears only the fields.
 */
package com.selnotia.smartparty.UserModule;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.selnotia.smartparty.R;

public class LoginFragment$$ViewBinder<T extends com.selnotia.smartparty.UserModule.LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'mEtUsername'");
    target.mEtUsername = finder.castView(view, R.id.et_username, "field 'mEtUsername'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    // The login and register buttons get no field, only a listener that forwards to
    // onViewClicked(View), which tells them apart by id.
    view = finder.findRequiredView(source, R.id.btn_login_in, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The forgot-password text calls the no-argument onViewClicked overload instead, so it
        // never reaches the id switch.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTopbar = null;
    target.mEtUsername = null;
    target.mEtPassword = null;
  }
}
