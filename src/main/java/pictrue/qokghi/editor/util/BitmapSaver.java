package pictrue.qokghi.editor.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.quexin.pickmedialib.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import pictrue.qokghi.editor.App;

/**
 * Saves pictures into the app's picture folder.
 */
public final class BitmapSaver {
    private BitmapSaver() {
    }

    /**
     * Writes the bitmap as a PNG into App's save folder and refreshes the gallery; returns the
     * path, or null when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File folder = new File(App.getContext().getSavePath());
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, FileHelper.generateFileName() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        MediaUtils.refreshSystemMedia(context, file.getAbsolutePath());
        return file.getAbsolutePath();
    }
}
