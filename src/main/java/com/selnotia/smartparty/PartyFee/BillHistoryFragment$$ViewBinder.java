/*
 * Wires BillHistoryFragment's list and empty-state views from a layout, then clears them again.
 * bind looks up each required view by id and casts it into the target's field, and it routes
 * debounced clicks on the empty view to onViewClicked. unbind nulls the same two fields.
 */
package com.selnotia.smartparty.PartyFee;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;

public class BillHistoryFragment$$ViewBinder<T extends BillHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error.
    View view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView' and method 'onViewClicked'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRv = null;
    target.mEmptyView = null;
  }
}
