package com.pelrolix.camera.tools;

import java.io.File;

/**
 * 相册文件
 */
public class AlbumTools {

    /** A file under dir (its day folders too) with the extension whose name contains key; null when none. */
    public File getContainsFile(String dir, String ext, String key) {
        File[] files = new File(dir).listFiles();
        if (files == null || key == null) {
            return null;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                File found = getContainsFile(file.getPath(), ext, key);
                if (found != null) {
                    return found;
                }
            } else if (file.getName().endsWith("." + ext) && file.getName().contains(key)) {
                return file;
            }
        }
        return null;
    }
}
