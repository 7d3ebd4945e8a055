/*
 * Binds the cover activity's four annotated fields to views found by id in the source. The
 * own-picture image and both option frames also get a debouncing click listener that calls
 * target.onClick with the tapped view, so that method must tell them apart by id. The auto_capture
 * view gets no listener. unbind nulls all four fields.
 */
package com.pelrolix.camera.activity.devconfiguration;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrolix.camera.R;

public class DevSetCoverActivity$$ViewBinder<T extends DevSetCoverActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.self_capture, "field 'selfCapture' and method 'onClick'");
        target.selfCapture = finder.castView(view, R.id.self_capture, "field 'selfCapture'");
        // Each listener passes its own view, so the target's switch on getId picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // One local view variable is reused, so each listener must be set before the next
        // findRequiredView replaces it.
        view = finder.findRequiredView(source, R.id.auto_capture_frame, "field 'autoCaptureFrame' and method 'onClick'");
        target.autoCaptureFrame = finder.castView(view, R.id.auto_capture_frame, "field 'autoCaptureFrame'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.self_capture_frame, "field 'selfCaptureFrame' and method 'onClick'");
        target.selfCaptureFrame = finder.castView(view, R.id.self_capture_frame, "field 'selfCaptureFrame'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound only as a field: taps on this view reach no handler here.
        view = finder.findRequiredView(source, R.id.auto_capture, "field 'autoCapture'");
        target.autoCapture = finder.castView(view, R.id.auto_capture, "field 'autoCapture'");
    }

    @Override
    public void unbind(T target) {
        target.selfCapture = null;
        target.autoCaptureFrame = null;
        target.selfCaptureFrame = null;
        target.autoCapture = null;
    }
}
