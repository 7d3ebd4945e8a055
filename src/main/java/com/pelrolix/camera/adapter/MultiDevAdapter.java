package com.pelrolix.camera.adapter;

import android.content.Context;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.MultiScreenSortDevBean;
import com.pelrolix.camera.fragment.CameraFragment;
import com.pelrolix.camera.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多屏设备栏: the devices (NVR channels one by one) that can go into a window; those now in a
 * window are marked, and NVR channels reported offline say so. Devices are told apart by serial
 * and channel.
 */
public class MultiDevAdapter extends BaseRecyclerAdapter<DevicesBean> {

    private OnItemClickListener onItemClickListener;
    private List<MultiScreenSortDevBean.SortlistBean> selectedDevs = new ArrayList<>();

    public MultiDevAdapter(Context context, List<DevicesBean> data) {
        super(context, data, R.layout.item_multi_dev);
        setOnRecyclerItemClickListener((view, position) -> {
            if (onItemClickListener != null) onItemClickListener.onCickedDevItem(getItem(position));
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, DevicesBean item) {
        // An NVR channel that the NVR reports offline (CameraFragment.mNvrChannelsInfo) says so.
        boolean offline = Boolean.FALSE.equals(CameraFragment.mNvrChannelsInfo.get(item.getSn() + item.getChannels()));
        holder.setText(R.id.tv_dev_name, offline ? mContext.getString(R.string.multi_dev_offline, item.getDev_name()) : item.getDev_name());
        GlideUtil.getInstance().load(mContext, holder.getView(R.id.iv_dev_logo), item.getLogo());
        holder.getView(R.id.rl_dev_item).setBackgroundResource(isSelected(item) ? R.drawable.bd_blue_normal : R.drawable.bd_dark_normal);
    }

    private static boolean same(DevicesBean a, DevicesBean b) {
        return a != null && b != null && a.getSn() != null && a.getSn().equals(b.getSn()) && a.getChannels() == b.getChannels();
    }

    public boolean isSelected(DevicesBean item) {
        for (MultiScreenSortDevBean.SortlistBean bean : selectedDevs) {
            if (same(bean.getDeviceBean(), item)) return true;
        }
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** The windows' devices; this list is kept and changed by replaceDevice */
    public void setSelectedDev(List<MultiScreenSortDevBean.SortlistBean> selectedDevs) {
        this.selectedDevs = selectedDevs;
        notifyDataSetChanged();
    }

    /** newDev takes oldDev's window; with no oldDev (an empty window) it is added */
    public void replaceDevice(DevicesBean oldDev, DevicesBean newDev) {
        for (MultiScreenSortDevBean.SortlistBean bean : selectedDevs) {
            if (same(bean.getDeviceBean(), oldDev)) {
                bean.setDeviceBean(newDev);
                notifyDataSetChanged();
                return;
            }
        }
        MultiScreenSortDevBean.SortlistBean bean = new MultiScreenSortDevBean.SortlistBean();
        bean.setDeviceBean(newDev);
        selectedDevs.add(bean);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onCickedDevItem(DevicesBean item);
    }
}
