/*
 * Shows typefaces as text rows drawn in each face and marks the selected one by its background.
 * The list starts empty, and position 0 counts as selected once items are added.
 */
package pictrue.qokghi.editor.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import pictrue.qokghi.editor.R;

public class TypefaceAdapter extends SingleSelectAdapter<Typeface, BaseViewHolder> {

    public TypefaceAdapter() {
        super(R.layout.item_typeface);
        this.selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, Typeface item) {
        TextView tv = (TextView) helper.getView(R.id.tv_item);
        tv.setTypeface(item);

        tv.setBackgroundResource(getItemPosition(item) == selectedPosition ?
                R.mipmap.ic_txt_typeface_sel : R.mipmap.ic_txt_typeface_nor);
    }
}
