package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/**
 * Small working replacement for the puzzle library's slant layout base (not served by the
 * registry): a layout whose inner lines lean.
 */
public abstract class SlantPuzzleLayout extends PuzzleLayout {
    protected SlantPuzzleLayout(int[] rows) {
        super(rows, 0.3f);
    }
}
