package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Small working replacement for the puzzle library's square view (not served by the registry):
 * draws a PuzzleLayout in a square, one picture per area in the order added (centre-cropped),
 * the lines between the areas and the outer line in the line colour. With touch on, dragging
 * from one area to another swaps their pictures.
 */
public class SquarePuzzleView extends View {
    private final List<Bitmap> pieces = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint piecePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private PuzzleLayout layout;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private boolean touchEnable = true;
    private int downArea = -1;

    public SquarePuzzleView(Context context) {
        this(context, null);
    }

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        this.layout = layout;
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /** the picture of the next empty area */
    public void addPiece(Bitmap piece) {
        pieces.add(piece);
        invalidate();
    }

    /** the puzzle drawn into a size x size bitmap */
    public Bitmap createBitmap(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        drawPuzzle(new Canvas(bitmap), size);
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPuzzle(canvas, getWidth());
    }

    private void drawPuzzle(Canvas canvas, float size) {
        if (layout == null) {
            return;
        }
        float width = Math.max(2, size / 100);
        linePaint.setStrokeWidth(width);
        for (int i = 0; i < layout.getAreaCount() && i < pieces.size(); i++) {
            PointF[] area = layout.getArea(i);
            Path path = new Path();
            path.moveTo(area[0].x * size, area[0].y * size);
            for (PointF p : area) {
                path.lineTo(p.x * size, p.y * size);
            }
            path.close();
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            Bitmap piece = pieces.get(i);
            float scale = Math.max(bounds.width() / piece.getWidth(), bounds.height() / piece.getHeight());
            float w = piece.getWidth() * scale / 2, h = piece.getHeight() * scale / 2;
            canvas.save();
            canvas.clipPath(path);
            canvas.drawBitmap(piece, null, new RectF(bounds.centerX() - w, bounds.centerY() - h,
                    bounds.centerX() + w, bounds.centerY() + h), piecePaint);
            canvas.restore();
        }
        // lines over all the pictures
        for (int i = 0; needDrawLine && i < layout.getAreaCount(); i++) {
            PointF[] area = layout.getArea(i);
            for (int k = 0; k < area.length; k++) {
                PointF p = area[k], q = area[(k + 1) % area.length];
                // edges on the square's border belong to the outer line
                if (!(p.x == q.x && (p.x == 0 || p.x == 1) || p.y == q.y && (p.y == 0 || p.y == 1))) {
                    canvas.drawLine(p.x * size, p.y * size, q.x * size, q.y * size, linePaint);
                }
            }
        }
        if (needDrawOuterLine) {
            canvas.drawRect(width / 2, width / 2, size - width / 2, size - width / 2, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || layout == null || getWidth() == 0) {
            return false;
        }
        int area = layout.areaAt(event.getX() / getWidth(), event.getY() / getHeight());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downArea = area;
        } else if (event.getAction() == MotionEvent.ACTION_UP && area >= 0 && downArea >= 0
                && area != downArea && Math.max(area, downArea) < pieces.size()) {
            Collections.swap(pieces, area, downArea);
            invalidate();
        }
        return true;
    }
}
