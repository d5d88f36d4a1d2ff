/*
 * Turns raw touch events on a View into callbacks through a GestureDetector. attachGesture reports
 * taps and long presses as the integer codes below, and attachFlingGesture reports fling
 * velocities. Each method replaces the view's OnTouchListener, so when both are attached to one
 * view only the later one stays active.
 */
package com.renrimex.utils;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renrimex.actions.Action1;
import com.renrimex.actions.Action2;

public class GestureUtil {
    /**
     * The listener below passes the literals 0, 1 and 2, which match these three codes.
     */
    public final static int GESTURE_SINGLE_TAP = 0;
    public final static int GESTURE_DOUBLE_TAP = 1;
    public final static int GESTURE_LONG_PRESS = 2;

    public static void attachGesture(View view, Action1<Integer> action) {

        final GestureDetector gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The first tap of a double tap has already fired onSingleTapUp, so a double tap
                // reports 0 and then 1.
                action.run(1);
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                action.run(2);
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // onSingleTapUp fires on the up of any quick tap without waiting to rule out a
                // double tap.
                action.run(0);
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // onDown isn't overridden, so the detector returns false for ACTION_DOWN; the view
                // only keeps getting the rest of the gesture if it consumes the down itself, for
                // example when it is clickable.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public static void attachFlingGesture(View view, Action2<Float, Float> action) {
        final GestureDetector gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocities are in pixels per second along each axis, signed by direction.
                action.run(velocityX, velocityY);
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Logs every touch event the view receives, not only flings.
                Log.d("GESTURE", "onTouch");
                return gestureDetector.onTouchEvent(event);
            }
        });
    }
}
