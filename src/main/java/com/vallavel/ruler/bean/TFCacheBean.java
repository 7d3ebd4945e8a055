package com.vallavel.ruler.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrolix.camera.utils.DateUtil;
import com.vallavel.ruler.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The TF card recordings already fetched, kept per day under DateUtils.getDateByCurrentTiem of
 * the day's start. A reply replaces the days it has recordings for.
 */
public class TFCacheBean {
    private Map<String, TimeCardBean> storage = new HashMap<>();

    /**
     * Parses a card search reply and caches its recordings by the day each one starts. Returns the
     * whole reply, or null when there is none or it cannot be parsed.
     */
    public TimeCardBean addStorage(String data) {
        if (TextUtils.isEmpty(data)) return null;
        TimeCardBean bean;
        try {
            bean = new Gson().fromJson(data, TimeCardBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
        if (bean == null || bean.getInfo() == null) return bean;
        Map<String, List<TimeCardBean.InfoBean>> days = new HashMap<>();
        for (TimeCardBean.InfoBean info : bean.getInfo()) {
            if (info.getStarttime() == null) continue;
            long start = DateUtil.convertString2Date(info.getStarttime(), DateUtil.DEFAULT_FORMAT).getTime();
            String day = DateUtils.getDateByCurrentTiem(DateUtils.getTodayStart(start));
            if (!days.containsKey(day)) days.put(day, new ArrayList<>());
            days.get(day).add(info);
        }
        for (Map.Entry<String, List<TimeCardBean.InfoBean>> day : days.entrySet()) {
            storage.put(day.getKey(), new TimeCardBean(day.getValue()));
        }
        return bean;
    }

    /** The recordings cached for the day, or null when none are. */
    public TimeCardBean getStorage(String day) {
        return storage.get(day);
    }
}
