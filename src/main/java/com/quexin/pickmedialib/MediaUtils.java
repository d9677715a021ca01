package com.quexin.pickmedialib;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Gallery helpers.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    /** tells the media scanner about a new or changed file so the gallery shows it */
    public static void refreshSystemMedia(Context context, String path) {
        // The application context keeps the scan from holding an activity. No mime type and no
        // callback are passed.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
