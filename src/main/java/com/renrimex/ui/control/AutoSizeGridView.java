/*
 * Grid view that measures to the full height of its content instead of the height its parent
 * offers.
 */
package com.renrimex.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView控件自适应，实现 onMeasure
 *
 */
public class AutoSizeGridView extends GridView {

    public AutoSizeGridView(Context context) {
        super(context);
    }

    public AutoSizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 (536870911) fits beside the two mode bits of a MeasureSpec.
        // AT_MOST with it lets every row count toward the height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

}
