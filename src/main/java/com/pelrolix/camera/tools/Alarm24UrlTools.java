package com.pelrolix.camera.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 24小时录像地址缓存, shared by every player (authorised record URLs by their cloud URL)
 */
public class Alarm24UrlTools {

    private static final Alarm24UrlTools instance = new Alarm24UrlTools();
    private final Map<String, String> urls = new HashMap<>();

    public static Alarm24UrlTools getInstance() {
        return instance;
    }

    public synchronized void clear() {
        urls.clear();
    }
}
