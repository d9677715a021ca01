package pictrue.qokghi.editor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Arrays;

import pictrue.qokghi.editor.R;

/**
 * Lists every filter from the shared array except the first entry.
 */
public class CameraFilterAdapter extends SingleSelectAdapter<g.d.a.k.b.c.b, BaseViewHolder> {

    public CameraFilterAdapter() {
        this(-1);
    }

    /**
     * A default of -1 means no filter is shown as selected.
     */
    public CameraFilterAdapter(int selectedPosition) {
        super(R.layout.item_camera_filter,
                Arrays.asList(g.d.a.j.b.a.a).subList(1, g.d.a.j.b.a.a.length));
        this.selectedPosition = selectedPosition;
    }

    /** The filter at the position; NONE for -1, no filter selected. */
    public g.d.a.k.b.c.b getFilterType(int position) {
        return position == -1 ? g.d.a.k.b.c.b.NONE : getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, g.d.a.k.b.c.b item) {
        int res = g.d.a.j.b.b.b(item);

        helper.setImageResource(R.id.iv_item1, res);
        helper.setText(R.id.tv_item, g.d.a.j.b.b.a(item));
        helper.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(item));
    }
}
