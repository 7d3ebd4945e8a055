package com.pelrolix.camera.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.utils.SharedPreferUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多屏排序: the devices of the multi-screen's windows, in window order, kept in the app's settings
 */
public class MultiScreenSortDevBean {
    private static final String FILE = "multi_screen_sort";
    private static final String KEY = "sortlist";

    private List<SortlistBean> sortlist;

    public List<SortlistBean> getSortlist() {
        return sortlist;
    }

    /** The saved order, or null when none was saved */
    public static MultiScreenSortDevBean getSortDevBean() {
        String json = SharedPreferUtils.read(FILE, KEY, "");
        if (TextUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, MultiScreenSortDevBean.class);
    }

    /** Saves the windows' devices 1..4 as the order; an empty window (null) is left out */
    public static void setSortDevList(DevicesBean dev1, DevicesBean dev2, DevicesBean dev3, DevicesBean dev4) {
        MultiScreenSortDevBean bean = new MultiScreenSortDevBean();
        bean.sortlist = new ArrayList<>();
        for (DevicesBean dev : new DevicesBean[]{dev1, dev2, dev3, dev4}) {
            if (dev == null) continue;
            SortlistBean item = new SortlistBean();
            item.setDeviceBean(dev);
            bean.sortlist.add(item);
        }
        SharedPreferUtils.write(FILE, KEY, new Gson().toJson(bean));
    }

    public static class SortlistBean {
        private DevicesBean deviceBean;

        public DevicesBean getDeviceBean() {
            return deviceBean;
        }

        public void setDeviceBean(DevicesBean deviceBean) {
            this.deviceBean = deviceBean;
        }
    }
}
