/*
 * Connects MultiScreenSortActivity's seven bound view fields to views found by id in the source,
 * and sends clicks on the shrink, expand and back buttons to its onViewClicked. bind fills the
 * fields and installs the listeners, and unbind sets all seven fields back to null.
 */
package com.pelrolix.camera.activity.homepage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrolix.camera.R;

public class MultiScreenSortActivity$$ViewBinder<T extends com.pelrolix.camera.activity.homepage.MultiScreenSortActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required. The description string names the field, and the method
   * when one is bound, for the error reported if the id is not found.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_shrink, "field 'ivShrink' and method 'onViewClicked'");
    target.ivShrink = finder.castView(view, R.id.iv_shrink, "field 'ivShrink'");
    // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards the view.
    // All three buttons share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_expand, "field 'ivExpand' and method 'onViewClicked'");
    target.ivExpand = finder.castView(view, R.id.iv_expand, "field 'ivExpand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views get only the field assignment and no listener.
    view = finder.findRequiredView(source, R.id.rl_layout, "field 'rlLayout'");
    target.rlLayout = finder.castView(view, R.id.rl_layout, "field 'rlLayout'");
    view = finder.findRequiredView(source, R.id.m_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.m_recycler, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.rl_more_dev_lay, "field 'rlMoreDevLay'");
    target.rlMoreDevLay = finder.castView(view, R.id.rl_more_dev_lay, "field 'rlMoreDevLay'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.ivShrink = null;
    target.ivExpand = null;
    target.rlLayout = null;
    target.mRecycler = null;
    target.rlMoreDevLay = null;
    target.ivBack = null;
    target.recycler = null;
  }
}
