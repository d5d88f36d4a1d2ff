/*
 * A Glide bitmap transformation that crops the centred square of an image, draws it as an
 * anti-aliased circle, and strokes a ring over its edge. The constructor converts the stroke width
 * from dp to pixels and prepares the border Paint once. transform ignores the requested output
 * size and passes the bitmap to circleCrop, which works out the square, circle and ring from the
 * source size and the border width.
 */
package com.renrimex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleWithBorder extends BitmapTransformation {

    private Paint mBorderPaint;
    private float mBorderWidth;

    public GlideCircleWithBorder(Context context,int strokeWidth, int strokeColor) {
        // Uses the system display density, not the passed context: strokeWidth 3 at density 2.0
        // gives a 6 px border.
        mBorderWidth =  Resources.getSystem().getDisplayMetrics().density *strokeWidth;
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(strokeColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return circleCrop(pool, bitmap);
    }

    private  Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The square side is the shorter edge minus half the border, truncated: a 200x300 source
        // with a 6 px border gives 197.
        int size = (int) (Math.min(source.getWidth(), source.getHeight())-(mBorderWidth/2));
        // Centres the crop: for that example x = (200 - 197) / 2 = 1 and y = (300 - 197) / 2 = 51.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // Takes a pooled bitmap of the exact size when one is available, instead of allocating a
        // new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // Outside the circle nothing is drawn, so those pixels keep the result bitmap's initial
        // contents, transparent for a newly created one.
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if(mBorderPaint != null) {
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the bitmap: r = 98.5 with a 6 px width puts the ring at 95.5,
            // spanning 92.5 to 98.5.
            float borderRadius = r -(mBorderWidth/2);
            canvas.drawCircle(r, r, borderRadius, mBorderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    public String getId() {
        return getClass().getName();
    }

}
