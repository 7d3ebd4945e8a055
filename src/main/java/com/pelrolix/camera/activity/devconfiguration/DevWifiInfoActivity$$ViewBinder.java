/*
 * Connects the fifteen annotated view fields of DevWifiInfoActivity to their layout views, and
 * detaches them again. bind looks up each view in the source by resource id, casts it to the
 * field's type, and stores it on the target activity. Two of the views also get click listeners
 * that forward to the activity's single onClick method. unbind clears every field so the activity
 * keeps no references to views afterwards.
 */
package com.pelrolix.camera.activity.devconfiguration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrolix.camera.R;

/**
 * The type parameter lets the same binder serve DevWifiInfoActivity or any subclass of it.
 */
public class DevWifiInfoActivity$$ViewBinder<T extends DevWifiInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The activity must already have set its content layout before this runs, because each lookup
   * searches the source's view hierarchy.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is absent, and the description string
    // names the field and method in that error. A layout that drops any of these ids therefore
    // breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.breathing_wifi, "field 'breathingWifi' and method 'onClick'");
    // castView checks the found view against the declared field type, here ImageView, and reports
    // a mismatch with the same field description.
    target.breathingWifi = finder.castView(view, R.id.breathing_wifi, "field 'breathingWifi'");
    // The debouncing listener drops rapid repeat clicks before forwarding to onClick, so one tap
    // on the WiFi-breathing switch toggles it only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The following views are bound as fields only, with no listener, since the activity only
    // writes text or visibility to them.
    view = finder.findRequiredView(source, R.id.net_type, "field 'netType'");
    target.netType = finder.castView(view, R.id.net_type, "field 'netType'");
    view = finder.findRequiredView(source, R.id.net_tips, "field 'netTips'");
    target.netTips = finder.castView(view, R.id.net_tips, "field 'netTips'");
    view = finder.findRequiredView(source, R.id.textView1s, "field 'textView1s'");
    target.textView1s = finder.castView(view, R.id.textView1s, "field 'textView1s'");
    view = finder.findRequiredView(source, R.id.tip_wifi_type, "field 'tipWifiType'");
    target.tipWifiType = finder.castView(view, R.id.tip_wifi_type, "field 'tipWifiType'");
    view = finder.findRequiredView(source, R.id.net_swtch, "field 'netSwtch'");
    target.netSwtch = finder.castView(view, R.id.net_swtch, "field 'netSwtch'");
    view = finder.findRequiredView(source, R.id.wifi_singal, "field 'wifiSingal'");
    target.wifiSingal = finder.castView(view, R.id.wifi_singal, "field 'wifiSingal'");
    view = finder.findRequiredView(source, R.id.tv_wifi, "field 'tvWifi'");
    target.tvWifi = finder.castView(view, R.id.tv_wifi, "field 'tvWifi'");
    view = finder.findRequiredView(source, R.id.bt_save_album, "field 'btSaveAlbum' and method 'onClick'");
    target.btSaveAlbum = finder.castView(view, R.id.bt_save_album, "field 'btSaveAlbum'");
    // The refresh button shares the same onClick target, which tells the two buttons apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_network_delay_view, "field 'tvNetworkDelayView'");
    target.tvNetworkDelayView = finder.castView(view, R.id.tv_network_delay_view, "field 'tvNetworkDelayView'");
    view = finder.findRequiredView(source, R.id.tv_connect_server_view, "field 'tvConnectServerView'");
    target.tvConnectServerView = finder.castView(view, R.id.tv_connect_server_view, "field 'tvConnectServerView'");
    view = finder.findRequiredView(source, R.id.tv_suggest_view, "field 'tvSuggestView'");
    target.tvSuggestView = finder.castView(view, R.id.tv_suggest_view, "field 'tvSuggestView'");
    view = finder.findRequiredView(source, R.id.tv_network_type_view, "field 'tvNetworkTypeView'");
    target.tvNetworkTypeView = finder.castView(view, R.id.tv_network_type_view, "field 'tvNetworkTypeView'");
    view = finder.findRequiredView(source, R.id.ll_singnal_lay, "field 'llSingnalLay'");
    target.llSingnalLay = finder.castView(view, R.id.ll_singnal_lay, "field 'llSingnalLay'");
    view = finder.findRequiredView(source, R.id.ll_other_info, "field 'llOtherInfo'");
    target.llOtherInfo = finder.castView(view, R.id.ll_other_info, "field 'llOtherInfo'");
  }

  /**
   * Every field assigned in bind is set back to null here, one for one; a field added to bind
   * needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.breathingWifi = null;
    target.netType = null;
    target.netTips = null;
    target.textView1s = null;
    target.tipWifiType = null;
    target.netSwtch = null;
    target.wifiSingal = null;
    target.tvWifi = null;
    target.btSaveAlbum = null;
    target.tvNetworkDelayView = null;
    target.tvConnectServerView = null;
    target.tvSuggestView = null;
    target.tvNetworkTypeView = null;
    target.llSingnalLay = null;
    target.llOtherInfo = null;
  }
}
