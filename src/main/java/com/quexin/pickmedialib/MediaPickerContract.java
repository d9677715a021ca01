package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens the system picker for the asked media type (several items when max > 1) and turns what
 * comes back into readable files: a content item is copied into the app's cache. The result is
 * "picked" only when between min and max items (with the ones given in) came back.
 */
public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {
    // static: a contract made anew after the activity is recreated still reads the last request
    private static MediaPickerParameter parameter = new MediaPickerParameter();
    /**
     * This is the application context, so the static field holds no activity. It is set in
     * createIntent and read by copyToCache.
     */
    private static Context context;

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        this.context = context.getApplicationContext();
        parameter = input;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(input.type);
        // Several items come back as ClipData only when more than one may be picked.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.max > 1);
        return intent;
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        // Starts from the items given in, so the count checked against min and max includes them.
        ArrayList<MediaModel> list = new ArrayList<>(parameter.selectedList);
        int got = 0;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ClipData clip = intent.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    got += add(list, clip.getItemAt(i).getUri());
                }
            } else if (intent.getData() != null) {
                got += add(list, intent.getData());
            }
        }
        // got > 0 needs at least one readable item from this pick. Cancelling, or getting only
        // unreadable items, gives not picked and an empty list, even when the given items alone
        // would fit. An item already in the list counts in got but does not grow the list.
        boolean picked = got > 0 && list.size() >= parameter.min && list.size() <= parameter.max;
        return new MediaPickerResult(picked, picked ? list : new ArrayList<>(), parameter.requestCode);
    }

    /** adds the item unless it is already in the list; 1 when it could be read */
    private int add(ArrayList<MediaModel> list, Uri uri) {
        // A file uri is used in place. Any other scheme is copied, and a failed copy gives null.
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri);
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return 0;
        }
        // An item already present counts as read but is not added twice.
        for (MediaModel model : list) {
            if (model.getPath().equals(path)) {
                return 1;
            }
        }
        // This decode reads bounds only. For a non-picture they stay -1 and are clamped to 0.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        list.add(new MediaModel(path, file.getName(), file.length(),
                Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)));
        return 1;
    }

    /** copies a content item to cache/picker/<item key>/<its name>, so the same item keeps one path */
    private String copyToCache(Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // The folder is named by the hex hash of the whole uri, so picking the same item again
        // writes the same file. Equal names from different uris stay in different folders.
        File folder = new File(context.getCacheDir(), "picker/" + Integer.toHexString(uri.toString().hashCode()));
        // getName() keeps only the last part of the name, so a display name holding slashes stays
        // inside the folder.
        File file = new File(folder, new File(name).getName());
        folder.mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, and the copy stops there.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
