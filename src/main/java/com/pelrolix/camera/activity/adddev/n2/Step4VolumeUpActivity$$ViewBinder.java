/*
 * Connects the step-four page's video player and Next button to views in its layout. It also sends
 * taps on the button, through a debouncing listener, to the page's onClick. unbind clears both
 * fields again.
 */
package com.pelrolix.camera.activity.adddev.n2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrolix.camera.R;

public class Step4VolumeUpActivity$$ViewBinder<T extends com.pelrolix.camera.activity.adddev.n2.Step4VolumeUpActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Fails if source has no view with either id or if a view cannot be cast to its field's type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.videoplayer, "field 'videoplayer'");
        target.videoplayer = finder.castView(view, R.id.videoplayer, "field 'videoplayer'");
        view = finder.findRequiredView(source, R.id.tv_next_btn, "field 'tvNextBtn' and method 'onClick'");
        target.tvNextBtn = finder.castView(view, R.id.tv_next_btn, "field 'tvNextBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
      }

  @Override public void unbind(T target) {
    target.videoplayer = null;
    target.tvNextBtn = null;
  }
}
