package pictrue.qokghi.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.quexin.pickmedialib.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import pictrue.qokghi.editor.App;

/**
 * Saves pictures into the app's picture folder; draws views, overlays and frames into pictures.
 */
public final class BitmapSaver {
    private BitmapSaver() {
    }

    /**
     * Writes the bitmap as a PNG into App's save folder and refreshes the gallery; returns the
     * path, or null when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // Picture bytes go to App's save folder, not to the passed context's folders. If the
        // folder is missing and cannot be made, nothing is written and the caller gets null.
        File folder = new File(App.getContext().getSavePath());
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // The name carries a per-process counter, so two saves in the same millisecond still get
        // different files.
        File file = new File(folder, FileHelper.generateFileName() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The gallery is told only after try-with-resources has closed the stream, so it scans a
        // complete file.
        MediaUtils.refreshSystemMedia(context, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /** The view as it draws itself, a bitmap of its size. */
    public static Bitmap getViewBitmap(View view) {
        // createBitmap throws on a zero size, as a view has before layout; such a view yields a 1
        // x 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A copy of the picture with the overlay (drawn over the picture's view) stretched over it. */
    public static Bitmap mergeBitmap(Bitmap picture, Bitmap overlay) {
        // Canvas needs a mutable bitmap, hence the mutable copy; the caller's picture is left
        // unchanged.
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** The picture in the middle of a width x height picture, the frame stretched over it all. */
    public static Bitmap addFrame(Bitmap frame, Bitmap picture, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Integer halves: a 1000 x 800 result and a 600 x 600 picture put it at (200, 100). A
        // picture larger than the result gets negative offsets and is cropped evenly.
        canvas.drawBitmap(picture, (width - picture.getWidth()) / 2, (height - picture.getHeight()) / 2, null);
        canvas.drawBitmap(frame, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** A blurred copy of the picture for the frame's background: shrunk to 1/16, then stretched back. */
    public static Bitmap createBackground(Context context, Bitmap picture) {
        // Max(1) keeps pictures under 16 px from reaching width 0. For example, 1080 x 720 shrinks
        // to 67 x 45, then grows back to 1080 x 720 with filtering.
        Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, picture.getWidth() / 16),
                Math.max(1, picture.getHeight() / 16), true);
        return Bitmap.createScaledBitmap(small, picture.getWidth(), picture.getHeight(), true);
    }
}
