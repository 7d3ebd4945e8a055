/*
 * Hosts the device linkage page inside the discover tab: the layout supplies a container, and
 * initView places one DeviceLinkageFragment into it through the child fragment manager. The other
 * lifecycle hooks do nothing.
 */
package com.pelrolix.camera.fragment;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseFragment;

/**
 * 发现: the discover tab; its content is the device linkage page
 */
public class IntelligentFragment extends BaseFragment {

    public static IntelligentFragment newInstance() {
        return new IntelligentFragment();
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_intelligent;
    }

    @Override
    protected void initView() {
        // The null check keeps a recreated tab, for instance after rotation, from stacking a
        // second linkage page on the one the child fragment manager restores.
        if (getChildFragmentManager().findFragmentById(R.id.intelligent_content) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.intelligent_content, DeviceLinkageFragment.newInstance()).commit();
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initLoadDate() {
    }

    @Override
    protected void onViewResume() {
    }
}
