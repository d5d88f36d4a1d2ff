/*
 * Custom frame layout that maps its annotated layout into itself through UIMapping, calls
 * initViews, then posts onLoad to the message queue so it runs after construction. Work handed to
 * runWithLoaded waits in a queue until onLoad has run. Lifecycle calls pass to SytViewManager, so
 * nested BaseView fields get them too.
 */
package com.renrimex.common;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renrimex.ui.UIMapping;
import com.renrimex.utils.AlertDialogManager;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseView extends FrameLayout {
    public Dialog mLoading;
    private boolean loaded = false;
    private List<Runnable> runnableWithLoaded = new ArrayList<>();
    protected View rootView;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoading = AlertDialogManager.createLoadingDialog(context);
        setContent();
        // Called from the constructor after mapping, so overrides see mapped views but not
        // subclass fields set by initializers or constructor bodies.
        initViews();
        post(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        });
    }

    public BaseView(Context context) {
        this(context, null);
    }

    private void setContent() {
        rootView = UIMapping.mapping(this, this, true);
    }

    protected void initViews() {

    }

    /**
     * Overrides must call super, or loaded stays false and queued runnables never run.
     */
    protected void onLoad() {
        loaded = true;
        checkAndRun();
    }

    public void onPause() {
        SytViewManager.onPause(this);
    }

    public void onResume() {
        SytViewManager.onResume(this);
    }

    public void onDestroy() {
        SytViewManager.onDestroy(this);
    }

    /**
     * Once loaded, the runnable runs at once on the calling thread.
     */
    public void runWithLoaded(Runnable runnable) {
        runnableWithLoaded.add(runnable);
        checkAndRun();
    }

    private void checkAndRun() {
        if (loaded) {
            // The queue drains in first-in order. Runnables added during a run are taken in the
            // same loop. Each entry is removed before it runs, so a throwing runnable is not
            // kept in the queue.
            while (runnableWithLoaded.size() > 0) {
                runnableWithLoaded.remove(0).run();
            }
        }
    }

    public void showWaiting() {
        mLoading.show();
    }

    public void hideWaiting() {
        mLoading.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // lastOrDefault gives null when no activity is tracked.
        UIUtil.hideKeyboard(SytActivityManager.lastOrDefault());
        return super.onTouchEvent(event);
    }
}
