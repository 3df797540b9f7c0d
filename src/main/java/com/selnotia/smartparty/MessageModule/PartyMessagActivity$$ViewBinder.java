/*
 * Wires the message activity's views to its fields. Each view is looked up in the source by
 * resource id, cast and assigned. Debounced click handlers are attached to the back button and the
 * empty view. bind has to run before any of those fields are used. unbind nulls the fields again
 * so the activity no longer holds the views.
 */
package com.selnotia.smartparty.MessageModule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;

public class PartyMessagActivity$$ViewBinder<T extends com.selnotia.smartparty.MessageModule.PartyMessagActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes the description string if the layout
        // has no view with this id, so a renamed id shows up at bind time.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        // The debouncing listener drops repeated taps in quick succession, so the target's handler
        // is not run twice for one burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppbarLayout'");
        target.mAppbarLayout = finder.castView(view, R.id.appbar_layout, "field 'mAppbarLayout'");
        view = finder.findRequiredView(source, R.id.xlistview, "field 'mXlistview'");
        target.mXlistview = finder.castView(view, R.id.xlistview, "field 'mXlistview'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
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
        target.mIvBack = null;
        target.mAppbarLayout = null;
        target.mXlistview = null;
        target.mTvTitle = null;
        target.mEmptyView = null;
    }
}
