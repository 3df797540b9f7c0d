/*
 * Copies views out of an inflated fragment layout into the fields of a PartyInFragment and hooks
 * up its submit button. bind looks up each id, casts it to the field's declared type and stores
 * it. The submit button gets no field, only a listener that forwards to onViewClicked. unbind
 * nulls the thirteen fields that bind set, so it is meant to follow bind on the same target.
 */
package com.selnotia.smartparty.ApplyModule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;
import com.selnotia.smartparty.widget.FormItemNormal;

public class PartyInFragment$$ViewBinder<T extends com.selnotia.smartparty.ApplyModule.PartyInFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with the quoted description in its message, when the id is absent
    // from source. A layout missing any of these views therefore fails here instead of leaving a
    // null field; castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.fi_name, "field 'mFiName'");
    target.mFiName = finder.castView(view, R.id.fi_name, "field 'mFiName'");
    view = finder.findRequiredView(source, R.id.fi_mobile, "field 'mFiMobile'");
    target.mFiMobile = finder.castView(view, R.id.fi_mobile, "field 'mFiMobile'");
    view = finder.findRequiredView(source, R.id.fi_nation, "field 'mFiNation'");
    target.mFiNation = finder.castView(view, R.id.fi_nation, "field 'mFiNation'");
    view = finder.findRequiredView(source, R.id.fi_idcard, "field 'mFiIdcard'");
    target.mFiIdcard = finder.castView(view, R.id.fi_idcard, "field 'mFiIdcard'");
    view = finder.findRequiredView(source, R.id.fi_educational, "field 'mFiEducational'");
    target.mFiEducational = finder.castView(view, R.id.fi_educational, "field 'mFiEducational'");
    view = finder.findRequiredView(source, R.id.fi_post, "field 'mFiPost'");
    target.mFiPost = finder.castView(view, R.id.fi_post, "field 'mFiPost'");
    view = finder.findRequiredView(source, R.id.fi_company, "field 'mFiCompany'");
    target.mFiCompany = finder.castView(view, R.id.fi_company, "field 'mFiCompany'");
    view = finder.findRequiredView(source, R.id.fi_address, "field 'mFiAddress'");
    target.mFiAddress = finder.castView(view, R.id.fi_address, "field 'mFiAddress'");
    view = finder.findRequiredView(source, R.id.fi_organId, "field 'mFiOrganId'");
    target.mFiOrganId = finder.castView(view, R.id.fi_organId, "field 'mFiOrganId'");
    view = finder.findRequiredView(source, R.id.ll_party, "field 'mLlParty'");
    target.mLlParty = finder.castView(view, R.id.ll_party, "field 'mLlParty'");
    view = finder.findRequiredView(source, R.id.ll_personal, "field 'mLlPersonal'");
    target.mLlPersonal = finder.castView(view, R.id.ll_personal, "field 'mLlPersonal'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.rv1, "field 'mRv1'");
    target.mRv1 = finder.castView(view, R.id.rv1, "field 'mRv1'");
    // DebouncingOnClickListener ignores further clicks until the one in flight has been handled,
    // so a quick double tap calls onViewClicked once.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the fields are cleared here; the listener set on the submit button stays on that view.
   */
  @Override
  public void unbind(T target) {
    target.mFiName = null;
    target.mFiMobile = null;
    target.mFiNation = null;
    target.mFiIdcard = null;
    target.mFiEducational = null;
    target.mFiPost = null;
    target.mFiCompany = null;
    target.mFiAddress = null;
    target.mFiOrganId = null;
    target.mLlParty = null;
    target.mLlPersonal = null;
    target.mRv = null;
    target.mRv1 = null;
  }
}
