package com.selnotia.smartparty.ActivityModule;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.limxing.xlistview.view.XListView;
import com.selnotia.smartparty.R;

/**
 * Binds xlistview and empty_view by id; findRequiredView throws if either is missing. Clicks on
 * empty_view reach onViewClicked through DebouncingOnClickListener, which drops rapid repeat
 * clicks.
 */
public class NewThingsFragment$$ViewBinder<T extends NewThingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlistview, "field 'mXlistview'");
    target.mXlistview = finder.castView(view, R.id.xlistview, "field 'mXlistview'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView' and method 'onViewClicked'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Only the field references are cleared. The click listener stays set on the view.
   */
  @Override public void unbind(T target) {
    target.mXlistview = null;
    target.mEmptyView = null;
  }
}
