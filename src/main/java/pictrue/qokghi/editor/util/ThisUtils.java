package pictrue.qokghi.editor.util;

import java.util.List;

/**
 * The editing screens' shared pictures under the name some callers use; ThisUtils.pictureBitmap
 * is PictureHolder.pictureBitmap. Also the editor's sticker, special-effect and frame pictures,
 * each list as icons and as the big pictures put on the picture, position for position.
 */
public class ThisUtils extends PictureHolder {

    public static List<Integer> getStickerList() {
        // Each icon list must use the same range as its big-picture list, 1 to 102 here, so that
        // index i of one matches index i of the other.
        return ids("ic_sticker_", 1, 102);
    }

    public static List<Integer> getStickerBigList() {
        return ids("ic_sticker_big_", 1, 102);
    }

    public static List<Integer> getSpecialEffectsList() {
        return ids("ic_effect_", 1, 15);
    }

    public static List<Integer> getSpecialEffectsBigList() {
        return ids("ic_effect_big_", 1, 15);
    }

    public static List<Integer> getMoreSpecialEffectsList() {
        // Both "more" lists span 1 to 58 inclusive, 58 entries each. Changing one range without
        // the other breaks the pairing.
        return ids("ic_effect_more_", 1, 58);
    }

    public static List<Integer> getMoreSpecialEffectsBigList() {
        return ids("ic_effect_more_big_", 1, 58);
    }

    /** 相框大图，与 getFrames() 一一对应 */
    public static List<Integer> getFrameBigList() {
        // The range 0 to 8 matches getFrames(), index 0 included, so frame positions line up.
        return ids("ic_frame_big_", 0, 8);
    }
}
