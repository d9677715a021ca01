/*
 * Shows the sticker models from StickerModel.getStickerModel1 by their icons, using the same row
 * layout as StickerIconAdapter and keeping no selection state.
 */
package pictrue.qokghi.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.entity.StickerModel;

public class StickerModelAdapter extends BaseQuickAdapter<StickerModel, BaseViewHolder> {

    public StickerModelAdapter() {
        super(R.layout.item_sticker, StickerModel.getStickerModel1());
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerModel item) {
        helper.setImageResource(R.id.iv_item, item.getIcon());
    }

}
