/*
 * Pairs a normal and a selected icon resource for each editor tool; loadData builds the list from
 * one flat array read two at a time.
 */
package pictrue.qokghi.editor.entity;

import java.util.ArrayList;
import java.util.List;

import pictrue.qokghi.editor.R;

/**
 * A tool of the picture editor, with its normal and selected icons.
 */
public class PictureEditModel {
    private final int norRes;
    private final int selRes;

    public PictureEditModel(int norRes, int selRes) {
        this.norRes = norRes;
        this.selRes = selRes;
    }

    public int getNorRes() {
        return norRes;
    }

    public int getSelRes() {
        return selRes;
    }

    /** 滤镜、涂鸦、贴纸、特效、调整、相框、文字, in the order of the editor's panels */
    public static List<PictureEditModel> loadData() {
        // Entries alternate normal and selected, so the array length must stay even; with an odd
        // length res[i + 1] would run past the end.
        int[] res = {R.mipmap.ic_edit_filter_nor, R.mipmap.ic_edit_filter_sel,
                R.mipmap.ic_edit_graffiti_nor, R.mipmap.ic_edit_graffiti_sel,
                R.mipmap.ic_edit_sticker_nor, R.mipmap.ic_edit_sticker_sel,
                R.mipmap.ic_edit_effects_nor, R.mipmap.ic_edit_effects_sel,
                R.mipmap.ic_edit_adjust_nor, R.mipmap.ic_edit_adjust_sel,
                R.mipmap.ic_edit_frame_nor, R.mipmap.ic_edit_frame_sel,
                R.mipmap.ic_edit_txt_nor, R.mipmap.ic_edit_txt_sel};
        List<PictureEditModel> list = new ArrayList<>();
        // Steps by 2: the seven pairs give seven models, each taking res[i] as the normal icon and
        // res[i + 1] as the selected one.
        for (int i = 0; i < res.length; i += 2) {
            list.add(new PictureEditModel(res[i], res[i + 1]));
        }
        return list;
    }
}
