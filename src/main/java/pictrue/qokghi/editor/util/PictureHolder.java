package pictrue.qokghi.editor.util;

import android.graphics.Bitmap;

/**
 * The pictures the editing screens hand each other: pictureBitmap is the one being edited,
 * resultBitmap the one the save screen saves.
 */
public class PictureHolder {
    public static Bitmap pictureBitmap;
    public static Bitmap resultBitmap;
}
