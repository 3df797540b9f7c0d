/*
 * Connects the care-help fragment's fields to the views in its inflated layout, hooks the submit
 * button to the fragment, and clears those fields again on unbind. bind looks up each view by
 * resource id in the source, casts it to the field's declared type and assigns it on the target.
 * It also attaches one click listener, on the submit button. unbind sets the same thirteen fields
 * back to null so the fragment keeps no view references after its view is torn down.
 */
package com.selnotia.smartparty.ApplyModule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;
import com.selnotia.smartparty.widget.FormItemNormal;

public class CareHelpFragment$$ViewBinder<T extends com.selnotia.smartparty.ApplyModule.CareHelpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is absent from the layout; the
    // description string names the field in that error message, so every one of these ids must
    // exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.fi_name, "field 'mFiName'");
    target.mFiName = finder.castView(view, R.id.fi_name, "field 'mFiName'");
    view = finder.findRequiredView(source, R.id.fi_mobile, "field 'mFiMobile'");
    target.mFiMobile = finder.castView(view, R.id.fi_mobile, "field 'mFiMobile'");
    view = finder.findRequiredView(source, R.id.fi_sex, "field 'mFiSex'");
    target.mFiSex = finder.castView(view, R.id.fi_sex, "field 'mFiSex'");
    view = finder.findRequiredView(source, R.id.fi_nativePlace, "field 'mFiNativePlace'");
    target.mFiNativePlace = finder.castView(view, R.id.fi_nativePlace, "field 'mFiNativePlace'");
    view = finder.findRequiredView(source, R.id.fi_educational, "field 'mFiEducational'");
    target.mFiEducational = finder.castView(view, R.id.fi_educational, "field 'mFiEducational'");
    view = finder.findRequiredView(source, R.id.fi_birthDay, "field 'mFiBirthDay'");
    target.mFiBirthDay = finder.castView(view, R.id.fi_birthDay, "field 'mFiBirthDay'");
    view = finder.findRequiredView(source, R.id.fi_fullMemberDate, "field 'mFiFullMemberDate'");
    target.mFiFullMemberDate = finder.castView(view, R.id.fi_fullMemberDate, "field 'mFiFullMemberDate'");
    view = finder.findRequiredView(source, R.id.fi_company, "field 'mFiCompany'");
    target.mFiCompany = finder.castView(view, R.id.fi_company, "field 'mFiCompany'");
    view = finder.findRequiredView(source, R.id.fi_address, "field 'mFiAddress'");
    target.mFiAddress = finder.castView(view, R.id.fi_address, "field 'mFiAddress'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.fi_postion, "field 'mFiPostion'");
    target.mFiPostion = finder.castView(view, R.id.fi_postion, "field 'mFiPostion'");
    // This description names both the field and the method because this single view carries the
    // field binding and the onViewClicked click binding.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap on submit
    // leads to a single onViewClicked call and a single apply.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listener stays attached to the button
    // view itself.
    target.mFiName = null;
    target.mFiMobile = null;
    target.mFiSex = null;
    target.mFiNativePlace = null;
    target.mFiEducational = null;
    target.mFiBirthDay = null;
    target.mFiFullMemberDate = null;
    target.mFiCompany = null;
    target.mFiAddress = null;
    target.mEtContent = null;
    target.mRv = null;
    target.mFiPostion = null;
    target.mBtnSubmit = null;
  }
}
