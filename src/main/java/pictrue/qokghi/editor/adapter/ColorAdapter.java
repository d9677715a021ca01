/*
 * Shows the colors from PictureHolder.getColors as tinted swatches, with the first one selected at
 * start.
 */
package pictrue.qokghi.editor.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.util.PictureHolder;

public class ColorAdapter extends SingleSelectAdapter<Integer, BaseViewHolder> {

    public ColorAdapter() {
        super(R.layout.item_graffiti_color, PictureHolder.getColors());
        this.selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        ((ImageView) helper.getView(R.id.iv_item1)).setColorFilter(item);

        // The marker shows only when this row's position equals selectedPosition, so it moves when
        // setSelectedPosition rebinds the old and new rows.
        helper.setVisible(R.id.iv_item2, getItemPosition(item) == selectedPosition);
    }

}
