/*
 * Connects PartyFeeActivity's header, summary, tab and pager views to its fields. bind looks up
 * nine required views and casts each into its field. The back icon and the pay row each get a
 * debounced listener that calls onClick, which tells them apart by view id. unbind nulls all nine
 * fields.
 */
package com.selnotia.smartparty.PartyFee;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;

public class PartyFeeActivity$$ViewBinder<T extends PartyFeeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The description names both the field and the method because this view also receives a click
    // handler. A missing id throws with this text.
    View view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a rapid
    // double tap on the pay row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view and the remaining ones below are bound as fields only, with no listeners.
    view = finder.findRequiredView(source, R.id.tv_total_fee, "field 'mTvTotalFee'");
    target.mTvTotalFee = finder.castView(view, R.id.tv_total_fee, "field 'mTvTotalFee'");
    view = finder.findRequiredView(source, R.id.ll_go_pay, "field 'mLlGoPay' and method 'onClick'");
    target.mLlGoPay = finder.castView(view, R.id.ll_go_pay, "field 'mLlGoPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fee_top, "field 'mFeeTop'");
    target.mFeeTop = finder.castView(view, R.id.fee_top, "field 'mFeeTop'");
    view = finder.findRequiredView(source, R.id.fee_complete, "field 'mFeeComplete'");
    target.mFeeComplete = finder.castView(view, R.id.fee_complete, "field 'mFeeComplete'");
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppbarLayout'");
    target.mAppbarLayout = finder.castView(view, R.id.appbar_layout, "field 'mAppbarLayout'");
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'mTvNotice'");
    target.mTvNotice = finder.castView(view, R.id.tv_notice, "field 'mTvNotice'");
    view = finder.findRequiredView(source, R.id.tabSegment, "field 'mTabSegment'");
    target.mTabSegment = finder.castView(view, R.id.tabSegment, "field 'mTabSegment'");
    view = finder.findRequiredView(source, R.id.contentViewPager, "field 'mContentViewPager'");
    target.mContentViewPager = finder.castView(view, R.id.contentViewPager, "field 'mContentViewPager'");
  }

  /**
   * Runs from ButterKnife.unbind. Afterwards every one of these fields is null.
   */
  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTotalFee = null;
    target.mLlGoPay = null;
    target.mFeeTop = null;
    target.mFeeComplete = null;
    target.mAppbarLayout = null;
    target.mTvNotice = null;
    target.mTabSegment = null;
    target.mContentViewPager = null;
  }
}
