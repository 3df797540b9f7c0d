/*
 * Binds BillListFragment's list and empty view by id into its fields, and nulls both on unbind. No
 * click handlers are attached here.
 */
package com.selnotia.smartparty.PartyFee;

import android.view.View;

import butterknife.ButterKnife;

import com.selnotia.smartparty.R;

public class BillListFragment$$ViewBinder<T extends BillListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A missing id throws, with the quoted field name in the message.
    View view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  public void unbind(T target) {
    target.mRv = null;
    target.mEmptyView = null;
  }
}
