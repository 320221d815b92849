/*
 * TextView that centres its text and, in onDraw, strokes a rounded frame around it with a 1 dp
 * line and 5 dp corners.
 */
package com.bridarix.zxcUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text view framed by a rounded rectangle. The frame colour is set apart from the text colour.
 */
public class CircleAngleTitleView extends TextView {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frameRect = new RectF();

    public CircleAngleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(ScreenUtils.dip2px(context, 1));
        // Read after super has applied the XML attributes, so the frame starts in the text colour
        // until setFrameColor changes it.
        framePaint.setColor(getCurrentTextColor());
    }

    public void setFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = framePaint.getStrokeWidth() / 2;
        // The stroke is centred on the path, so insetting by half its width keeps it inside the
        // view; with a 2 px line the rect runs from 1 to width - 1.
        frameRect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = ScreenUtils.dip2px(getContext(), 5);
        canvas.drawRoundRect(frameRect, radius, radius, framePaint);
        // Drawn after the frame, so the text lies on top.
        super.onDraw(canvas);
    }
}
