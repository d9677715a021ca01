/*
 * Lists every filter type except the first entry of FilterList.TYPES, each row showing the
 * filter's thumbnail and name, with a marker on the selected row. Position -1 stands for no
 * filter, and getFilterType maps it to NONE.
 */
package pictrue.qokghi.editor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zero.magicshow.common.FilterList;
import com.zero.magicshow.common.FilterTypeHelper;
import com.zero.magicshow.core.filter.MagicFilterType;

import java.util.Arrays;

import pictrue.qokghi.editor.R;

public class CameraFilterAdapter extends SingleSelectAdapter<MagicFilterType, BaseViewHolder> {

    public CameraFilterAdapter() {
        // Defaults to -1, so no row starts marked.
        this(-1);
    }

    public CameraFilterAdapter(int selectedPosition) {
        // The sublist skips index 0 of FilterList.TYPES, so adapter position 0 holds the second
        // type.
        super(R.layout.item_camera_filter,
                Arrays.asList(FilterList.TYPES).subList(1, FilterList.TYPES.length));
        this.selectedPosition = selectedPosition;
    }

    /** The filter at the position; NONE for -1, no filter selected. */
    public MagicFilterType getFilterType(int position) {
        return position == -1 ? MagicFilterType.NONE : getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, MagicFilterType item) {
        int res = FilterTypeHelper.thumbnail(item);

        helper.setImageResource(R.id.iv_item1, res);
        helper.setText(R.id.tv_item, FilterTypeHelper.name(item));
        helper.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(item));
    }
}
