/*
 * Copies six views of the form row into the target's fields and gives the item container a click
 * listener that calls target.onViewClicked. Every lookup is required, so a layout missing any of
 * these ids fails during bind. unbind clears the fields but leaves the click listener on the
 * container view.
 */
package com.selnotia.smartparty.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;

public class FormItemNormal$$ViewBinder<T extends FormItemNormal> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_title, "field 'mItemTitle'");
    target.mItemTitle = finder.castView(view, R.id.item_title, "field 'mItemTitle'");
    view = finder.findRequiredView(source, R.id.item_et_content, "field 'mItemEtContent'");
    target.mItemEtContent = finder.castView(view, R.id.item_et_content, "field 'mItemEtContent'");
    view = finder.findRequiredView(source, R.id.item_tv_content, "field 'mItemTvContent'");
    target.mItemTvContent = finder.castView(view, R.id.item_tv_content, "field 'mItemTvContent'");
    // One lookup serves both the field and the click method, so the label names both for the
    // missing-view error.
    view = finder.findRequiredView(source, R.id.item_container, "field 'mItemContainer' and method 'onViewClicked'");
    target.mItemContainer = finder.castView(view, R.id.item_container, "field 'mItemContainer'");
    // Butter Knife's debouncing listener ignores a rapid repeat tap, so one quick burst calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_line, "field 'mTvLine'");
    target.mTvLine = finder.castView(view, R.id.tv_line, "field 'mTvLine'");
    view = finder.findRequiredView(source, R.id.item_right_arrow, "field 'mItemRightArrow'");
    target.mItemRightArrow = finder.castView(view, R.id.item_right_arrow, "field 'mItemRightArrow'");
  }

  /**
   * Only the fields are cleared; the container keeps the click listener set in bind.
   */
  @Override public void unbind(T target) {
    target.mItemTitle = null;
    target.mItemEtContent = null;
    target.mItemTvContent = null;
    target.mItemContainer = null;
    target.mTvLine = null;
    target.mItemRightArrow = null;
  }
}
