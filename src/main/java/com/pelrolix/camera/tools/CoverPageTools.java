/*
 * A single shared instance maps authorize call ids to the device sn and channel each call was made
 * for. Callers take a fresh id from getId and record it with add. When the reply carrying that id
 * comes back, they look the pair up again. Entries stay until clear.
 */
package com.pelrolix.camera.tools;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 封面授权请求: which device and channel each authorize call id belongs to
 */
public class CoverPageTools {
    private static final CoverPageTools instance = new CoverPageTools();
    private static final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Integer> channels = new ConcurrentHashMap<>();
    private final Map<Integer, String> sns = new ConcurrentHashMap<>();

    public static CoverPageTools getInstance() {
        return instance;
    }

    public static int getId() {
        // Ids start at 1 and rise, so each call in the process gets its own.
        return ids.incrementAndGet();
    }

    public void add(int callId, int channelId, String sn) {
        channels.put(callId, channelId);
        sns.put(callId, sn);
    }

    public int getChannelId(int callId) {
        Integer channel = channels.get(callId);
        // An unknown id gives channel 0, the same as a recorded channel 0, while getSn gives null
        // instead.
        return channel == null ? 0 : channel;
    }

    public String getSn(int callId) {
        return sns.get(callId);
    }

    public void clear() {
        channels.clear();
        sns.clear();
    }
}
