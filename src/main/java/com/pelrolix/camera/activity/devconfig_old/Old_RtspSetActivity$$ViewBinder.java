/*
 * Binds the RTSP settings activity's eight view fields from its layout by resource id, and routes
 * clicks on the RTSP switch and password rows to the activity's onViewClicked. bind resolves each
 * id with findRequiredView, casts the result to the field's type and attaches debounced listeners
 * to the two clickable rows. unbind sets the same eight fields back to null.
 */
package com.pelrolix.camera.activity.devconfig_old;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrolix.camera.R;
import com.pelrolix.camera.views.SettingItemSwitch;
import com.pelrolix.camera.views.SettingItemView;

public class Old_RtspSetActivity$$ViewBinder<T extends Old_RtspSetActivity> implements ButterKnife.ViewBinder<T>{

    /**
     * Every lookup goes through findRequiredView, so a layout missing any of these ids stops
     * binding with an error that names the field. The views are searched in source, which the
     * caller supplies.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // llStreamLay
        target.llStreamLay = finder.<LinearLayout>castView((View)finder.findRequiredView(source, R.id.ll_stream_lay, "field \'llStreamLay\'"), R.id.ll_stream_lay, "field \'llStreamLay\'");
        // llUserLay
        target.llUserLay = finder.<LinearLayout>castView((View)finder.findRequiredView(source, R.id.ll_user_lay, "field \'llUserLay\'"), R.id.ll_user_lay, "field \'llUserLay\'");

        // The view is kept in a local so that the same instance both fills the field and receives
        // the listener. Its description names both the field and the handler, so a missing view
        // reports both.
        View view = (View)finder.findRequiredView(source, R.id.sis_rtsp_switch, "field \'sisRtspSwitch\' and method \'onViewClicked\'");
        target.sisRtspSwitch = finder.<SettingItemSwitch>castView(view, R.id.sis_rtsp_switch, "field \'sisRtspSwitch\'");
        // DebouncingOnClickListener drops repeat taps that arrive before it re-enables itself on
        // the main thread, so quick double taps lead to a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // tvRtspName
        target.tvRtspName = finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tv_rtsp_name, "field \'tvRtspName\'"), R.id.tv_rtsp_name, "field \'tvRtspName\'");
        // sivRtspPwd
        view = (View)finder.findRequiredView(source, R.id.siv_rtsp_pwd, "field \'sivRtspPwd\' and method \'onViewClicked\'");
        target.sivRtspPwd = finder.<SettingItemView>castView(view, R.id.siv_rtsp_pwd, "field \'sivRtspPwd\'");
        // The password row reuses the local view variable and shares onViewClicked with the
        // switch. The handler tells the two rows apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // tvLogView
        target.tvLogView = finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tv_log_view, "field \'tvLogView\'"), R.id.tv_log_view, "field \'tvLogView\'");
        // tvMainstreamUrl
        target.tvMainstreamUrl = finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tv_mainstream_url, "field \'tvMainstreamUrl\'"), R.id.tv_mainstream_url, "field \'tvMainstreamUrl\'");
        // tvSubstreamUrl
        target.tvSubstreamUrl = finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tv_substream_url, "field \'tvSubstreamUrl\'"), R.id.tv_substream_url, "field \'tvSubstreamUrl\'");
    }

    /**
     * Clears exactly the fields that bind set, so the activity no longer refers to the views. Any
     * use of them after this sees null.
     */
    @Override
    public void unbind(T target) {
        target.llStreamLay = null;
        target.llUserLay = null;
        target.sisRtspSwitch = null;
        target.tvRtspName = null;
        target.sivRtspPwd = null;
        target.tvLogView = null;
        target.tvMainstreamUrl = null;
        target.tvSubstreamUrl = null;
    }
}
