/*
 * Connects LegadAidlFragment's annotated fields to views in an inflated layout. bind looks up each
 * id in source, casts the view to the field's type and stores it on the target, then wires the
 * register button to the target's onViewClicked. unbind later drops the stored view references.
 */
package com.selnotia.smartparty.ApplyModule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;
import com.selnotia.smartparty.widget.FormItemNormal;

public class LegadAidlFragment$$ViewBinder<T extends com.selnotia.smartparty.ApplyModule.LegadAidlFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id makes binding fail, and the quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.fi_name, "field 'mFiName'");
    target.mFiName = finder.castView(view, R.id.fi_name, "field 'mFiName'");
    view = finder.findRequiredView(source, R.id.fi_mobile, "field 'mFiMobile'");
    target.mFiMobile = finder.castView(view, R.id.fi_mobile, "field 'mFiMobile'");
    view = finder.findRequiredView(source, R.id.fi_sex, "field 'mFiSex'");
    target.mFiSex = finder.castView(view, R.id.fi_sex, "field 'mFiSex'");
    view = finder.findRequiredView(source, R.id.fi_address, "field 'mFiAddress'");
    target.mFiAddress = finder.castView(view, R.id.fi_address, "field 'mFiAddress'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    // The button only receives a listener and is never stored in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling these releases the views once the fragment's view is torn down.
    target.mFiName = null;
    target.mFiMobile = null;
    target.mFiSex = null;
    target.mFiAddress = null;
    target.mEtContent = null;
    target.mRv = null;
  }
}
