package com.pelrolix.camera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件: screenshots and the device covers (BMP bytes from the player). Covers are recorded where
 * the player looks for them: prefs "cutoPic" by sn (sn + channel for NVR channels), and
 * "mutil_screem_local" by "mutil_" + sn + channel for the multi-screen windows.
 */
public class BitmapUtils {

    private static final String COVER_DIR = "cover/";

    /** Writes the bytes to path (its folders made as needed); null when that fails. */
    public static File getFileByBytes(byte[] bytes, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file;
        } catch (IOException e) {
            LogUtil.i("BitmapUtils", e.getMessage());
            return null;
        }
    }

    /** The picture at path, scaled down by a power of two to fit width x height. */
    public static Bitmap getSmallBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Saves the bitmap as a JPEG at path, over what was there. */
    public static void saveBitmaptoFile(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.i("BitmapUtils", e.getMessage());
        }
    }

    public static void clearCache(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** The device's cover. */
    public static void savebytetoFileTwo(byte[] bmp, String sn) {
        File file = getFileByBytes(bmp, Constants.ImagePath + COVER_DIR + sn + ".bmp");
        if (file != null) {
            SharedPreferUtils.write("cutoPic", sn, file.getPath());
        }
    }

    /** The cover of an NVR channel. */
    public static void savebytetoFileTwo(byte[] bmp, String sn, int channel) {
        File file = getFileByBytes(bmp, Constants.ImagePath + COVER_DIR + sn + channel + ".bmp");
        if (file != null) {
            SharedPreferUtils.write("cutoPic", sn + channel, file.getPath());
        }
    }

    /** The device's picture in the multi-screen windows. */
    public static void saveDevPic(byte[] bmp, String sn) {
        File file = getFileByBytes(bmp, Constants.ImagePath + COVER_DIR + "mutil_" + sn + ".bmp");
        if (file != null) {
            SharedPreferUtils.write("mutil_screem_local", "mutil_" + sn + 0, file.getPath());
        }
    }

    /** A picture of the channel to hand on (e.g. to share); null when it cannot be written. */
    public static File saveByteToFile(byte[] bmp, String sn, int channel) {
        return getFileByBytes(bmp, Constants.ImagePath + sn + "_" + channel + "_"
                + System.currentTimeMillis() + ".bmp");
    }
}
