/*
 * AdapterView that places every adapter item side by side in one row and scrolls by moving them,
 * with no recycling. fillChildren rebuilds the children whenever mDataChanged is set. onMeasure
 * sizes them to their own widths and a shared height, onLayout works out mMaxX from the total
 * width, and positionChildren places them shifted left by mOffsetX. A touch that moves past the
 * slop drags mOffsetX, and a fast release starts a Scroller fling that computeScroll applies frame
 * by frame. A tap with no drag calls performItemClick on the child under it.
 */
package com.renrimex.ui.control;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平滚动的列表，所有行一次建好，左右拖动或甩动滚动，点击行回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * setAdapter and adapter notifications set this. fillChildren rebuilds only while it is set,
     * and it starts true so the first measure creates the rows.
     */
    private boolean mDataChanged = true;
    /**
     * Horizontal scroll in pixels: each child is placed at its running x minus this value.
     */
    private int mOffsetX = 0;
    /**
     * Total child width minus the inner width, never below 0. It stays 0 until the first layout,
     * so scrolling before then is clamped to 0.
     */
    private int mMaxX = 0;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFling;
    private float mDownX;
    private float mLastX;
    /**
     * True once a gesture has moved past mTouchSlop. It turns moves into scrolling and suppresses
     * the click on release.
     */
    private boolean mDragging;

    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        // onInvalidated also resets the offset to the start. onChanged keeps it and lets onLayout
        // pull it back if the content shrank.
        @Override
        public void onInvalidated() {
            mDataChanged = true;
            mOffsetX = 0;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so its notifications no longer reach this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mDataChanged = true;
        mOffsetX = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Selection is not supported: getSelectedView returns null and setSelection ignores the
     * position.
     */
    @Override
    public void setSelection(int position) {
    }

    /**
     * 滚动到水平位置 x
     */
    public void scrollTo(int x) {
        // Stops any fling so the next computeScroll does not overwrite the new offset. Example
        // with mMaxX 300: scrollTo(450) sets 300 and scrollTo(-20) sets 0. positionChildren then
        // moves the existing children without a layout pass.
        mScroller.forceFinished(true);
        mOffsetX = Math.max(0, Math.min(x, mMaxX));
        positionChildren();
    }

    private void fillChildren() {
        if (!mDataChanged) return;
        mDataChanged = false;
        // Old children are offered back to getView by index as convertView, so an adapter that
        // reuses them keeps the same view for each position.
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        // removeAllViewsInLayout and addViewInLayout change the children without requesting
        // another layout. This matters because this method runs during measure and layout.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
            if (child == null) continue;
            // A view still attached to another parent is removed from it first, since a view can
            // have only one parent.
            if (child.getParent() instanceof ViewGroup && child.getParent() != this) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Children without layout params get wrap_content in both directions.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    /**
     * Width is exact for a positive params width and otherwise unconstrained, so match_parent and
     * wrap_content children take their natural width. Height is exact for a positive params height
     * and otherwise follows the row's spec.
     */
    private void measureChild(View child, int heightSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int w = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : heightSpec;
        child.measure(w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must exist before they can be measured, so a pending rebuild happens here
        // rather than waiting for onLayout.
        fillChildren();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int vPadding = getPaddingTop() + getPaddingBottom();
        // Children get the height left after padding as an upper bound, or no bound when the
        // parent gives none.
        int childSpec = heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - vPadding), MeasureSpec.AT_MOST);
        int maxH = 0;
        int totalW = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, childSpec);
            maxH = Math.max(maxH, child.getMeasuredHeight());
            totalW += child.getMeasuredWidth();
        }
        // Only an unspecified width takes the children's total; at_most and exactly both use the
        // given size. Content wider than the view is therefore scrolled rather than grown into.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? totalW + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Example: at_most 200 with a tallest child of 150 and 10 padding top and bottom gives
            // 170, while a 250-tall child gives 200.
            height = Math.min(heightSize, maxH + vPadding);
        } else {
            height = maxH + vPadding;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fillChildren();
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(0, bottom - top - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST);
        int totalW = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children created by a rebuild in this pass, or that have asked for layout, lack a
            // current measurement from onMeasure. They are measured against the final inner
            // height.
            if (child.isLayoutRequested() || child.getMeasuredHeight() == 0) {
                measureChild(child, childSpec);
            }
            totalW += child.getMeasuredWidth();
        }
        // Example: children of 120, 120 and 200 in a 300 pixel view with 10 padding on each side
        // give 440 - 280 = 160 as the furthest scroll.
        mMaxX = Math.max(0, totalW - (right - left - getPaddingLeft() - getPaddingRight()));
        // Pulls back an offset left over from wider content after the data shrinks.
        if (mOffsetX > mMaxX) mOffsetX = mMaxX;
        positionChildren();
    }

    private void positionChildren() {
        // Children are laid out end to end, starting at the left padding minus the offset. With
        // offset 50, the first child starts 50 pixels left of the padding.
        int x = getPaddingLeft() - mOffsetX;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, top, x + w, top + child.getMeasuredHeight());
            x += w;
        }
        // Requests a redraw at the new positions, since scrollTo and computeScroll reposition
        // children outside a layout pass.
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScroll runs during drawing. While the fling lasts, each step moves the children
        // and postInvalidate asks for another frame, which calls this method again.
        if (mScroller.computeScrollOffset()) {
            mOffsetX = Math.max(0, Math.min(mScroller.getCurrX(), mMaxX));
            positionChildren();
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The gesture is watched but not claimed until it moves past the touch slop, so children
        // still get taps. Once it does, returning true sends the rest of the gesture to
        // onTouchEvent, and the parent is told not to take it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                mScroller.forceFinished(true);
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // mLastX is reset to where the drag begins, so the first scroll step does not
                    // jump by the slop distance.
                    mLastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // ACTION_DOWN reaches here when no child consumed it. Returning true keeps the rest of
            // the gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                mScroller.forceFinished(true);
                trackVelocity(ev, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // The offset grows by how far the finger moved left: mLastX 300 and x 280 add
                    // 20, shifting the content left.
                    scrollTo(mOffsetX + (int) (mLastX - ev.getX()));
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev, false);
                if (mDragging) {
                    // Velocity is in pixels per second. At or below the system minimum fling
                    // speed, the content stays where the drag left it.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int vx = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(vx) > mMinFling) {
                        // The velocity is negated because a finger moving right (positive vx) must
                        // lower the offset. The fling is bounded by 0 and mMaxX, and computeScroll
                        // plays it out.
                        mScroller.fling(mOffsetX, 0, -vx, 0, 0, mMaxX, 0, 0);
                        postInvalidate();
                    }
                } else {
                    // A release with no drag is a tap, and clickAt looks for the child whose
                    // bounds hold the point.
                    clickAt((int) ev.getX(), (int) ev.getY());
                }
                mDragging = false;
                return true;
            // A cancelled gesture neither flings nor clicks.
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return true;
    }

    /**
     * The tracker is created on first use and reused across gestures. reset clears it at each
     * ACTION_DOWN so velocity reflects only the current gesture.
     */
    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        if (reset) {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void clickAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                // Child index i is passed as the adapter position, and its id is taken from the
                // adapter at that index.
                performItemClick(child, i, mAdapter.getItemId(i));
                return;
            }
        }
    }
}
