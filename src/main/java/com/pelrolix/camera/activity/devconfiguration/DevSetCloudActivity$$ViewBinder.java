/*
 * Connects the cloud-storage activity's three annotated fields to views in the given source. bind
 * looks each view up by id, casts it into the target's field, and routes clicks on the button to
 * target.onClick; unbind clears the same three fields.
 */
package com.pelrolix.camera.activity.devconfiguration;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrolix.camera.R;

public class DevSetCloudActivity$$ViewBinder<T extends DevSetCloudActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing from the source, so the layout must hold all
        // three ids; the quoted description names the field in that failure.
        view = finder.findRequiredView(source, R.id.pay_devname, "field 'payDevname'");
        target.payDevname = finder.castView(view, R.id.pay_devname, "field 'payDevname'");
        view = finder.findRequiredView(source, R.id.pay_time, "field 'payTime'");
        target.payTime = finder.castView(view, R.id.pay_time, "field 'payTime'");
        view = finder.findRequiredView(source, R.id.pay_btngo, "field 'payBtngo' and method 'onClick'");
        target.payBtngo = finder.castView(view, R.id.pay_btngo, "field 'payBtngo'");
        // The debouncing listener ignores a click that comes while an earlier one is still
        // pending, so rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.payDevname = null;
        target.payTime = null;
        target.payBtngo = null;
    }
}
