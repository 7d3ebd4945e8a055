/*
 * Binds the blinking-check screen. The video player and two choice views are found by id in source
 * and cast into the activity's fields. Both choices forward debounced clicks to the activity's
 * onClick, which tells them apart by id. unbind clears all three fields.
 */
package com.pelrolix.camera.activity.adddev.n2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrolix.camera.R;

public class Step2WhetherLightBlinkingActivity$$ViewBinder<T extends Step2WhetherLightBlinkingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoplayer, "field 'videoplayer'");
    target.videoplayer = finder.castView(view, R.id.videoplayer, "field 'videoplayer'");
    // The description names both the field and the onClick method; findRequiredView reports it if
    // the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.tv_is_blinking, "field 'tvIsBlinking' and method 'onClick'");
    target.tvIsBlinking = finder.castView(view, R.id.tv_is_blinking, "field 'tvIsBlinking'");
    // Debounced like the other listener, so a fast double tap on either choice is forwarded once
    // rather than opening the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_no_blinking, "field 'tvNoBlinking' and method 'onClick'");
    target.tvNoBlinking = finder.castView(view, R.id.tv_no_blinking, "field 'tvNoBlinking'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.videoplayer = null;
    target.tvIsBlinking = null;
    target.tvNoBlinking = null;
  }
}
