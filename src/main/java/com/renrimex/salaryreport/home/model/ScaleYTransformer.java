/*
 * Shrinks a RecyclerView child vertically the further its left edge sits from the centered
 * position, measured with 90% of both widths.
 */
package com.renrimex.salaryreport.home.model;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

@SuppressWarnings("unused")
public class ScaleYTransformer implements BaseTransformer {
    private float mScaleRatio = 0.001f;

    @Override
    public void applyToView(View v, RecyclerView parent) {
        float pageWidth = v.getWidth() * 0.9f;
        float parentWidth = parent.getWidth() * 0.9f;
        // The view's x is truncated to an int, and the centered offset is subtracted. Example:
        // parent 1000 and view 600 give an offset of (900-540)/2=180. A view at x=380 gives
        // left=200, futureScale=20 and scale=0.98, while a view at x=180 keeps scale 1.
        float left = (int) v.getX() - (parentWidth - pageWidth) / 2;
        float futureScale = Math.abs(left / 10);
        float scale = 1 - futureScale * mScaleRatio;
        ViewCompat.setScaleY(v, scale);
    }
}
