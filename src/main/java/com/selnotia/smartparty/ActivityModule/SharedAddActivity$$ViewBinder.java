package com.selnotia.smartparty.ActivityModule;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnotia.smartparty.R;

/**
 * Binds the four TextViews. Clicks on rl_close, rl_1 and iv_2 go to onClick(View), which switches
 * on the view id. DebouncingOnClickListener drops rapid repeat clicks, so one quick double tap
 * starts only one activity.
 */
public class SharedAddActivity$$ViewBinder<T extends SharedAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_day, "field 'mTvDay'");
    target.mTvDay = finder.castView(view, R.id.tv_day, "field 'mTvDay'");
    view = finder.findRequiredView(source, R.id.tv_xingqi, "field 'mTvXingqi'");
    target.mTvXingqi = finder.castView(view, R.id.tv_xingqi, "field 'mTvXingqi'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'mTvYear'");
    target.mTvYear = finder.castView(view, R.id.tv_year, "field 'mTvYear'");
    view = finder.findRequiredView(source, R.id.tv_weather, "field 'mTvWeather'");
    target.mTvWeather = finder.castView(view, R.id.tv_weather, "field 'mTvWeather'");
    view = finder.findRequiredView(source, R.id.rl_close, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_1, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_2, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the TextView fields are cleared. The three click targets have no fields, and their
   * listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTvDay = null;
    target.mTvXingqi = null;
    target.mTvYear = null;
    target.mTvWeather = null;
  }
}
