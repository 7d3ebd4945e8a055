/*
 * Deletes a path recursively, removing a directory's contents before the directory itself.
 */
package com.pelrolix.camera.utils;

import java.io.File;

public class FileUtil {

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so only directories recurse, and they are
        // emptied first because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result covers only this file; failures on children are ignored here and show up only
        // when this delete fails.
        return file.delete();
    }
}
