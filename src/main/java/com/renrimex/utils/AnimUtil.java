/*
 * Slides or fades a view in and out over 200 ms and runs an optional callback when the animation
 * ends. Show methods make the view VISIBLE before animating. Hide methods do nothing and return
 * null if the view is already GONE; otherwise they set it GONE once the animation ends.
 * Directional slides use offsets measured in multiples of the view's own size.
 */
package com.renrimex.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimUtil {
    /**
     * 方向
     */
    public static final int ANIM_DIRECTION_LEFT = 0;
    public static final int ANIM_DIRECTION_TOP = 1;
    public static final int ANIM_DIRECTION_RIGHT = 2;
    public static final int ANIM_DIRECTION_BOTTOM = 3;

    /**
     * Milliseconds, shared by all four animations.
     */
    private static final int DEFAULT_DURATION = 200;

    /**
     * Returns the started animation so callers can hold or cancel it; the callback runs from
     * onAnimationEnd, not when this method returns.
     */
    public static Animation showByDirection(final View view, int direction, final Runnable completedCallback) {
        Animation anim = createInDirectionAnim(direction);

        // Set before starting, because an animation on a GONE or INVISIBLE view draws nothing.
        view.setVisibility(View.VISIBLE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (completedCallback != null) {
                    completedCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(anim);

        return anim;
    }

    public static Animation hideByDirection(final View view, int direction, final Runnable completedCallback) {

        // An already hidden view gets no animation and its callback never runs, so callers relying
        // on the callback must handle the null return.
        if (view.getVisibility() == View.GONE) {
            return null;
        }

        Animation anim = createOutDirectionAnim(direction);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A TranslateAnimation moves only the drawing, not the layout, so without GONE the
                // view would reappear at its start when the animation ends.
                view.setVisibility(View.GONE);
                if (completedCallback != null) {
                    completedCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
        return anim;

    }

    /**
     * The view starts one full width or height away from its final place on the chosen side and
     * moves to zero. For example, LEFT gives fromX -1, so a 300 px wide view begins 300 px to the
     * left. An unknown direction leaves both starts at 0, so nothing moves but the listener still
     * fires after the duration.
     */
    private static TranslateAnimation createInDirectionAnim(int direction) {
        float fromXValue = 0;
        float fromYValue = 0;

        switch (direction) {
            case ANIM_DIRECTION_LEFT:
                fromXValue = -1;
                break;
            case ANIM_DIRECTION_TOP:
                fromYValue = -1;
                break;
            case ANIM_DIRECTION_RIGHT:
                fromXValue = 1;
                break;
            case ANIM_DIRECTION_BOTTOM:
                fromYValue = 1;
                break;
        }

        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXValue,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromYValue,
                Animation.RELATIVE_TO_SELF, 0);

        anim.setDuration(DEFAULT_DURATION);

        return anim;
    }

    /**
     * Mirror of the in animation: it starts at the view's place and ends one size away; for
     * example, BOTTOM ends one full height below.
     */
    private static TranslateAnimation createOutDirectionAnim(int direction) {
        float toXValue = 0;
        float toYValue = 0;

        switch (direction) {
            case ANIM_DIRECTION_LEFT:
                toXValue = -1;
                break;
            case ANIM_DIRECTION_TOP:
                toYValue = -1;
                break;
            case ANIM_DIRECTION_RIGHT:
                toXValue = 1;
                break;
            case ANIM_DIRECTION_BOTTOM:
                toYValue = 1;
                break;
        }

        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, toXValue,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, toYValue);

        anim.setDuration(DEFAULT_DURATION);

        return anim;
    }

    public static Animation showByAlpha(final View view, final Runnable completedCallback) {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(DEFAULT_DURATION);

        view.setVisibility(View.VISIBLE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (completedCallback != null) {
                    completedCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(anim);

        return anim;
    }

    public static Animation hideByAlpha(final View view, final Runnable completedCallback) {

        if (view.getVisibility() == View.GONE) {
            return null;
        }

        // Fades from full opacity to none. Setting VISIBLE makes an INVISIBLE view show for the
        // fade before it becomes GONE.
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(DEFAULT_DURATION);
        view.setVisibility(View.VISIBLE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                if (completedCallback != null) {
                    completedCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(anim);

        return anim;

    }
}
