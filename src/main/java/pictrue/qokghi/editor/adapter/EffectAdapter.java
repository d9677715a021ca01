/*
 * Shows effect images by resource id and tracks one selected id instead of a position;
 * selectEffect swaps the selection and rebinds only the rows holding the old and new ids.
 */
package pictrue.qokghi.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import pictrue.qokghi.editor.R;

public class EffectAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Starts at -1, so no row shows the marker until selectEffect is given an id that is in the
     * list.
     */
    private Integer selectedId = -1;

    public EffectAdapter(List<Integer> effectList) {
        super(R.layout.item_special_effects, effectList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item1, item);
        helper.setVisible(R.id.iv_item2, selectedId.equals(item));
    }

    public boolean selectEffect(Integer effectId) {

        // Picking the current id again returns false and rebinds nothing.
        if (selectedId.equals(effectId)) {
            return false;
        }

        int oldIndex = getItemPosition(selectedId);
        int newIndex = getItemPosition(effectId);

        selectedId = effectId;

        // An id that is not in the list gives -1 here, and that row is not notified.
        if (oldIndex != -1) {
            notifyItemChanged(oldIndex);
        }

        if (newIndex != -1) {
            notifyItemChanged(newIndex);
        }

        return true;
    }
}
