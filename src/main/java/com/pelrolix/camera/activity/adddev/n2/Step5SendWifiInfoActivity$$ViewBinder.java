/*
 * Binds the views of the wifi-sending setup screen to the matching fields of its activity and
 * routes clicks on four of them to that activity's single onClick method. The ButterKnife runtime
 * calls bind once the layout is in place and unbind when the bindings are released. Both methods
 * work on the same set of seventeen fields.
 */
package com.pelrolix.camera.activity.adddev.n2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrolix.camera.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class Step5SendWifiInfoActivity$$ViewBinder<T extends Step5SendWifiInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The next-step button also gets a click listener, because the target's onClick handles
    // R.id.next_ok.
    view = finder.findRequiredView(source, R.id.next_ok, "field 'nextOk' and method 'onClick'");
    target.nextOk = (Button) finder.castView(view, R.id.next_ok, "field 'nextOk'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so one tap reaches
    // target.onClick only once. The view passed through lets onClick branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send_before, "field 'sendBefore'");
    target.sendBefore = (LinearLayout) finder.castView(view, R.id.send_before, "field 'sendBefore'");
    view = finder.findRequiredView(source, R.id.sending, "field 'sending'");
    target.sending = (TextView) finder.castView(view, R.id.sending, "field 'sending'");
    view = finder.findRequiredView(source, R.id.send_end, "field 'sendEnd'");
    target.sendEnd = (LinearLayout) finder.castView(view, R.id.send_end, "field 'sendEnd'");
    // Both volume icons and the help text reuse the same pattern: bind the field, then forward
    // clicks to onClick, where they are told apart by view id.
    view = finder.findRequiredView(source, R.id.iv_volume_gif, "field 'ivVolumeGif' and method 'onClick'");
    target.ivVolumeGif = (ImageView) finder.castView(view, R.id.iv_volume_gif, "field 'ivVolumeGif'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The video player is bound as the library's standard player type, so the activity can call
    // setUp and startVideo on it and reach its thumbnail view.
    view = finder.findRequiredView(source, R.id.videoplayer, "field 'videoplayer'");
    target.videoplayer = (JCVideoPlayerStandard) finder.castView(view, R.id.videoplayer, "field 'videoplayer'");
    view = finder.findRequiredView(source, R.id.tv_sneding_1, "field 'tvSneding1'");
    target.tvSneding1 = (TextView) finder.castView(view, R.id.tv_sneding_1, "field 'tvSneding1'");
    view = finder.findRequiredView(source, R.id.iv_volume_gif_1, "field 'ivVolumeGif1' and method 'onClick'");
    target.ivVolumeGif1 = (ImageView) finder.castView(view, R.id.iv_volume_gif_1, "field 'ivVolumeGif1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send_wifi_msg2_lay, "field 'sendWifiMsg2Lay'");
    target.sendWifiMsg2Lay = (RelativeLayout) finder.castView(view, R.id.send_wifi_msg2_lay, "field 'sendWifiMsg2Lay'");
    view = finder.findRequiredView(source, R.id.ll_lay1, "field 'llLay1'");
    target.llLay1 = (LinearLayout) finder.castView(view, R.id.ll_lay1, "field 'llLay1'");
    view = finder.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onClick'");
    target.tvHelp = (TextView) finder.castView(view, R.id.tv_help, "field 'tvHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_title_lay, "field 'flTitleLay'");
    target.flTitleLay = (FrameLayout) finder.castView(view, R.id.fl_title_lay, "field 'flTitleLay'");
    view = finder.findRequiredView(source, R.id.tvCounting, "field 'tvCounting'");
    target.tvCounting = (TextView) finder.castView(view, R.id.tvCounting, "field 'tvCounting'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = (TextView) finder.castView(view, R.id.tvCount, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.lls, "field 'lls'");
    target.lls = (LinearLayout) finder.castView(view, R.id.lls, "field 'lls'");
    view = finder.findRequiredView(source, R.id.iv_whait, "field 'ivWhait'");
    target.ivWhait = (ImageView) finder.castView(view, R.id.iv_whait, "field 'ivWhait'");
    view = finder.findRequiredView(source, R.id.activity_connecting, "field 'activityConnecting'");
    target.activityConnecting = (RelativeLayout) finder.castView(view, R.id.activity_connecting, "field 'activityConnecting'");
  }

  @Override
  public void unbind(T target) {
    target.nextOk = null;
    target.sendBefore = null;
    target.sending = null;
    target.sendEnd = null;
    target.ivVolumeGif = null;
    target.videoplayer = null;
    target.tvSneding1 = null;
    target.ivVolumeGif1 = null;
    target.sendWifiMsg2Lay = null;
    target.llLay1 = null;
    target.tvHelp = null;
    target.flTitleLay = null;
    target.tvCounting = null;
    target.tvCount = null;
    target.lls = null;
    target.ivWhait = null;
    target.activityConnecting = null;
  }
}
