/*
 * Wires MemberUsefulFragment's thirteen annotated view fields to their layout views by id, and
 * routes clicks on the register button to the fragment's onViewClicked. bind runs when the
 * fragment binds its root view and fills every field. unbind runs from ButterKnife.unbind and
 * clears the same fields, so any use of them after onDestroyView sees null.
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

public class MemberUsefulFragment$$ViewBinder<T extends MemberUsefulFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fi_name, "field 'mFiName'");
    target.mFiName = finder.castView(view, R.id.fi_name, "field 'mFiName'");
    view = finder.findRequiredView(source, R.id.fi_mobile, "field 'mFiMobile'");
    target.mFiMobile = finder.castView(view, R.id.fi_mobile, "field 'mFiMobile'");
    view = finder.findRequiredView(source, R.id.fi_sex, "field 'mFiSex'");
    target.mFiSex = finder.castView(view, R.id.fi_sex, "field 'mFiSex'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.fi_nation, "field 'mFiNation'");
    target.mFiNation = finder.castView(view, R.id.fi_nation, "field 'mFiNation'");
    view = finder.findRequiredView(source, R.id.fi_id_card, "field 'mFiIdCard'");
    target.mFiIdCard = finder.castView(view, R.id.fi_id_card, "field 'mFiIdCard'");
    view = finder.findRequiredView(source, R.id.fi_birthday, "field 'mFiBirthday'");
    target.mFiBirthday = finder.castView(view, R.id.fi_birthday, "field 'mFiBirthday'");
    view = finder.findRequiredView(source, R.id.fi_coming_date, "field 'mFiComingDate'");
    target.mFiComingDate = finder.castView(view, R.id.fi_coming_date, "field 'mFiComingDate'");
    view = finder.findRequiredView(source, R.id.fi_company, "field 'mFiCompany'");
    target.mFiCompany = finder.castView(view, R.id.fi_company, "field 'mFiCompany'");
    view = finder.findRequiredView(source, R.id.fi_postion, "field 'mFiPostion'");
    target.mFiPostion = finder.castView(view, R.id.fi_postion, "field 'mFiPostion'");
    view = finder.findRequiredView(source, R.id.fi_applyProject, "field 'mFiApplyProject'");
    target.mFiApplyProject = finder.castView(view, R.id.fi_applyProject, "field 'mFiApplyProject'");
    // The register button is the only view that also gets a listener. Its lookup message names
    // both the field and the method it feeds.
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onViewClicked'");
    target.mBtnRegister = finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // handled, so rapid taps start only one apply request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mFiName = null;
    target.mFiMobile = null;
    target.mFiSex = null;
    target.mEtContent = null;
    target.mRv = null;
    target.mFiNation = null;
    target.mFiIdCard = null;
    target.mFiBirthday = null;
    target.mFiComingDate = null;
    target.mFiCompany = null;
    target.mFiPostion = null;
    target.mFiApplyProject = null;
    target.mBtnRegister = null;
  }
}
