package pictrue.qokghi.editor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Arrays;

import pictrue.qokghi.editor.R;

/**
 * Lists every filter including the first, unlike CameraFilterAdapter.
 */
public class FilterAdapter extends SingleSelectAdapter<g.d.a.k.b.c.b, BaseViewHolder> {

    public FilterAdapter() {
        super(R.layout.item_filter, Arrays.asList(g.d.a.j.b.a.a));
        // Starts with the first filter selected.
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, g.d.a.k.b.c.b item) {
        int res = g.d.a.j.b.b.b(item);

        helper.setImageResource(R.id.iv_item, res);
        helper.setText(R.id.tv_item, g.d.a.j.b.b.a(item));
        // The selected row gets the alternate background, every other row the normal one.
        helper.setBackgroundResource(R.id.fl_item, getItemPosition(item) == selectedPosition ?
                R.mipmap.ic_filter_item_bg1 : R.mipmap.ic_filter_item_bg);
    }
}
