package com.xiaopo.flying.puzzle.layout.slant;

import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

/**
 * Small working replacement for the puzzle library's slant layouts (not served by the registry):
 * a picture count and a theme, see PuzzleLayout.rows.
 */
public class NumberSlantLayout extends SlantPuzzleLayout {
    private final int theme;

    public NumberSlantLayout(int count, int theme) {
        super(rows(count, theme));
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}
