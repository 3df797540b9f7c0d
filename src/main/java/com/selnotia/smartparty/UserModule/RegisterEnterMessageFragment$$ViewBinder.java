/*
 * Wires the registration-details layout into RegisterEnterMessageFragment's fields and click
 * handlers, and clears those fields again. bind looks up each id under source, casts the view to
 * the field's type and stores it; a missing id makes the finder throw with the quoted description.
 * The submit button and the sex field both forward clicks to onViewClicked(View), and the back
 * image forwards to the no-argument onViewClicked. unbind nulls the six fields bound here but
 * leaves the listeners on the views.
 */
package com.selnotia.smartparty.UserModule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;

public class RegisterEnterMessageFragment$$ViewBinder<T extends RegisterEnterMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.et_repassword, "field 'mEtRepassword'");
    target.mEtRepassword = finder.castView(view, R.id.et_repassword, "field 'mEtRepassword'");
    view = finder.findRequiredView(source, R.id.et_realname, "field 'mEtRealname'");
    target.mEtRealname = finder.castView(view, R.id.et_realname, "field 'mEtRealname'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap on submit sends one registration.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_sex, "field 'mEtSex' and method 'onViewClicked'");
    target.mEtSex = finder.castView(view, R.id.et_sex, "field 'mEtSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // iv_back is only looked up for its listener, so it has no field and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Called from ButterKnife.unbind in the fragment's onDestroyView; fields are null afterwards, so
   * no code may touch them after that call.
   */
  @Override public void unbind(T target) {
    target.mEtPassword = null;
    target.mEtRepassword = null;
    target.mEtRealname = null;
    target.mBtnSubmit = null;
    target.mEtSex = null;
    target.mTvTitle = null;
  }
}
