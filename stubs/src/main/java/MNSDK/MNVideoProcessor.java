// Stand-in for the camera SDK's task callback processor (MNSDK, a native SDK not available here):
// keeps the registered listeners and hands every task callback to all of them; each filters by
// its task handle.
package MNSDK;

import MNSDK.inface.IMNVideoFace;

import java.util.concurrent.CopyOnWriteArrayList;

public class MNVideoProcessor {
    private static final MNVideoProcessor instance = new MNVideoProcessor();
    private final CopyOnWriteArrayList<IMNVideoFace> listeners = new CopyOnWriteArrayList<>();

    public static MNVideoProcessor getInstance() {
        return instance;
    }

    public void register(IMNVideoFace face) {
        listeners.addIfAbsent(face);
    }

    public void unregister(IMNVideoFace face) {
        listeners.remove(face);
    }

    void OnVideoDataByte(long task, int channel, byte[] y, byte[] u, byte[] v, int w, int h, int fps,
                         int[] time, long flowPerSecond, long totalFlow) {
        for (IMNVideoFace face : listeners) {
            face.OnVideoDataByte(task, channel, 0, 0, null, 0, y, u, v, w, h, w, w / 2, w / 2, fps, 0,
                    time[0], time[1], time[2], time[3], time[4], time[5], flowPerSecond, totalFlow);
        }
    }

    void OnAudioDataByte(long task, int channel, byte[] data) {
        for (IMNVideoFace face : listeners) {
            face.OnAudioDataByte(task, channel, 0, data, data.length, 0);
        }
    }

    void OnTaskStatus(long task, int status, float progress) {
        for (IMNVideoFace face : listeners) {
            face.OnTaskStatus(task, 0, status, progress);
        }
    }

    void OnSessionCtrl(long task, int channel, int type, String data) {
        for (IMNVideoFace face : listeners) {
            face.OnSessionCtrl(task, channel, type, data, data.length());
        }
    }
}
