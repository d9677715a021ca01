package com.quexin.pickmedialib;

import java.io.File;

/**
 * Save folder helper: makes sure the folder exists and gives back its path.
 */
public final class h_2 {
    private h_2() {
    }

    public static String b(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
