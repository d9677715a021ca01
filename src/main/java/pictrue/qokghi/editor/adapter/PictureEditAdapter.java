/*
 * Shows the edit tool buttons from PictureEditModel.loadData, with none selected at start. Each
 * button draws its selected icon when its position is the selected one and its normal icon
 * otherwise.
 */
package pictrue.qokghi.editor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.entity.PictureEditModel;

public class PictureEditAdapter extends SingleSelectAdapter<PictureEditModel, BaseViewHolder> {

    public PictureEditAdapter() {
        super(R.layout.item_picture_edit, PictureEditModel.loadData());
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureEditModel item) {
        QMUIAlphaImageButton button = (QMUIAlphaImageButton) helper.getView(R.id.qib_item);
        button.setImageResource(getItemPosition(item) == selectedPosition ? item.getSelRes() : item.getNorRes());
    }
}
