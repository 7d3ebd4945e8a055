/*
 * Sets TitledScreen's msg to the view with id custom_dialog_msg when ButterKnife binds the screen,
 * and clears it on unbind. findRequiredView fails the bind if the layout has no such view.
 */
package com.pelrolix.camera.base;

import butterknife.ButterKnife;

import com.pelrolix.camera.R;

public class TitledScreen$$ViewBinder<T extends TitledScreen> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.msg = finder.castView(finder.findRequiredView(source, R.id.custom_dialog_msg, "field 'msg'"),
                R.id.custom_dialog_msg, "field 'msg'");
    }

    @Override public void unbind(T target) {
        target.msg = null;
    }
}
