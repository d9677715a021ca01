/*
 * Builds unique file names for new pictures and shares a saved picture through the system chooser,
 * turning its path into a FileProvider content URI that the receiving app may read.
 */
package pictrue.qokghi.editor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * File names for new pictures, and sharing a saved picture.
 */
public final class FileHelper {
    // 同一毫秒内连续生成（如批量压缩）也不重名
    private static final AtomicInteger COUNT = new AtomicInteger();

    private FileHelper() {
    }

    public static String generateFileName() {
        // Each call takes a new counter value, so two calls within the same millisecond still give
        // different names.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date()) + "_" + COUNT.incrementAndGet();
    }

    public static void shareFile(Context context, String path) {
        // The authority must equal the provider's authority in the manifest, and the file must lie
        // under a path the provider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享图片");
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
