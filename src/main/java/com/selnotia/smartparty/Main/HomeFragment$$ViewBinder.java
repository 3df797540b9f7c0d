/*
 * Binds the views of the home screen layout to HomeFragment's fields and wires its click handlers,
 * which ButterKnife.bind(this, rootView) in HomeFragment relies on. bind looks up each id in the
 * source view, casts it to the field's declared type and stores it on the target. For clickable
 * ids it then attaches a debouncing listener that forwards to onClick or to one of the
 * onViewClicked overloads. unbind nulls the same fields, so both methods have to stay in step with
 * the @Bind and @OnClick annotations in HomeFragment.
 */
package com.selnotia.smartparty.Main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;

/**
 * T is bounded by HomeFragment, so the binder can assign its package-private view fields and call
 * its click methods directly.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each listener is attached to the view found
        // just before it. The find, cast and setOnClickListener steps of each group must therefore
        // stay together and in that order.
        View view;
        view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
        target.mIvLogo = finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
        view = finder.findRequiredView(source, R.id.iv_scan, "field 'mIvScan' and method 'onClick'");
        target.mIvScan = finder.castView(view, R.id.iv_scan, "field 'mIvScan'");
        // ButterKnife's debouncing listener drops a click that arrives while an earlier one is
        // still being handled. It then passes the clicked view to onClick, which tells scan and
        // add apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onClick'");
        target.mIvAdd = finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_top_bar, "field 'mRlTopBar'");
        target.mRlTopBar = finder.castView(view, R.id.rl_top_bar, "field 'mRlTopBar'");
        view = finder.findRequiredView(source, R.id.rv_top, "field 'mRvTop'");
        target.mRvTop = finder.castView(view, R.id.rv_top, "field 'mRvTop'");
        view = finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppbarLayout'");
        target.mAppbarLayout = finder.castView(view, R.id.appbar_layout, "field 'mAppbarLayout'");
        view = finder.findRequiredView(source, R.id.iv_dongtai, "field 'mIvDongtai'");
        target.mIvDongtai = finder.castView(view, R.id.iv_dongtai, "field 'mIvDongtai'");
        // Both news lines go to onViewClicked(View), which uses the view id to pick the first or
        // second fetched item.
        view = finder.findRequiredView(source, R.id.tv_dongtai_1, "field 'mTvDongtai1' and method 'onViewClicked'");
        target.mTvDongtai1 = finder.castView(view, R.id.tv_dongtai_1, "field 'mTvDongtai1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_dongtai_2, "field 'mTvDongtai2' and method 'onViewClicked'");
        target.mTvDongtai2 = finder.castView(view, R.id.tv_dongtai_2, "field 'mTvDongtai2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_my_point, "field 'mIvMyPoint'");
        target.mIvMyPoint = finder.castView(view, R.id.iv_my_point, "field 'mIvMyPoint'");
        view = finder.findRequiredView(source, R.id.tv_my_point, "field 'mTvMyPoint'");
        target.mTvMyPoint = finder.castView(view, R.id.tv_my_point, "field 'mTvMyPoint'");
        view = finder.findRequiredView(source, R.id.tv_my_order, "field 'mTvMyOrder'");
        target.mTvMyOrder = finder.castView(view, R.id.tv_my_order, "field 'mTvMyOrder'");
        // The points block shares the onViewClicked(View) handler with the news lines, and is also
        // told apart by id there.
        view = finder.findRequiredView(source, R.id.ll_user_point, "field 'mLlUserPoint' and method 'onViewClicked'");
        target.mLlUserPoint = finder.castView(view, R.id.ll_user_point, "field 'mLlUserPoint'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rv_content_1, "field 'mRvContent1'");
        target.mRvContent1 = finder.castView(view, R.id.rv_content_1, "field 'mRvContent1'");
        view = finder.findRequiredView(source, R.id.rv_content_2, "field 'mRvContent2'");
        target.mRvContent2 = finder.castView(view, R.id.rv_content_2, "field 'mRvContent2'");
        view = finder.findRequiredView(source, R.id.rv_content_3, "field 'mRvContent3'");
        target.mRvContent3 = finder.castView(view, R.id.rv_content_3, "field 'mRvContent3'");
        view = finder.findRequiredView(source, R.id.rv_content_4, "field 'mRvContent4'");
        target.mRvContent4 = finder.castView(view, R.id.rv_content_4, "field 'mRvContent4'");
        view = finder.findRequiredView(source, R.id.rv_content_5, "field 'mRvContent5'");
        target.mRvContent5 = finder.castView(view, R.id.rv_content_5, "field 'mRvContent5'");
        // The banner calls the no-argument onViewClicked overload, so the clicked view is not
        // passed on.
        view = finder.findRequiredView(source, R.id.iv_banner, "field 'mIvBanner' and method 'onViewClicked'");
        target.mIvBanner = finder.castView(view, R.id.iv_banner, "field 'mIvBanner'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // ll_organ_gaikuang gets a click listener but no field, which is why unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.ll_organ_gaikuang, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mIvLogo = null;
        target.mIvScan = null;
        target.mIvAdd = null;
        target.mRlTopBar = null;
        target.mRvTop = null;
        target.mAppbarLayout = null;
        target.mIvDongtai = null;
        target.mTvDongtai1 = null;
        target.mTvDongtai2 = null;
        target.mIvMyPoint = null;
        target.mTvMyPoint = null;
        target.mTvMyOrder = null;
        target.mLlUserPoint = null;
        target.mRvContent1 = null;
        target.mRvContent2 = null;
        target.mRvContent3 = null;
        target.mRvContent4 = null;
        target.mRvContent5 = null;
        target.mIvBanner = null;
    }
}
