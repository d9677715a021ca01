/*
 * Pairs an icon resource with a checked icon for stickers and sticker categories. Stickers use the
 * same id for both icons; categories take theirs from a flat array read two at a time.
 */
package pictrue.qokghi.editor.entity;

import java.util.ArrayList;
import java.util.List;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.util.ThisUtils;

/**
 * A sticker or a sticker category: its icon, and the icon shown when it is checked.
 */
public class StickerModel {
    private final int icon;
    private final int checkIcon;

    public StickerModel(int icon, int checkIcon) {
        this.icon = icon;
        this.checkIcon = checkIcon;
    }

    public int getIcon() {
        return icon;
    }

    public int getCheckIcon() {
        return checkIcon;
    }

    /** the stickers of the first category */
    public static List<StickerModel> getStickerModel1() {
        List<StickerModel> list = new ArrayList<>();
        // Takes the first 18 ids from ThisUtils.getStickerList(), so that list needs at least 18
        // entries or subList throws; each id is both icon and check icon, so a sticker looks the
        // same checked or not.
        for (int id : ThisUtils.getStickerList().subList(0, 18)) {
            list.add(new StickerModel(id, id));
        }
        return list;
    }

    /** the six sticker categories */
    public static List<StickerModel> getStickerTypeModel() {
        // Six pairs of normal and selected icons; reading by twos turns these 12 entries into 6
        // models.
        int[] res = {R.mipmap.ic_sticker_type1, R.mipmap.ic_sticker_type1_sel,
                R.mipmap.ic_sticker_type2, R.mipmap.ic_sticker_type2_sel,
                R.mipmap.ic_sticker_type3, R.mipmap.ic_sticker_type3_sel,
                R.mipmap.ic_sticker_type4, R.mipmap.ic_sticker_type4_sel,
                R.mipmap.ic_sticker_type5, R.mipmap.ic_sticker_type5_sel,
                R.mipmap.ic_sticker_type6, R.mipmap.ic_sticker_type6_sel};
        List<StickerModel> list = new ArrayList<>();
        for (int i = 0; i < res.length; i += 2) {
            list.add(new StickerModel(res[i], res[i + 1]));
        }
        return list;
    }
}
