package com.xiaopo.flying.puzzle;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for the puzzle library's layout (not served by the registry): areas
 * tiling the unit square, in rows of cells. In slant layouts the lines between rows and between
 * the cells of a row lean, so the areas are quadrilaterals.
 */
public abstract class PuzzleLayout {
    private final List<PointF[]> areas = new ArrayList<>();

    /** rows[i] cells in row i; lean: how far the inner lines lean, as a part of a row or cell */
    protected PuzzleLayout(int[] rows, float lean) {
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r]; c++) {
                float left = line(c, rows[r], lean), right = line(c + 1, rows[r], lean);
                float leftBottom = line(c, rows[r], -lean), rightBottom = line(c + 1, rows[r], -lean);
                areas.add(new PointF[]{
                        new PointF(left, rowLine(r, rows.length, lean, left)),
                        new PointF(right, rowLine(r, rows.length, lean, right)),
                        new PointF(rightBottom, rowLine(r + 1, rows.length, lean, rightBottom)),
                        new PointF(leftBottom, rowLine(r + 1, rows.length, lean, leftBottom))});
            }
        }
    }

    /** line i of n across the unit, moved by lean / n unless it is an edge */
    private static float line(int i, int n, float lean) {
        return i == 0 || i == n ? (float) i / n : (i + lean) / n;
    }

    /** y of the line above row i of n at x */
    private static float rowLine(int i, int n, float lean, float x) {
        return i == 0 || i == n ? (float) i / n : (i + lean * (x - 0.5f)) / n;
    }

    /** the rows of a theme: 1 one row, 2 one column, else a grid as square as can be */
    protected static int[] rows(int count, int theme) {
        int n = theme == 1 ? 1 : theme == 2 ? count : (int) Math.ceil(Math.sqrt(count));
        int[] rows = new int[n];
        for (int i = 0; i < n; i++) {
            rows[i] = count * (i + 1) / n - count * i / n;
        }
        return rows;
    }

    public int getAreaCount() {
        return areas.size();
    }

    /** the corners of area i, clockwise from top left, in the unit square */
    public PointF[] getArea(int i) {
        return areas.get(i);
    }

    /** the area holding the point of the unit square, or -1 */
    public int areaAt(float x, float y) {
        for (int i = 0; i < areas.size(); i++) {
            PointF[] a = areas.get(i);
            boolean in = true;
            for (int k = 0; k < a.length && in; k++) {
                PointF p = a[k], q = a[(k + 1) % a.length];
                in = (q.x - p.x) * (y - p.y) - (q.y - p.y) * (x - p.x) >= 0;
            }
            if (in) {
                return i;
            }
        }
        return -1;
    }
}
