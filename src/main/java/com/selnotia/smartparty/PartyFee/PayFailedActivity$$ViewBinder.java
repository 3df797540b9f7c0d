/*
 * Binds PayFailedActivity's layout to its seven view fields and sends taps on the back icon and
 * btn_register to onViewClicked. bind finds each view by id in the source, casts it to the field's
 * type and assigns it. Where a handler is listed, it then attaches a click listener. unbind clears
 * the same seven fields.
 */
package com.selnotia.smartparty.PartyFee;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;

public class PayFailedActivity$$ViewBinder<T extends PayFailedActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup reuses the local view, so each listener is attached to the view found just before
   * it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // Taps that arrive before the next frame after an accepted tap are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
    target.mTvLeft = finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'");
    target.mIvRight = finder.castView(view, R.id.iv_right, "field 'mIvRight'");
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppbarLayout'");
    target.mAppbarLayout = finder.castView(view, R.id.appbar_layout, "field 'mAppbarLayout'");
    // On this screen btn_register is the retry button; onViewClicked posts EVENT_PAY_AGAIN for it.
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onViewClicked'");
    target.mBtnRegister = finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The listeners stay attached to the views. Only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mTvLeft = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mIvRight = null;
    target.mAppbarLayout = null;
    target.mBtnRegister = null;
  }
}
