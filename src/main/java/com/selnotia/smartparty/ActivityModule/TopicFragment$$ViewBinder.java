/*
 * Binds TopicFragment's list view and empty-state view from its inflated root view and routes
 * empty-view clicks to onViewClicked; unbind clears both fields.
 */
package com.selnotia.smartparty.ActivityModule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;

public class TopicFragment$$ViewBinder<T extends TopicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlistview, "field 'mXlistview'");
    target.mXlistview = finder.castView(view, R.id.xlistview, "field 'mXlistview'");
    // Clicks on the empty view reach onViewClicked, whose body in TopicFragment is empty.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView' and method 'onViewClicked'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
