/*
 * Binds the four views of AddPTwoSetNetActivity to its fields and clears them again when the
 * activity is unbound.
 */
package com.pelrolix.camera.activity.adddev;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pelrolix.camera.R;
import com.pelrolix.camera.views.SaundProgressBar;

/**
 * Every lookup here is required, so the target's layout must already contain all four ids when
 * bind runs.
 */
public class AddPTwoSetNetActivity$$ViewBinder<T extends com.pelrolix.camera.activity.adddev.AddPTwoSetNetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The text passed with each id names the field in ButterKnife's error if the view is missing
    // or of another type.
    view = (View) finder.findRequiredView(source, R.id.iv_whait, "field 'ivWhait'");
    target.ivWhait = (ImageView) finder.castView(view, R.id.iv_whait, "field 'ivWhait'");
    view = (View) finder.findRequiredView(source, R.id.pro, "field 'pro'");
    target.pro = (SaundProgressBar) finder.castView(view, R.id.pro, "field 'pro'");
    view = (View) finder.findRequiredView(source, R.id.add_tip_img, "field 'addTipImg'");
    target.addTipImg = (LinearLayout) finder.castView(view, R.id.add_tip_img, "field 'addTipImg'");
    view = (View) finder.findRequiredView(source, R.id.wifi_top, "field 'wifiTop'");
    target.wifiTop = (RelativeLayout) finder.castView(view, R.id.wifi_top, "field 'wifiTop'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the view references, so the activity holds none after unbind.
    target.ivWhait = null;
    target.pro = null;
    target.addTipImg = null;
    target.wifiTop = null;
  }
}
