/*
 * Lists the frame images from PictureHolder.getFrames with the second entry selected at start, and
 * marks the selected frame.
 */
package pictrue.qokghi.editor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.util.PictureHolder;

public class FrameAdapter extends SingleSelectAdapter<Integer, BaseViewHolder> {

    public FrameAdapter() {
        super(R.layout.item_frame, PictureHolder.getFrames());

        selectedPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item1, item);

        int index = getItemPosition(item);

        // Position 0 never shows the marker, even when it is selected.
        helper.setVisible(R.id.iv_item2, index != 0 && index == selectedPosition);
    }
}
