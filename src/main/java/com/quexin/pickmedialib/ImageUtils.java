package com.quexin.pickmedialib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture compression: reads a picture, scales it and writes it in the given format and quality.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** writes the picture at path scaled to width x height into savePath */
    public static boolean compressBySize(String path, float width, float height,
                                         Bitmap.CompressFormat format, String savePath) {
        // Scale 1 only matters when width or height is 0, and then that side keeps the picture's
        // own size.
        return compress(path, width, height, 1, format, 100, savePath);
    }

    /** writes the picture at path scaled by scale (1 = own size) with quality into savePath */
    public static boolean compressByScale(String path, float scale, Bitmap.CompressFormat format,
                                          int quality, String savePath) {
        return compress(path, 0, 0, scale, format, quality, savePath);
    }

    /** width or height 0 means the picture's own times scale */
    private static boolean compress(String path, float width, float height, float scale,
                                    Bitmap.CompressFormat format, int quality, String savePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that is not a decodable picture leaves outWidth and outHeight at -1, so nothing
        // is written.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        // Example: a 4000x3000 picture with scale 0.5 gives 2000x1500. Math.max keeps a tiny scale
        // from giving a zero side, which createScaledBitmap refuses.
        int w = Math.max(1, Math.round(width > 0 ? width : options.outWidth * scale));
        int h = Math.max(1, Math.round(height > 0 ? height : options.outHeight * scale));
        // 大图按2的倍数缩小读入，省内存
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles only while the halved read still covers the target. For
        // 4000x3000 to 1000x750 it stops at 4 and reads 1000x750, so the read is never smaller
        // than the target.
        while (options.outWidth / (options.inSampleSize * 2) >= w
                && options.outHeight / (options.inSampleSize * 2) >= h) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        // Filtering smooths the result when the sampled read is scaled to exactly w x h.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        try (OutputStream out = new FileOutputStream(savePath)) {
            return scaled.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
