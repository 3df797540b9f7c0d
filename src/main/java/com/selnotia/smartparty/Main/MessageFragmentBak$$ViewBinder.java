/*
 * Connects the views of MessageFragmentBak's layout to its fields and click handlers. bind looks
 * up each required view by id in the source, casts it into the matching target field and attaches
 * debounced click listeners. unbind clears the same four fields so the target stops holding views
 * once it is unbound.
 */
package com.selnotia.smartparty.Main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.limxing.xlistview.view.XListView;
import com.selnotia.smartparty.R;

public class MessageFragmentBak$$ViewBinder<T extends MessageFragmentBak> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_contacts, "field 'mTvContacts', method 'onClick', and method 'onViewClicked'");
        target.mTvContacts = finder.castView(view, R.id.tv_contacts, "field 'mTvContacts'");
        // A click on the contacts text runs both handlers in one listener, onClick first and then
        // onViewClicked, because a view keeps only one click listener and a later one would
        // replace the earlier.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.top1, "field 'mTop1' and method 'onClick'");
        target.mTop1 = finder.castView(view, R.id.top1, "field 'mTop1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.top2, "field 'mTop2' and method 'onClick'");
        target.mTop2 = finder.castView(view, R.id.top2, "field 'mTop2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The list view gets a field only; its item clicks and listeners are set up by the
        // fragment itself in init.
        view = finder.findRequiredView(source, R.id.rv, "field 'mXlistview'");
        target.mXlistview = finder.castView(view, R.id.rv, "field 'mXlistview'");
    }

    @Override
    public void unbind(T target) {
        target.mTvContacts = null;
        target.mTop1 = null;
        target.mTop2 = null;
        target.mXlistview = null;
    }
}
