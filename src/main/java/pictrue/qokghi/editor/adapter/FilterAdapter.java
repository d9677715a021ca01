/*
 * Lists every type in FilterList.TYPES with its thumbnail and name, with position 0 selected at
 * start. The selected filter is marked by swapping its frame background between two images.
 */
package pictrue.qokghi.editor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zero.magicshow.common.FilterList;
import com.zero.magicshow.common.FilterTypeHelper;
import com.zero.magicshow.core.filter.MagicFilterType;

import java.util.Arrays;

import pictrue.qokghi.editor.R;

public class FilterAdapter extends SingleSelectAdapter<MagicFilterType, BaseViewHolder> {

    public FilterAdapter() {
        // Unlike CameraFilterAdapter, index 0 of FilterList.TYPES is kept, so position 0 here is
        // that first type.
        super(R.layout.item_filter, Arrays.asList(FilterList.TYPES));
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, MagicFilterType item) {
        int res = FilterTypeHelper.thumbnail(item);

        helper.setImageResource(R.id.iv_item, res);
        helper.setText(R.id.tv_item, FilterTypeHelper.name(item));
        helper.setBackgroundResource(R.id.fl_item, getItemPosition(item) == selectedPosition ?
                R.mipmap.ic_filter_item_bg1 : R.mipmap.ic_filter_item_bg);
    }
}
