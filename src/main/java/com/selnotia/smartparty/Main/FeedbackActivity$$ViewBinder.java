/*
 * Binds the views of FeedbackActivity's layout to its fields and wires its two click targets. bind
 * looks up each id in the source, casts the view to the field's type and assigns it. The back and
 * right icons also get listeners that forward to target.onClick, so one method handles both.
 * unbind sets the same fourteen fields back to null and leaves the listeners on the views.
 */
package com.selnotia.smartparty.Main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so every bound id
    // must exist in the layout that was set.
    view = finder.findRequiredView(source, R.id.feedback, "field 'feedback'");
    target.feedback = finder.castView(view, R.id.feedback, "field 'feedback'");
    view = finder.findRequiredView(source, R.id.contact_tv, "field 'contactTv'");
    target.contactTv = finder.castView(view, R.id.contact_tv, "field 'contactTv'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view = finder.findRequiredView(source, R.id.useless_tv, "field 'uselessTv'");
    target.uselessTv = finder.castView(view, R.id.useless_tv, "field 'uselessTv'");
    view = finder.findRequiredView(source, R.id.image_view_1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.image_view_1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.image_view_2, "field 'imageView2'");
    target.imageView2 = finder.castView(view, R.id.image_view_2, "field 'imageView2'");
    view = finder.findRequiredView(source, R.id.image_view_3, "field 'imageView3'");
    target.imageView3 = finder.castView(view, R.id.image_view_3, "field 'imageView3'");
    view = finder.findRequiredView(source, R.id.start, "field 'start'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
    view = finder.findRequiredView(source, R.id.iv_delete_1, "field 'ivDelete1'");
    target.ivDelete1 = finder.castView(view, R.id.iv_delete_1, "field 'ivDelete1'");
    view = finder.findRequiredView(source, R.id.iv_delete_2, "field 'ivDelete2'");
    target.ivDelete2 = finder.castView(view, R.id.iv_delete_2, "field 'ivDelete2'");
    view = finder.findRequiredView(source, R.id.iv_delete_3, "field 'ivDelete3'");
    target.ivDelete3 = finder.castView(view, R.id.iv_delete_3, "field 'ivDelete3'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = finder.castView(view, R.id.iv_right, "field 'mIvRight'");
    // Same forwarding as the back icon; onClick tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the views and their click listeners stay as they are.
    target.feedback = null;
    target.contactTv = null;
    target.btnSubmit = null;
    target.uselessTv = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.start = null;
    target.ivDelete1 = null;
    target.ivDelete2 = null;
    target.ivDelete3 = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvRight = null;
  }
}
