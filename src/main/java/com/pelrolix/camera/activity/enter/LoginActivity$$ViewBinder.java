/*
 * Wires the login screen's views to a LoginActivity instance. bind looks up each view by resource
 * id in the given source, casts it to the field's declared type and stores it. For the tappable
 * views it also attaches a debouncing click listener that forwards to the target's single onClick.
 * unbind nulls every field that bind set, so bind must run before anything reads those fields, and
 * after unbind they are null again.
 */
package com.pelrolix.camera.activity.enter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrolix.camera.R;

/**
 * The type parameter lets the same binder serve LoginActivity and its subclasses, since it only
 * touches fields and the onClick method declared there.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each castView call below refers to the view found
    // just before it.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source. A
    // removed or renamed id is therefore reported by field name here, not later as a null field.
    view = finder.findRequiredView(source, R.id.login_user, "field 'loginUserLay'");
    target.loginUserLay = (LinearLayout) finder.castView(view, R.id.login_user, "field 'loginUserLay'");
    view = finder.findRequiredView(source, R.id.login_pwd, "field 'loginPwdLay'");
    target.loginPwdLay = (LinearLayout) finder.castView(view, R.id.login_pwd, "field 'loginPwdLay'");
    view = finder.findRequiredView(source, R.id.login_lines, "field 'loginLines'");
    target.loginLines = (TextView) finder.castView(view, R.id.login_lines, "field 'loginLines'");
    view = finder.findRequiredView(source, R.id.login_go, "field 'loginGo' and method 'onClick'");
    target.loginGo = (Button) finder.castView(view, R.id.login_go, "field 'loginGo'");
    // DebouncingOnClickListener drops taps that arrive while an earlier one is still pending. All
    // eight clickable views forward to the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_forget_lay, "field 'rlForgetLay'");
    target.rlForgetLay = (RelativeLayout) finder.castView(view, R.id.rl_forget_lay, "field 'rlForgetLay'");
    view = finder.findRequiredView(source, R.id.login_users, "field 'loginUsers'");
    target.loginUsers = (EditText) finder.castView(view, R.id.login_users, "field 'loginUsers'");
    view = finder.findRequiredView(source, R.id.login_phone_hint, "field 'loginPhoneHint' and method 'onClick'");
    target.loginPhoneHint = (ImageView) finder.castView(view, R.id.login_phone_hint, "field 'loginPhoneHint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_pwds, "field 'loginPwds'");
    target.loginPwds = (EditText) finder.castView(view, R.id.login_pwds, "field 'loginPwds'");
    view = finder.findRequiredView(source, R.id.login_pwd_hint, "field 'loginPwdHint' and method 'onClick'");
    target.loginPwdHint = (ImageView) finder.castView(view, R.id.login_pwd_hint, "field 'loginPwdHint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onClick'");
    target.loginRegister = (TextView) finder.castView(view, R.id.login_register, "field 'loginRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_fogot, "field 'loginFogot' and method 'onClick'");
    target.loginFogot = (TextView) finder.castView(view, R.id.login_fogot, "field 'loginFogot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout is bound so that onCreate can hand it to StatusBarUtil.setPaddingSmart.
    view = finder.findRequiredView(source, R.id.activity_login, "field 'activityLogin'");
    target.activityLogin = (RelativeLayout) finder.castView(view, R.id.activity_login, "field 'activityLogin'");
    view = finder.findRequiredView(source, R.id.login_see_more, "field 'seeMoreImage' and method 'onClick'");
    target.seeMoreImage = (ImageView) finder.castView(view, R.id.login_see_more, "field 'seeMoreImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_county, "field 'loginCounty' and method 'onClick'");
    target.loginCounty = (TextView) finder.castView(view, R.id.login_county, "field 'loginCounty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_lo, "field 'ivLo' and method 'onClick'");
    target.ivLo = (ImageView) finder.castView(view, R.id.iv_lo, "field 'ivLo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears each of the fifteen fields set in bind. The click listeners attached in bind stay on
   * the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.loginUserLay = null;
    target.loginPwdLay = null;
    target.loginLines = null;
    target.loginGo = null;
    target.rlForgetLay = null;
    target.loginUsers = null;
    target.loginPhoneHint = null;
    target.loginPwds = null;
    target.loginPwdHint = null;
    target.loginRegister = null;
    target.loginFogot = null;
    target.activityLogin = null;
    target.seeMoreImage = null;
    target.loginCounty = null;
    target.ivLo = null;
  }
}
