/*
 * Wires the step-one screen's views into its activity. Each id is looked up in source and cast
 * into the matching field. The light-does-not-shine and next views get click listeners that
 * forward to the activity's onClick, which tells them apart by view id. unbind clears the same
 * three fields so the activity no longer holds the views.
 */
package com.pelrolix.camera.activity.adddev.n2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrolix.camera.R;

public class Step1CameraPowrtOnActivity$$ViewBinder<T extends Step1CameraPowrtOnActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.videoplayer, "field 'videoplayer'");
    target.videoplayer = finder.castView(view, R.id.videoplayer, "field 'videoplayer'");
    view = finder.findRequiredView(source, R.id.tv_light_does_not_shine, "field 'tvLightDoesNotShine' and method 'onClick'");
    target.tvLightDoesNotShine = finder.castView(view, R.id.tv_light_does_not_shine, "field 'tvLightDoesNotShine'");
    // The debouncing listener drops a second tap that arrives before it re-enables, so a fast
    // double tap is forwarded once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next_btn, "field 'tvNextBtn' and method 'onClick'");
    target.tvNextBtn = finder.castView(view, R.id.tv_next_btn, "field 'tvNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.videoplayer = null;
    target.tvLightDoesNotShine = null;
    target.tvNextBtn = null;
  }
}
