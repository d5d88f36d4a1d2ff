/*
 * Extends ScrollView to report scroll offsets, arrival at the bottom and the end of a scroll to
 * one listener. Touches are watched in dispatchTouchEvent: on release it starts idleCheck, a 50 ms
 * poll that reposts itself until the scroll position stops changing and then reports
 * SCROLL_STATE_IDLE. A new touch cancels the poll. Idle is the only state ever reported.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView：滚动位置、到底、手指滚动或甩动停止（状态0）
 */
public class ListenedScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);

        void onBottomArrived();

        void onScrollStateChanged(ListenedScrollView view, int scrollState);
    }

    public static final int SCROLL_STATE_IDLE = 0;

    private OnScrollListener onScrollListener;
    private boolean touching;
    private int lastY;

    /**
     * 松手后每50ms检查一次，位置不再变化即为停止
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // Never reports idle while a finger is on the view.
            if (touching) return;
            if (getScrollY() == lastY) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(ListenedScrollView.this, SCROLL_STATE_IDLE);
                }
            } else {
                lastY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public ListenedScrollView(Context context) {
        super(context);
    }

    public ListenedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                removeCallbacks(idleCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Records the release position so the first check, 50 ms later, can tell whether a
                // fling is still moving.
                lastY = getScrollY();
                // Clears any pending check so only one poll chain runs at a time.
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, 50);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener == null) return;
        onScrollListener.onScrollChanged(l, t, oldl, oldt);
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // Fires on every scroll change at or past the bottom, not just once. Example: child 2000
        // tall, view 800 tall and t 1200 give 2000 >= 2000.
        if (child != null && t + getHeight() >= child.getMeasuredHeight()) {
            onScrollListener.onBottomArrived();
        }
    }
}
