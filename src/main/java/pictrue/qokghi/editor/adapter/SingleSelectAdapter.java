/*
 * Base for adapters where at most one row is selected, tracked by its position. Subclasses set
 * selectedPosition in their constructors and compare each row's position to it in convert.
 * setSelectedPosition rebinds only the old and new rows, so the marker moves without a full
 * refresh.
 */
package pictrue.qokghi.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SingleSelectAdapter<T, VH extends BaseViewHolder>
        extends BaseQuickAdapter<T, VH> {

    /**
     * A negative value means nothing is selected; the subclasses use -1 for that.
     */
    protected int selectedPosition;

    public SingleSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SingleSelectAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public T getSelectedItem() {
        // Positions out of range, including -1, give null instead of an exception;
        // getSelectedItemOrNull works the same way.
        if (selectedPosition < 0 || selectedPosition >= getItemCount())
            return null;
        return getItem(selectedPosition);
    }

    public T getSelectedItemOrNull() {
        if (selectedPosition < 0 || selectedPosition >= getItemCount())
            return null;
        return getItem(selectedPosition);
    }

    public boolean setSelectedPosition(int position) {

        // Returns false without notifying when the position is already selected or lies past the
        // last row.
        if (selectedPosition == position)
            return false;

        if (position > getItemCount() - 1) {
            return false;
        }

        int lastSelectedPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(lastSelectedPosition);
        notifyItemChanged(selectedPosition);

        return true;
    }

    public boolean selectItem(T item) {
        return setSelectedPosition(getItemPosition(item));
    }
}
