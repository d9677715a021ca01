/*
 * Holds one picked file as fixed values: the path, name and byte size given to the constructor,
 * plus a pixel width and height, and formats the byte size for display as bytes, kilobytes or
 * megabytes.
 */
package com.quexin.pickmedialib;

import java.util.Locale;

/**
 * One picked item: a readable file with its name, size and, for pictures, its pixel size.
 */
public class MediaModel {
    private final String path;
    private final String name;
    private final long size;
    private final int width;
    private final int height;

    public MediaModel(String path, String name, long size, int width, int height) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /** e.g. "512B", "35.2KB", "2.1MB" */
    public String getSizeText() {
        if (size < 1024) {
            return size + "B";
        }
        // Below 1 MiB the size is divided by 1024 and shown with one decimal, e.g. 36045 bytes
        // gives 35.2KB; Locale.US keeps the decimal point a dot on any device language.
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
