/*
 * Lists every puzzle layout from PuzzleUtils.getAllPuzzleLayouts as a rounded card holding a
 * preview that does not respond to touch. Nothing is selected at start, and the selected card
 * swaps its background and line colors.
 */
package pictrue.qokghi.editor.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import pictrue.qokghi.editor.R;

public class JigsawAdapter extends SingleSelectAdapter<PuzzleLayout, BaseViewHolder> {

    public JigsawAdapter() {
        super(R.layout.item_jigsaw_model, PuzzleUtils.getAllPuzzleLayouts());
        // -1 leaves every card in the unselected style until setSelectedPosition picks one.
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, PuzzleLayout item) {
        QMUIFrameLayout layout = (QMUIFrameLayout) helper.findView(R.id.qfl_item);
        // The card corner radius is 5 dp.
        layout.setRadius(QMUIDisplayHelper.dp2px(getContext(), 5));

        SquarePuzzleView puzzleView = (SquarePuzzleView) helper.getView(R.id.item_puzzle);
        puzzleView.setNeedDrawLine(true);
        puzzleView.setNeedDrawOuterLine(true);
        puzzleView.setTouchEnable(false);
        puzzleView.setPuzzleLayout(item);
        // Each bind sets both colors, because a recycled card may still carry the other style from
        // its last item.
        if (getItemPosition(item) == selectedPosition) {
            layout.setBackgroundColor(Color.parseColor("#FFEC44"));
            puzzleView.setLineColor(Color.BLACK);
        } else {
            layout.setBackgroundColor(Color.parseColor("#412B5F"));
            puzzleView.setLineColor(Color.WHITE);
        }
    }
}
