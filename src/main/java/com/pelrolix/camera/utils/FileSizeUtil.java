/*
 * Reads a file's length, giving 0 for null or missing files, and scales byte counts into B, KB, MB
 * or GB.
 */
package com.pelrolix.camera.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文件大小
 */
public class FileSizeUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /** size in bytes as B, KB, MB or GB (sizeType 1..4), rounded to 2 decimals */
    public static double FormetFileSize(long size, int sizeType) {
        double value = size;
        // Divides once by 1024 for each step above bytes, stopping at GB: sizeType 3 turns 1572864
        // bytes into 1.5, and any sizeType of 1 or less leaves bytes.
        for (int i = SIZETYPE_B; i < sizeType && i < SIZETYPE_GB; i++) {
            value /= 1024;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
