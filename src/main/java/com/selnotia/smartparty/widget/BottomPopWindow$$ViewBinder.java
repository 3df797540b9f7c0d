/*
 * Copies the popup's three buttons and its container from an inflated layout into the target's
 * package-private fields, and clears them again on unbind. Each lookup is required and cast to the
 * field's type; the quoted label names the field in the error raised when a view is missing.
 */
package com.selnotia.smartparty.widget;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selnotia.smartparty.R;

public class BottomPopWindow$$ViewBinder<T extends com.selnotia.smartparty.widget.BottomPopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_pop_3, "field 'btnPop3'");
    target.btnPop3 = finder.castView(view, R.id.btn_pop_3, "field 'btnPop3'");
    view = finder.findRequiredView(source, R.id.btn_pop_2, "field 'btnPop2'");
    target.btnPop2 = finder.castView(view, R.id.btn_pop_2, "field 'btnPop2'");
    view = finder.findRequiredView(source, R.id.btn_pop_1, "field 'btnPop1'");
    target.btnPop1 = finder.castView(view, R.id.btn_pop_1, "field 'btnPop1'");
    view = finder.findRequiredView(source, R.id.pop_container, "field 'popContainer'");
    target.popContainer = finder.castView(view, R.id.pop_container, "field 'popContainer'");
  }

  /**
   * Nulls every bound field so the target no longer holds the views; the fields must be bound
   * again before they are used.
   */
  @Override public void unbind(T target) {
    target.btnPop3 = null;
    target.btnPop2 = null;
    target.btnPop1 = null;
    target.popContainer = null;
  }
}
