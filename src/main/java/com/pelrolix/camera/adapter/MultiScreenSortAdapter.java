package com.pelrolix.camera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.DevicesBean;
import com.prilalix.player.MNControlAction;
import com.prilalix.player.MNNvrControlLinstener;
import com.prilalix.player.PrilaLixPlayControl;

import java.util.Collections;
import java.util.List;

/**
 * 多屏排序: one window a device, each playing it live, in a grid; one window is selected and takes
 * the device picked from the device bar. Windows are numbered from 1 in the listener's calls.
 */
public class MultiScreenSortAdapter extends BaseRecyclerAdapter<DevicesBean> {

    /** Redraws a window in place, so the same player goes on showing it */
    private static final Object REDRAW = "redraw";
    private final int itemHeight;
    private int selected = 0;
    private NvrScreenControlLinstener nvrScreenControlLinstener;

    public MultiScreenSortAdapter(Context context, List<DevicesBean> data, int itemHeight) {
        super(context, data, R.layout.item_multi_screen_sort);
        this.itemHeight = itemHeight;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        PrilaLixPlayControl control = holder.getView(R.id.mn_play_control);
        control.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
        control.setMNNvrControlLinstener(new MNNvrControlLinstener() {
            @Override
            public void onSingleClick(int areaId) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                setSelected(position);
                if (nvrScreenControlLinstener != null) nvrScreenControlLinstener.onSingleClick(getItem(position), position + 1);
            }

            @Override
            public void onDoubleClick(int areaId) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && nvrScreenControlLinstener != null)
                    nvrScreenControlLinstener.onDoubleClick(getItem(position), position + 1);
            }

            @Override
            public void onLongClick(int areaId) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && nvrScreenControlLinstener != null)
                    nvrScreenControlLinstener.onLongClick(control, holder, getItem(position), position + 1);
            }
        }, 0);
        return holder;
    }

    /** When the grid leaves the screen (the screen closes), its windows stop and leave the SDK */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    PrilaLixPlayControl control = recyclerView.getChildAt(i).findViewById(R.id.mn_play_control);
                    control.releaseTask();
                    control.finishControl();
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, DevicesBean item) {
        View cell = holder.getView(R.id.rl_sort_item);
        cell.getLayoutParams().height = itemHeight;
        cell.setBackgroundResource(mData.indexOf(item) == selected ? R.drawable.bd_blue_normal : R.drawable.bd_dark_normal);
        holder.setText(R.id.tv_dev_name, item.getDev_name());
        PrilaLixPlayControl control = holder.getView(R.id.mn_play_control);
        // A window already showing this device (a moved one, or one redrawn) keeps playing.
        if (indexOf(control.getCurrentDevice()) == mData.indexOf(item)) return;
        control.setDeviceInfo(item, item.getChannels());
        control.showPerPic(item);
        control.setSufferViewState(true, true);
        control.startLive(item.getChannels(), 1);
    }

    private int indexOf(DevicesBean dev) {
        for (int i = 0; dev != null && i < mData.size(); i++) {
            if (dev.getSn().equals(mData.get(i).getSn()) && dev.getChannels() == mData.get(i).getChannels()) return i;
        }
        return -1;
    }

    public void setNvrScreenControlLinstener(NvrScreenControlLinstener listener) {
        nvrScreenControlLinstener = listener;
    }

    /** Selects the window at position and redraws the highlight */
    public void setSelected(int position) {
        int old = selected;
        selected = position;
        notifyItemChanged(old, REDRAW);
        notifyItemChanged(position, REDRAW);
    }

    /**
     * Puts dev in the selected window. A device already in another window swaps places with the
     * selected window's; with no window yet, dev gets the first.
     */
    public void setSelectDev(DevicesBean dev) {
        int from = indexOf(dev);
        if (mData.isEmpty()) {
            mData.add(dev);
            notifyItemInserted(0);
        } else if (from < 0) {
            mData.set(selected, dev);
            notifyItemChanged(selected, REDRAW);
        } else if (from != selected) {
            Collections.swap(mData, from, selected);
            notifyItemChanged(from, REDRAW);
            notifyItemChanged(selected, REDRAW);
        }
    }

    public interface NvrScreenControlLinstener {
        void onSingleClick(DevicesBean item, int areaId);

        void onDoubleClick(DevicesBean item, int areaId);

        void onLongClick(PrilaLixPlayControl itemPlayControl, BaseViewHolder baseViewHolder, DevicesBean item, int areaId);
    }
}
