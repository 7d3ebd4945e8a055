/*
 * Connects MultiScreenVActivity's annotated fields to the views of its inflated layout, and clears
 * them again later. bind looks up each id in source through the Finder, casts the view to the
 * field's declared type and stores it on target. Two of the views also get a click listener that
 * forwards to target.onViewClicked. unbind nulls every field that bind set. bind must run before
 * any of these fields is read, and unbind after the last use.
 */
package com.pelrolix.camera.activity.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrolix.camera.R;
import com.prilalix.player.PrilaLixPlayControl;

// Generated code from Butter Knife. Do not modify!
public class MultiScreenVActivity$$ViewBinder<T extends com.pelrolix.camera.activity.homepage.MultiScreenVActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when the id is absent from
   * source, so a layout that lacks any of these ids cannot be bound. castView likewise reports the
   * field when the found view has the wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_lay, "field 'parentLay'");
    target.parentLay = finder.castView(view, R.id.parent_lay, "field 'parentLay'");
    view = finder.findRequiredView(source, R.id.rl_channel_1, "field 'rlChannel1'");
    target.rlChannel1 = finder.castView(view, R.id.rl_channel_1, "field 'rlChannel1'");
    view = finder.findRequiredView(source, R.id.rl_channel_2, "field 'rlChannel2'");
    target.rlChannel2 = finder.castView(view, R.id.rl_channel_2, "field 'rlChannel2'");
    view = finder.findRequiredView(source, R.id.rl_channel_3, "field 'rlChannel3'");
    target.rlChannel3 = finder.castView(view, R.id.rl_channel_3, "field 'rlChannel3'");
    view = finder.findRequiredView(source, R.id.rl_channel_4, "field 'rlChannel4'");
    target.rlChannel4 = finder.castView(view, R.id.rl_channel_4, "field 'rlChannel4'");
    view = finder.findRequiredView(source, R.id.mn_play_control_1, "field 'mnPlayControl1'");
    target.mnPlayControl1 = finder.castView(view, R.id.mn_play_control_1, "field 'mnPlayControl1'");
    view = finder.findRequiredView(source, R.id.mn_play_control_2, "field 'mnPlayControl2'");
    target.mnPlayControl2 = finder.castView(view, R.id.mn_play_control_2, "field 'mnPlayControl2'");
    view = finder.findRequiredView(source, R.id.mn_play_control_3, "field 'mnPlayControl3'");
    target.mnPlayControl3 = finder.castView(view, R.id.mn_play_control_3, "field 'mnPlayControl3'");
    view = finder.findRequiredView(source, R.id.mn_play_control_4, "field 'mnPlayControl4'");
    target.mnPlayControl4 = finder.castView(view, R.id.mn_play_control_4, "field 'mnPlayControl4'");
    view = finder.findRequiredView(source, R.id.rl_more_dev_lay, "field 'rlMoreDevLay'");
    target.rlMoreDevLay = finder.castView(view, R.id.rl_more_dev_lay, "field 'rlMoreDevLay'");
    // The description names both the field and the method because this one view serves both. The
    // listener is attached to the same view object that was just stored in ivBack.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener drops further clicks until the previous one has been handled, so a
    // fast double tap on back reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // hViewLine and vViewLine are declared as plain View, so no cast is needed and the found view
    // is stored as it is.
    view = finder.findRequiredView(source, R.id.h_view_line, "field 'hViewLine'");
    target.hViewLine = view;
    view = finder.findRequiredView(source, R.id.v_view_line, "field 'vViewLine'");
    target.vViewLine = view;
    // ivExpand shares onViewClicked with ivBack; the handler tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.iv_expand, "field 'ivExpand' and method 'onViewClicked'");
    target.ivExpand = finder.castView(view, R.id.iv_expand, "field 'ivExpand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.m_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.m_recycler, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.tv_dev_name_1, "field 'tvDevName1'");
    target.tvDevName1 = finder.castView(view, R.id.tv_dev_name_1, "field 'tvDevName1'");
    view = finder.findRequiredView(source, R.id.tv_dev_name_2, "field 'tvDevName2'");
    target.tvDevName2 = finder.castView(view, R.id.tv_dev_name_2, "field 'tvDevName2'");
    view = finder.findRequiredView(source, R.id.tv_dev_name_3, "field 'tvDevName3'");
    target.tvDevName3 = finder.castView(view, R.id.tv_dev_name_3, "field 'tvDevName3'");
    view = finder.findRequiredView(source, R.id.tv_dev_name_4, "field 'tvDevName4'");
    target.tvDevName4 = finder.castView(view, R.id.tv_dev_name_4, "field 'tvDevName4'");
  }

  /**
   * Clears only the fields that bind set. The click listeners stay attached to their views and
   * still hold target until those views are released.
   */
  @Override
  public void unbind(T target) {
    target.parentLay = null;
    target.rlChannel1 = null;
    target.rlChannel2 = null;
    target.rlChannel3 = null;
    target.rlChannel4 = null;
    target.mnPlayControl1 = null;
    target.mnPlayControl2 = null;
    target.mnPlayControl3 = null;
    target.mnPlayControl4 = null;
    target.rlMoreDevLay = null;
    target.ivBack = null;
    target.hViewLine = null;
    target.vViewLine = null;
    target.ivExpand = null;
    target.mRecycler = null;
    target.tvDevName1 = null;
    target.tvDevName2 = null;
    target.tvDevName3 = null;
    target.tvDevName4 = null;
  }
}
