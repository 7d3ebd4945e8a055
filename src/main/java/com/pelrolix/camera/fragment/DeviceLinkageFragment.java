/*
 * Inflates fragment_device_linkage, and each BaseFragment hook only logs its own name under the
 * class's simple-name tag. newInstance builds a new fragment on every call rather than reusing a
 * cached one.
 */
package com.pelrolix.camera.fragment;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseFragment;
import com.pelrolix.camera.utils.LogUtil;

public class DeviceLinkageFragment extends BaseFragment {

    /**
     * The tag is the class's simple name, so every log line from this fragment is grouped under
     * it.
     */
    private String TAG = DeviceLinkageFragment.class.getSimpleName();

    /**
     * Each call returns a separate fragment, so no state is shared between uses.
     */
    public static DeviceLinkageFragment newInstance() {
        return new DeviceLinkageFragment();
    }

    //初始化视图layoutID(供BaseFragment调用)
    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_device_linkage;
    }

    //组件初始化(供BaseFragment调用)
    @Override
    protected void initView() {
        LogUtil.i(TAG, "== Fragment initView ==");
    }

    //组件事件初始化(供BaseFragment调用)
    @Override
    protected void initListeners() {
        LogUtil.i(TAG, "== Fragment initListeners ==");
    }

    //初始化数据(供BaseFragment调用)
    @Override
    protected void initData() {
        LogUtil.i(TAG, "== Fragment initData ==");
    }

    //加载数据(供BaseFragment调用)
    @Override
    protected void initLoadDate() {
        LogUtil.i(TAG, "== Fragment initLoadDate ==");
    }

    //页面Resume动作(供BaseFragment调用)
    @Override
    protected void onViewResume() {
        // Logs on each resume, so the log shows how often BaseFragment triggers this hook.
        LogUtil.i(TAG, "== Fragment onViewResume ==");
    }
}
