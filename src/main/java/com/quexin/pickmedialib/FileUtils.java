package com.quexin.pickmedialib;

import java.io.File;

/**
 * Save folder helper: makes sure the folder exists and gives back its path.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The path comes back whether or not the folder could be made, and an existing folder is left
     * as is.
     */
    public static String createFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
