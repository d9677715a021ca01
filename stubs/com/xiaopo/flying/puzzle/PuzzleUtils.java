package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for the puzzle library's layout list (not served by the registry).
 */
public final class PuzzleUtils {
    private PuzzleUtils() {
    }

    /** for 1 to 9 pictures: a grid, and for 2 to 4 also one row and (3, 4) one column; slant too from 2 */
    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int count = 1; count <= 9; count++) {
            int themes = count == 1 || count > 4 ? 1 : count == 2 ? 2 : 3;
            for (int theme = 0; theme < themes; theme++) {
                layouts.add(new NumberStraightLayout(count, theme));
                if (count > 1) {
                    layouts.add(new NumberSlantLayout(count, theme));
                }
            }
        }
        return layouts;
    }

    /** the layout of a line type (0 slant, else straight), picture count and theme */
    public static PuzzleLayout getPuzzleLayout(int lineType, int count, int theme) {
        return lineType == 0 ? new NumberSlantLayout(count, theme) : new NumberStraightLayout(count, theme);
    }
}
