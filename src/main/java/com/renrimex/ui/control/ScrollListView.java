/*
 * List view that takes over a gesture once the finger has moved at least as far sideways as
 * vertically, and tells its ancestors not to intercept it.
 */
package com.renrimex.ui.control;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollListView extends AutoSizeListView {

    private float lastX;
    private float lastY;

    public ScrollListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(ev.getX() - lastX);
                float deltaY = Math.abs(ev.getY() - lastY);

                // Deltas are measured from the down point, not from the previous move. For
                // example, down at (10,10) then move to (30,15) gives dx 20 ≥ dy 5, so the list
                // intercepts. A move to (12,40) gives dx 2 < dy 30, so super's answer stands.
                if (deltaX > 0 && deltaX >= deltaY) {
                    requestDisallowInterceptTouchEvent(true);
                    intercept = true;
                }

                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
            default:
                break;
        }
        return intercept;
    }
}
