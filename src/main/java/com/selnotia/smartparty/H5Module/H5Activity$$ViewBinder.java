/*
 * Binds the views of the H5 page into H5Activity's fields and wires their click handlers, then
 * clears the fields again on unbind. bind must run after the layout is set, because each lookup is
 * required and fails when the id is missing from source. The description strings only feed that
 * failure message.
 */
package com.selnotia.smartparty.H5Module;

import android.view.View;

import com.selnotia.smartparty.R;

public class H5Activity$$ViewBinder<T extends com.selnotia.smartparty.H5Module.H5Activity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
        target.webview = finder.castView(view, R.id.webview, "field 'webview'");
        // Clicks on the back arrow go to onClick through a debouncing listener, which drops rapid
        // repeat taps.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.myProgressBar, "field 'mMyProgressBar'");
        target.mMyProgressBar = finder.castView(view, R.id.myProgressBar, "field 'mMyProgressBar'");
        // The empty view and the right-hand text both route to the same onViewClicked, which tells
        // them apart by view id.
        view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView' and method 'onViewClicked'");
        target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gif, "field 'mGif'");
        target.mGif = finder.castView(view, R.id.gif, "field 'mGif'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
        target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay attached to
        // the views.
        target.webview = null;
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mMyProgressBar = null;
        target.mEmptyView = null;
        target.mGif = null;
        target.mTvRight = null;
    }
}
