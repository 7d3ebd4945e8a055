// Stand-in for the camera SDK's recorder (MNSDK, a native SDK not available here): records the
// frames of a task into an mp4 file (an "ftyp" box, then an "mdat" box holding the raw YUV420P
// frames). Files go to the app's record folder, in a folder per day, as the app looks for them.
package MNSDK;

import com.pelrolix.camera.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Mp4RecordManager {
    private static final Mp4RecordManager instance = new Mp4RecordManager();
    private static final byte[] FTYP = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm'};
    private final Map<Long, Recording> recordings = new ConcurrentHashMap<>();

    private static class Recording {
        final String path;
        final RandomAccessFile file;
        int frames;

        Recording(String path) throws IOException {
            this.path = path;
            File parent = new File(path).getParentFile();
            if (parent != null) parent.mkdirs();
            file = new RandomAccessFile(path, "rw");
            file.setLength(0);
            file.write(FTYP);
            file.writeInt(8);
            file.writeBytes("mdat");
        }
    }

    public static Mp4RecordManager getInstance() {
        return instance;
    }

    /** Starts recording the task; name null means a name from the time. False when the task is unknown. */
    public boolean startRecord(String name, long handle) {
        if (StandInTask.get(handle) == null || recordings.containsKey(handle)) return false;
        if (name == null) {
            name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return startRecordTo(handle, Constants.RecordPath + day + "/" + name + ".mp4");
    }

    boolean startRecordTo(long handle, String path) {
        try {
            recordings.put(handle, new Recording(path));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    synchronized void frame(long handle, byte[] y, byte[] u, byte[] v) {
        Recording recording = recordings.get(handle);
        if (recording == null) return;
        try {
            recording.file.write(y);
            recording.file.write(u);
            recording.file.write(v);
            recording.frames++;
        } catch (IOException e) {
            recordings.remove(handle);
        }
    }

    /** Ends the recording: its file's path, or null when nothing (no frame) was recorded. */
    public synchronized String stopRecord(long handle) {
        Recording recording = recordings.remove(handle);
        if (recording == null) return null;
        try {
            long length = recording.file.length();
            recording.file.seek(FTYP.length);
            recording.file.writeInt((int) (length - FTYP.length));
            recording.file.close();
        } catch (IOException e) {
            return null;
        }
        if (recording.frames == 0) {
            new File(recording.path).delete();
            return null;
        }
        return recording.path;
    }
}
