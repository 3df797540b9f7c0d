/*
 * Binds the order screen's views to PartyFeeOrderActivity's fields and routes taps on five of them
 * (back icon, the three payment rows and the pay button) into the activity's single onClick. bind
 * looks up each view by id in the source, casts it to the field's type and assigns it. Where a
 * click handler is listed, it then attaches a listener. unbind clears the same thirteen fields, so
 * the fields are only valid between the two calls. The description strings name the field and
 * method so the finder can report which binding failed when a required view is missing or has the
 * wrong type.
 */
package com.selnotia.smartparty.PartyFee;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;

public class PartyFeeOrderActivity$$ViewBinder<T extends PartyFeeOrderActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Runs in field order. The shared local view is reused for each lookup, so each listener is
   * attached to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description mentions both the field and onClick because this one view serves as both.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // DebouncingOnClickListener drops taps that arrive before the next frame after an accepted
    // tap. A quick double tap therefore reaches onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppbarLayout'");
    target.mAppbarLayout = finder.castView(view, R.id.appbar_layout, "field 'mAppbarLayout'");
    view = finder.findRequiredView(source, R.id.tv_order_no, "field 'mTvOrderNo'");
    target.mTvOrderNo = finder.castView(view, R.id.tv_order_no, "field 'mTvOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_order_name, "field 'mTvOrderName'");
    target.mTvOrderName = finder.castView(view, R.id.tv_order_name, "field 'mTvOrderName'");
    view = finder.findRequiredView(source, R.id.tv_order_branch_name, "field 'mTvOrderBranchName'");
    target.mTvOrderBranchName = finder.castView(view, R.id.tv_order_branch_name, "field 'mTvOrderBranchName'");
    view = finder.findRequiredView(source, R.id.tv_order_months, "field 'mTvOrderMonths'");
    target.mTvOrderMonths = finder.castView(view, R.id.tv_order_months, "field 'mTvOrderMonths'");
    view = finder.findRequiredView(source, R.id.tv_order_fee, "field 'mTvOrderFee'");
    target.mTvOrderFee = finder.castView(view, R.id.tv_order_fee, "field 'mTvOrderFee'");
    view = finder.findRequiredView(source, R.id.ll_wx, "field 'mLlWx' and method 'onClick'");
    target.mLlWx = finder.castView(view, R.id.ll_wx, "field 'mLlWx'");
    // All three payment rows forward to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_zhifubao, "field 'mLlZhifubao' and method 'onClick'");
    target.mLlZhifubao = finder.castView(view, R.id.ll_zhifubao, "field 'mLlZhifubao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_yinlian, "field 'mLlYinlian' and method 'onClick'");
    target.mLlYinlian = finder.castView(view, R.id.ll_yinlian, "field 'mLlYinlian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = finder.castView(view, R.id.btn_pay, "field 'mBtnPay'");
    // Pay goes through the same debounced listener, which damps accidental double submissions of
    // the pay request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    // findViewById returns the first match in the hierarchy. Each payment row holds its own
    // select_iv, so this field gets whichever comes first. refresh instead looks the icon up
    // within each row.
    view = finder.findRequiredView(source, R.id.select_iv, "field 'mSelectIv'");
    target.mSelectIv = finder.castView(view, R.id.select_iv, "field 'mSelectIv'");
  }

  /**
   * Only the field references are cleared. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mAppbarLayout = null;
    target.mTvOrderNo = null;
    target.mTvOrderName = null;
    target.mTvOrderBranchName = null;
    target.mTvOrderMonths = null;
    target.mTvOrderFee = null;
    target.mLlWx = null;
    target.mLlZhifubao = null;
    target.mLlYinlian = null;
    target.mBtnPay = null;
    target.mContainer = null;
    target.mSelectIv = null;
  }
}
