/*
 * Base for a list row whose content can be dragged left to reveal a strip of red command buttons,
 * while taps and long presses on the row go to a listener along with the row's data. initViews
 * inflates the row frame, sets the content frame to screen width and maps the subclass content
 * into it. While editable, dispatchTouchEvent detects a mostly horizontal drag and moves the
 * content by its left margin. On release it opens or closes from the speed of the last move or
 * from how far the content has moved, animating the margin with ScrollAnim. Subclasses draw the
 * data in updateData, which setData calls.
 */
package com.renrimex.control.list.grid;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renrimex.actions.Action1;
import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.Point;
import com.renrimex.ui.UIMapping;
import com.renrimex.utils.GestureUtil;
import com.renrimex.utils.LogUtil;
import com.renrimex.utils.PhoneState;
import com.renrimex.utils.UIUtil;

/**
 * define: 通用的this editable can scroll grid view item
 */
public abstract class GpMiscGridViewItem<T> extends BaseView {

    /**
     * Upper bound in milliseconds for the show and hide animations, and the time for a full-width
     * slide when no fling speed is given; the lower bound is 60 ms.
     */
    private final static int ANIM_DURATION = 300;

    private GpMiscGridViewItemListener<T> listener;

    private LinearLayout container;
    private LinearLayout cmdBtnContainer;
    private FrameLayout contentContainer;

    private View viewTopLine;
    private View viewBottomLine;

    /**
     * Only while true does dispatchTouchEvent track drags; when false every event takes the normal
     * dispatch path.
     */
    private boolean editable;

    /**
     * Content x captured when a drag is recognised; updateContainerX adds the finger's horizontal
     * travel to it.
     */
    private int downX;

    /**
     * True from the moment a drag is recognised until ACTION_UP or ACTION_CANCEL; isEditing and
     * the end of the hide animation both read it.
     */
    private boolean moving = false;

    /**
     * pointDown is the touch-down point and is reset to where the drag is recognised; pointPrev
     * and pointCurrent are the last two samples, used for the release speed.
     */
    private Point pointDown;
    private Point pointPrev;
    private Point pointCurrent;

    /**
     * System times in milliseconds taken with pointPrev and pointCurrent.
     */
    private long prevTime;
    private long currentTime;

    /**
     * Cleared once a gesture proves mostly vertical, so the rest of that gesture can no longer
     * start a drag; reset on up or cancel.
     */
    private boolean canMoving = true;

    protected View rootView;
    private T data;

    public GpMiscGridViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();

        setClickable(true);
        setFocusableInTouchMode(true);
        // BaseView has already mapped the content into this view; it is mapped again below, inside
        // the swipe container, so the first copy goes
        removeAllViews();
        // Inflate the row frame (content frame, button strip, top and bottom lines) and attach it
        // to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.item_misc_list_view, this, true);

        container = (LinearLayout) findViewById(com.renrimex.R.id.container);
        cmdBtnContainer = (LinearLayout) findViewById(R.id.cmd_button_container);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        viewTopLine = findViewById(R.id.view_top_line);
        viewBottomLine = findViewById(R.id.view_bottom_line);
        // The content frame gets the full screen width before the subclass content is mapped into
        // it.
        initContentContainer();
        // Subclasses reach their mapped content through rootView.
        rootView = UIMapping.mapping(this, contentContainer, true);

        // Taps and long presses are reported with the current data; double taps do nothing.
        GestureUtil.attachGesture(this, new Action1<Integer>() {

            @Override
            public void run(Integer gestureType) {
                //0: 单击, 1: 双击, 2: 长按
                if (gestureType == 0) {
                    if (listener != null) {
                        listener.onClick(data);
                    }
                }else if(gestureType == 1){
                }else if(gestureType == 2){
                    if (listener != null) {
                        listener.onLongClick(data);
                    }
                }
            }
        });
    }

    private void initContentContainer() {
        // The cast requires the content frame's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        params.width = (int) PhoneState.getScreenSize().width;
        contentContainer.setLayoutParams(params);
    }


    public GpMiscGridViewItemListener<T> getListener() {
        return listener;
    }

    public void setListener(GpMiscGridViewItemListener<T> listener) {
        this.listener = listener;
    }


    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Replaces all buttons with one per title, in order; each button wraps its text with 15 dp
     * side padding and fills the strip's height.
     */
    public void setEditButtons(String[] titles, int width) {
        clearCmdButtons();
        for (int i = 0; i < titles.length; i++) {
            createCmdButton(titles[i], i, width);
        }
    }

    public void setData(T data, int scrollWidth) {
        // Stored before the subclass renders it, so click callbacks and getData already see the
        // new value.
        this.data = data;
        updateData(data, scrollWidth);
    }

    public T getData() {
        return data;
    }

    protected abstract void updateData(T data, int scrollWidth);

    public boolean isEditing() {
        // True only when the content rests exactly one strip width to the left with no drag under
        // way. A zero x is excluded, so an empty strip (width 0) never counts. Example: width 200,
        // x -200 is editing; x -150 mid-animation is not.
        return contentContainer.getX() != 0 && contentContainer.getX() == -cmdBtnContainer.getWidth() && !moving;
    }

    public void cancelEditing() {
        // Speed 0 selects the distance-based duration as the content animates back to x 0.
        hideCmdButtons(0);
    }

    public void reset() {
        // Snaps shut with no animation, and unlike the hide animation it does not check moving.
        setContainerX(0);
        cmdBtnContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // In edit mode the result stays true, so this view keeps every event of the gesture
        // whatever its children return.
        boolean result = true;
        LogUtil.d("MISC", "onTouchEvent:" + event.getAction());
        if (editable) { //可以编辑
            LogUtil.d("MISC", "onTouchEvent1");
            // Coordinates are relative to this view.
            Point currentPoint = new Point(event.getX(), event.getY());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    this.pointDown = currentPoint;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    if (!moving) {
                        // A drag starts once horizontal travel beats vertical travel by more than
                        // 10 px; see isMoving.
                        if (isMoving(currentPoint)) {
                            moving = true;
                            // Stop any running show or hide animation, so the drag starts from
                            // where the content sits now.
                            contentContainer.clearAnimation();
                            downX = (int) contentContainer.getX();
                            // Rebase the drag at this point, so the content does not jump by the
                            // 10 px already travelled.
                            pointDown = currentPoint;
                            pointCurrent = currentPoint;
                            currentTime = System.currentTimeMillis();
                            //显示出btn container
                            showCmdButtonsContainer();
                            // Stop the parent from intercepting the rest of this gesture while the
                            // row is being dragged.
                            setParentInterceptTouchEvent(true);
                        }
                    }

                    if (moving) {
                        // Shift the samples, so pointPrev/prevTime and pointCurrent/currentTime
                        // always hold the last two moves.
                        this.pointPrev = pointCurrent;
                        this.prevTime = currentTime;
                        this.pointCurrent = currentPoint;
                        this.currentTime = System.currentTimeMillis();
                        this.updateContainerX();
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {

                    if (moving) {
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            LogUtil.d("TC", "=====11111111111-------------------------");
                        } else {
                            LogUtil.d("TC", "=====22222222222-------------------------");
                        }
                        // The release point becomes the last sample, so speed is measured over the
                        // final step before release.
                        this.pointCurrent = currentPoint;
                        this.currentTime = System.currentTimeMillis();
                        updateContainerX();
                        checkShowOrHide();
                    }
                    // Reset for the next gesture, even when no drag started.
                    moving = false;
                    canMoving = true;
                    setParentInterceptTouchEvent(false);
                    break;
                }
            }
            // Children still receive each event, but their result is ignored.
            super.dispatchTouchEvent(event);
            //编辑状态下始终消费该事件
        } else {
            result = super.dispatchTouchEvent(event);
        }
        return result;
    }

    public void setTopLineVisibility(boolean value) {
        viewTopLine.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    public void setBottomLineVisibility(boolean value) {
        viewBottomLine.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    protected void setContainerPadding(int left, int top, int right, int bottom) {
        container.setPadding(UIUtil.dp2px(left), UIUtil.dp2px(top), UIUtil.dp2px(right), UIUtil.dp2px(bottom));
    }

    private void clearCmdButtons() {
        cmdBtnContainer.removeAllViews();
    }

    private void createCmdButton(String title, int order, int width) {
        Button button = new Button(getContext());
        button.setBackgroundColor(Color.RED);
        button.setTextColor(Color.WHITE);
        button.setText(title);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        int padding = UIUtil.dp2px(15.0F);
        button.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cmdBtnContainer.addView(button, params);
    }

    //松手时根据滑动速度或位置决定显示还是隐藏按钮
    private void checkShowOrHide() {

        // Both samples stay null until this view's first recognised drag.
        if (pointCurrent != null && pointPrev != null) {
            double dx = pointCurrent.x - pointPrev.x;
            // dt is in seconds. Example: 12 px in 16 ms gives 750 px per second.
            double dt = (currentTime - prevTime) / 1000.0;

            //近似值，距离越近越精确
            double vx = dx / dt;
            // Converted to dp per second so that the threshold of 100 does not depend on screen
            // density; the cast drops the fraction first.
            vx = UIUtil.px2dp((int) vx);

            LogUtil.d("FLING", "velocityX:" + vx);
            // A fast flick decides by direction: rightward (positive) closes, leftward opens, and
            // the speed also sets the animation length.
            if (Math.abs(vx) > 100) {
                //显示,或者关闭
                if (vx > 0) {
                    hideCmdButtons(Math.abs(vx));
                } else {
                    showCmdButtons(Math.abs(vx));
                }
            } else {
                // A slow release opens when the content is more than half the strip width to the
                // left. Example: width 200, x -120 gives 120 > 100, so show; x -80 gives hide.
                if (-contentContainer.getX() > cmdBtnContainer.getWidth() / 2) {
                    showCmdButtons(0);
                } else {
                    hideCmdButtons(0);
                }
            }
        }
    }

    /**
     * Vertical travel larger than horizontal at any sample clears canMoving, which rules out a
     * drag for the rest of the gesture. Otherwise a drag starts when horizontal travel exceeds
     * vertical by more than 10 px. Example: dx 25, dy 8 gives 17, so true; dx 12, dy 8 gives 4, so
     * keep waiting.
     */
    private boolean isMoving(Point point) {

        boolean result = false;

        if (canMoving) {

            if (Math.abs(point.y - pointDown.y) > Math.abs(point.x - pointDown.x)) {
                canMoving = false;
            }
            else if (Math.abs(point.x - pointDown.x) - Math.abs(point.y - pointDown.y) > 10) {
                result = true;
            }
        }
        return result;
    }

    //控制父布局是否可以拦截触摸事件
    private void setParentInterceptTouchEvent(boolean disallowInterceptTouchEvent) {
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(disallowInterceptTouchEvent);
        }
    }

    private void updateContainerX() {
        // New x is the start x plus the finger travel since recognition, clamped to 0 so the
        // content never sits right of rest. Example: downX -200 and travel +50 give -150; travel
        // +250 gives 50, clamped to 0.
        int scrollX = (int) (downX + pointCurrent.x - pointDown.x);
        if (scrollX > 0) {
            LogUtil.d("FIX", "FIX X:" + scrollX);
            scrollX = 0;
        }
        setContainerX(scrollX);
    }

    /**
     * Position lives in the left margin, which getX reflects once layout runs.
     */
    private void setContainerX(int x) {
        FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        containerLayoutParams.leftMargin = x;
        contentContainer.setLayoutParams(containerLayoutParams);
    }

    private void showCmdButtons(double velocityX) {
        int beginX = (int) contentContainer.getX();
        // Open position is the content shifted left by the full strip width.
        double endX = -cmdBtnContainer.getWidth();
        ScrollAnim anim = new ScrollAnim(beginX, (int) endX);
        anim.setInterpolator(new DecelerateInterpolator());
        int duration;
        if (velocityX == 0) {
            // With no speed, time scales with the remaining distance: x -50 to -200 with width 200
            // gives 150 / 200 * 300 = 225 ms.
            duration = (int) ((Math.abs(-beginX + endX) / -endX) * ANIM_DURATION);
            LogUtil.d("ANIM", "duration" + duration);
        } else {
            // With a speed in units per second, time in ms is distance over speed: 150 at 500 per
            // second gives 150 / 0.5 = 300 ms.
            duration = (int) (Math.abs(-beginX + endX) / (velocityX / 1000.0));
        }
        // The duration is clamped to 60 to 300 ms.
        if (duration <= 60) {
            duration = 60;
        }
        if (duration > ANIM_DURATION) {
            duration = ANIM_DURATION;
        }
        anim.setDuration(duration);
        contentContainer.clearAnimation();
        contentContainer.startAnimation(anim);
    }


    private void hideCmdButtons(double velocityX) {
        int beginX = (int) contentContainer.getX();
        double endX = -cmdBtnContainer.getWidth();
        ScrollAnim anim = new ScrollAnim(beginX, 0);
        anim.setInterpolator(new DecelerateInterpolator());
        int duration;
        if (velocityX == 0) {
            // Closing distance is the current offset; x -100 with width 200 gives 100 / 200 * 300
            // = 150 ms, in double arithmetic because endX is a double.
            duration = (int) ((Math.abs(beginX) / -endX) * ANIM_DURATION);
            LogUtil.d("ANIM", "duration" + duration);
        } else {
            duration = (int) ((Math.abs(beginX) / (velocityX / 1000.0)));
        }
        if (duration <= 60) {
            duration = 60;
        }
        if (duration > ANIM_DURATION) {
            duration = ANIM_DURATION;
        }

        anim.setDuration(duration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hide the strip only if no new drag began during the animation, since a drag
                // shows it again.
                if (!moving) {
                    cmdBtnContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        contentContainer.clearAnimation();
        contentContainer.startAnimation(anim);
    }

    private void showCmdButtonsContainer() {
        cmdBtnContainer.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = cmdBtnContainer.getLayoutParams();
        // Match the strip's height to the content's measured height before revealing it.
        params.height = contentContainer.getHeight();
        cmdBtnContainer.setLayoutParams(params);
    }

    /**
     * Animates the content's left margin from beginX to endX by interpolated time, setting it on
     * each frame. Example: -200 to 0 at 0.25 gives -150.
     */
    class ScrollAnim extends Animation {

        private int beginX;
        private int endX;

        public ScrollAnim(int beginX, int endX) {
            this.beginX = beginX;
            this.endX = endX;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);
            int x = (int) (beginX + (interpolatedTime * (endX - beginX)));
            setContainerX(x);
        }
    }

    /**
     * Callbacks for a tap and a long press, each given the row's current data.
     */
    public interface GpMiscGridViewItemListener<T> {

        public void onClick(T data);

        public void onLongClick(T data);
    }

}
