/*
 * Connects AddDeviceOtherFailedActivity's four view fields to the views with matching ids in
 * source, and sends clicks on the two buttons to the activity's onClick; unbind clears the same
 * four fields.
 */
package com.pelrolix.camera.activity.adddev;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrolix.camera.R;

public class AddDeviceOtherFailedActivity$$ViewBinder<T extends com.pelrolix.camera.activity.adddev.AddDeviceOtherFailedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.goHomeBtn, "field 'goHomeBtn' and method 'onClick'");
    target.goHomeBtn = finder.castView(view, R.id.goHomeBtn, "field 'goHomeBtn'");
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // then passes the view to target.onClick, which tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.no_thanks, "field 'noThanks' and method 'onClick'");
    target.noThanks = finder.castView(view, R.id.no_thanks, "field 'noThanks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are bound as fields only, with no click handler.
    view = finder.findRequiredView(source, R.id.receive_top, "field 'receiveTop'");
    target.receiveTop = finder.castView(view, R.id.receive_top, "field 'receiveTop'");
    view = finder.findRequiredView(source, R.id.goto_time_msg_time, "field 'gotoTimeMsgTime'");
    target.gotoTimeMsgTime = finder.castView(view, R.id.goto_time_msg_time, "field 'gotoTimeMsgTime'");
  }

  /**
   * Clearing the fields means the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.goHomeBtn = null;
    target.noThanks = null;
    target.receiveTop = null;
    target.gotoTimeMsgTime = null;
  }
}
