/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view, with an 8dp
 * corner radius. onDraw rebuilds the path from the current width and height on every draw, so a
 * size change needs no extra handling. The save and restore keep the clip from affecting later
 * drawing on the same canvas.
 */
package com.renrimex.salaryreport.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.renrimex.utils.UIUtil;

/**
 * 圆角图片
 */
public class RoundedImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = UIUtil.dp2px(8f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
