package com.selnotia.smartparty.MessageModule;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.limxing.xlistview.view.XListView;
import com.selnotia.smartparty.R;

/**
 * Binds the five views of PartyMessagActivity and wires clicks on the back icon and the empty
 * view.
 */
public class PartyMessagActivity$$ViewBinder<T extends com.selnotia.smartparty.MessageModule.PartyMessagActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails at bind time if the id is missing from the layout.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        // Debouncing drops rapid repeat clicks, so finish() is not triggered twice by one tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppbarLayout'");
        target.mAppbarLayout = (RelativeLayout) finder.castView(view, R.id.appbar_layout, "field 'mAppbarLayout'");
        view = (View) finder.findRequiredView(source, R.id.xlistview, "field 'mXlistview'");
        target.mXlistview = (XListView) finder.castView(view, R.id.xlistview, "field 'mXlistview'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView' and method 'onViewClicked'");
        target.mEmptyView = (RelativeLayout) finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the view references. The click listeners set in bind stay on the views.
        target.mIvBack = null;
        target.mAppbarLayout = null;
        target.mXlistview = null;
        target.mTvTitle = null;
        target.mEmptyView = null;
    }
}
