/*
 * Fills ActivityFragment's list and empty-view fields from the inflated layout and routes taps on
 * the empty view to its onViewClicked method. unbind clears both fields so the fragment no longer
 * holds the views.
 */
package com.selnotia.smartparty.ActivityModule;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.limxing.xlistview.view.XListView;
import com.selnotia.smartparty.R;

public class ActivityFragment$$ViewBinder<T extends com.selnotia.smartparty.ActivityModule.ActivityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlistview, "field 'mXlistview'");
    target.mXlistview = finder.castView(view, R.id.xlistview, "field 'mXlistview'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView' and method 'onViewClicked'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a burst of
    // taps calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    target.mXlistview = null;
    target.mEmptyView = null;
  }
}
