/*
 * Shows a given list of drawable resource ids as sticker icons, one image per row, with no
 * selection state.
 */
package pictrue.qokghi.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import pictrue.qokghi.editor.R;

public class StickerIconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public StickerIconAdapter(List<Integer> data) {
        super(R.layout.item_sticker, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
    }

}
