/*
 * Connects the step-three Wi-Fi page's fields to views in its layout and routes clicks on six of
 * those views to the page's single onClick handler. bind looks up thirteen views by id inside
 * source, casts each to its field's declared type and stores it on target, so it needs a view
 * hierarchy that already contains every one of these ids. unbind clears the same thirteen fields
 * so that target no longer holds the views once they are gone.
 */
package com.pelrolix.camera.activity.adddev.n2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrolix.camera.R;

public class Step3WiFiInfoActivity$$ViewBinder<T extends com.pelrolix.camera.activity.adddev.n2.Step3WiFiInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView fails when its id is absent from source, and each castView fails when
     * the view cannot be cast to the field's type. The quoted text names the field, and the method
     * where one exists, so such a failure points to the right binding. Field assignment and
     * listener attachment happen in layout order, so an early failure leaves the later fields
     * unset.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_nowifi_connect, "field 'llNowifiConnect'");
        target.llNowifiConnect = finder.castView(view, R.id.ll_nowifi_connect, "field 'llNowifiConnect'");
        view = finder.findRequiredView(source, R.id.rl_wifi_connect, "field 'rlWifiConnect'");
        target.rlWifiConnect = finder.castView(view, R.id.rl_wifi_connect, "field 'rlWifiConnect'");
        view = finder.findRequiredView(source, R.id.bt_connect_wifi, "field 'btConnectWifi' and method 'onClick'");
        target.btConnectWifi = finder.castView(view, R.id.bt_connect_wifi, "field 'btConnectWifi'");
        // Each listener is a debouncing one, so a quick second tap does not reach onClick twice.
        // All six listeners forward the tapped view, and onClick tells the controls apart by its
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.wifi_users, "field 'wifiUsers' and method 'onClick'");
        target.wifiUsers = finder.castView(view, R.id.wifi_users, "field 'wifiUsers'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.wifi_name_hint, "field 'wifiNameHint' and method 'onClick'");
        target.wifiNameHint = finder.castView(view, R.id.wifi_name_hint, "field 'wifiNameHint'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.wifi_name_ll, "field 'wifiNameLl' and method 'onClick'");
        target.wifiNameLl = finder.castView(view, R.id.wifi_name_ll, "field 'wifiNameLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        // The divider, password field, password row, root layout and 5 GHz marker are only stored;
        // no click handler is attached to them.
        view = finder.findRequiredView(source, R.id.wifi_line, "field 'wifiLine'");
        target.wifiLine = finder.castView(view, R.id.wifi_line, "field 'wifiLine'");
        view = finder.findRequiredView(source, R.id.wifi_pwds, "field 'wifiPwds'");
        target.wifiPwds = finder.castView(view, R.id.wifi_pwds, "field 'wifiPwds'");
        view = finder.findRequiredView(source, R.id.wifi_pwd_hint, "field 'wifiPwdHint' and method 'onClick'");
        target.wifiPwdHint = finder.castView(view, R.id.wifi_pwd_hint, "field 'wifiPwdHint'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.wifi_pwd_ll, "field 'wifiPwdLl'");
        target.wifiPwdLl = finder.castView(view, R.id.wifi_pwd_ll, "field 'wifiPwdLl'");
        view = finder.findRequiredView(source, R.id.wifi_go, "field 'wifiGo' and method 'onClick'");
        target.wifiGo = finder.castView(view, R.id.wifi_go, "field 'wifiGo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.activity_wifi_login, "field 'activityWifiLogin'");
        target.activityWifiLogin = finder.castView(view, R.id.activity_wifi_login, "field 'activityWifiLogin'");
        view = finder.findRequiredView(source, R.id.wifi_name_is_5g, "field 'wifiNameIs5g'");
        target.wifiNameIs5g = finder.castView(view, R.id.wifi_name_is_5g, "field 'wifiNameIs5g'");
      }

  /**
   * Clears all thirteen fields set in bind but removes none of the click listeners, which stay on
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.llNowifiConnect = null;
    target.rlWifiConnect = null;
    target.btConnectWifi = null;
    target.wifiUsers = null;
    target.wifiNameHint = null;
    target.wifiNameLl = null;
    target.wifiLine = null;
    target.wifiPwds = null;
    target.wifiPwdHint = null;
    target.wifiPwdLl = null;
    target.wifiGo = null;
    target.activityWifiLogin = null;
    target.wifiNameIs5g = null;
  }
}
