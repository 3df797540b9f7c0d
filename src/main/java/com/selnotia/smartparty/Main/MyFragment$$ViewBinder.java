/*
 * Binds the views of MyFragment's layout into the fragment's fields and attaches click listeners
 * that forward to the fragment's handlers. bind looks up each view in the source by resource id,
 * casts it to the field's type and stores it on the target. unbind clears the same ten fields
 * afterwards. Views that also have a listener get a DebouncingOnClickListener, which drops rapid
 * repeat clicks before calling the target.
 */
package com.selnotia.smartparty.Main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time when the id is absent from the layout, so every view
    // listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppbarLayout'");
    target.mAppbarLayout = finder.castView(view, R.id.appbar_layout, "field 'mAppbarLayout'");
    // The avatar forwards to the no-argument onViewClicked overload, while the point rows below
    // call onViewClicked(View).
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_indentify, "field 'mTvIndentify'");
    target.mTvIndentify = finder.castView(view, R.id.tv_indentify, "field 'mTvIndentify'");
    view = finder.findRequiredView(source, R.id.tv_party_age, "field 'mTvPartyAge'");
    target.mTvPartyAge = finder.castView(view, R.id.tv_party_age, "field 'mTvPartyAge'");
    view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'mIvQrcode' and method 'onClick'");
    target.mIvQrcode = finder.castView(view, R.id.iv_qrcode, "field 'mIvQrcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Both the QR code and the personal info row forward to the same onClick, which tells them
        // apart by the clicked view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_personal_info, "field 'mRlPersonalInfo' and method 'onClick'");
    target.mRlPersonalInfo = finder.castView(view, R.id.rl_personal_info, "field 'mRlPersonalInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_point, "field 'mTvMyPoint'");
    target.mTvMyPoint = finder.castView(view, R.id.tv_my_point, "field 'mTvMyPoint'");
    view = finder.findRequiredView(source, R.id.ll_user_point, "field 'mLlUserPoint' and method 'onViewClicked'");
    target.mLlUserPoint = finder.castView(view, R.id.ll_user_point, "field 'mLlUserPoint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
    // This row has only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_use_point, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the listeners stay on the views, which are dropped together
   * with the fragment's view.
   */
  @Override public void unbind(T target) {
    target.mAppbarLayout = null;
    target.mIvAvatar = null;
    target.mTvIndentify = null;
    target.mTvPartyAge = null;
    target.mIvQrcode = null;
    target.mRlPersonalInfo = null;
    target.mTvMyPoint = null;
    target.mLlUserPoint = null;
    target.mRv = null;
    target.mTvUsername = null;
  }
}
