/*
 * Binds the views of a ModifyPasswordFragment. bind finds each id in source, casts the view into
 * its field, and routes clicks on the submit button and on rl_forget_pwd through debouncing
 * listeners to onViewClicked(View), which tells them apart by id. unbind nulls the five fields
 * that bind set, so the two lists must change together.
 */
package com.selnotia.smartparty.UserModule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;

public class ModifyPasswordFragment$$ViewBinder<T extends ModifyPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.et_repassword, "field 'mEtRepassword'");
    target.mEtRepassword = finder.castView(view, R.id.et_repassword, "field 'mEtRepassword'");
    // The submit button is both stored and given a listener; rl_forget_pwd below only gets a
    // listener, so unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'mEtOldPwd'");
    target.mEtOldPwd = finder.castView(view, R.id.et_old_pwd, "field 'mEtOldPwd'");
    view = finder.findRequiredView(source, R.id.rl_forget_pwd, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTopbar = null;
    target.mEtPassword = null;
    target.mEtRepassword = null;
    target.mBtnSubmit = null;
    target.mEtOldPwd = null;
  }
}
