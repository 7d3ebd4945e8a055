/*
 * Binds the reset screen's video player and continue button by id into the activity's fields.
 * Debounced continue clicks go to the activity's no-argument onClick, and unbind clears both
 * fields.
 */
package com.pelrolix.camera.activity.adddev.n2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrolix.camera.R;

public class Step2aResetCameraActivity$$ViewBinder<T extends Step2aResetCameraActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoplayer, "field 'videoplayer'");
    target.videoplayer = finder.castView(view, R.id.videoplayer, "field 'videoplayer'");
    view = finder.findRequiredView(source, R.id.tv_continue, "field 'tvContinue' and method 'onClick'");
    target.tvContinue = finder.castView(view, R.id.tv_continue, "field 'tvContinue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The call passes no view, matching the target's parameterless onClick, since only one
        // view is bound to it.
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.videoplayer = null;
    target.tvContinue = null;
  }
}
