package com.xiaopo.flying.puzzle.layout.straight;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/**
 * Small working replacement for the puzzle library's straight layouts (not served by the
 * registry): a picture count and a theme, see PuzzleLayout.rows.
 */
public class NumberStraightLayout extends PuzzleLayout {
    private final int theme;

    public NumberStraightLayout(int count, int theme) {
        super(rows(count, theme), 0);
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}
