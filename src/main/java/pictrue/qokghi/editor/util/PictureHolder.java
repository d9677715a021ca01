package pictrue.qokghi.editor.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pictrue.qokghi.editor.App;

/**
 * The pictures the editing screens hand each other: pictureBitmap is the one being edited,
 * resultBitmap the one the save screen saves. Also the editor's colours and frames.
 */
public class PictureHolder {
    /**
     * These are static, so they outlive the screens and hold their bitmaps until reassigned. They
     * stay null until a screen sets them.
     */
    public static Bitmap pictureBitmap;
    public static Bitmap resultBitmap;

    /** 涂鸦和文字的颜色 */
    public static List<Integer> getColors() {
        // Each call builds a new, changeable list, so a caller can edit its copy without affecting
        // others.
        return new ArrayList<>(Arrays.asList(0xFFFF0000, 0xFFFF9500, 0xFFFFCC00, 0xFF34C759, 0xFF5AC8FA,
                0xFF007AFF, 0xFFAF52DE, 0xFFFF2D92, 0xFFFFFFFF, 0xFF000000));
    }

    /** 相框缩略图，第 0 个是从相册选择 */
    public static List<Integer> getFrames() {
        // The range 0 to 8 is inclusive: nine entries, and index 0 is the pick-from-gallery entry.
        return ids("ic_frame_", 0, 8);
    }

    /** the mipmaps prefix + first .. prefix + last */
    static List<Integer> ids(String prefix, int first, int last) {
        Context context = App.getContext();
        List<Integer> list = new ArrayList<>();
        // Both ends are inclusive. A missing mipmap gives id 0 from getIdentifier and still takes
        // its slot, so positions stay aligned with the matching list.
        for (int i = first; i <= last; i++) {
            list.add(context.getResources().getIdentifier(prefix + i, "mipmap", context.getPackageName()));
        }
        return list;
    }
}
