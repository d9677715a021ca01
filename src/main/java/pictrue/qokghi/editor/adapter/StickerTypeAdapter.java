/*
 * Lists sticker categories from StickerModel.getStickerTypeModel, with none selected at start.
 * Each category shows its check icon when it is selected and its plain icon otherwise.
 */
package pictrue.qokghi.editor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.entity.StickerModel;

public class StickerTypeAdapter extends SingleSelectAdapter<StickerModel, BaseViewHolder> {

    public StickerTypeAdapter() {
        super(R.layout.item_sticker_type, StickerModel.getStickerTypeModel());
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerModel item) {
        helper.setImageResource(R.id.iv_item,
                getItemPosition(item) == selectedPosition ? item.getCheckIcon() : item.getIcon());
    }

}
