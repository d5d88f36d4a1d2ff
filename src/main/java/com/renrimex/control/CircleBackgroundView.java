/*
 * View that draws a filled circle in a chosen color, white by default, over its normal drawing.
 */
package com.renrimex.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleBackgroundView extends View {
    private int color = Color.WHITE;

    private Paint paint;

    public CircleBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updatePaint();
    }

    public CircleBackgroundView(Context context) {
        this(context, null);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        updatePaint();
    }

    private void updatePaint() {
        // A fresh paint, then invalidate so the new color is drawn.
        paint = new Paint();
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Center and radius come from half the width: width 100 gives center (50, 50) and radius
        // 50; a height below the width clips the circle.
        int c = getWidth() / 2;
        canvas.drawCircle(c, c, c, paint);
    }
}
