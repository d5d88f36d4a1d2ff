/*
 * Fragment base that builds one frame view, has UIMapping fill its container from the subclass,
 * and calls the subclass's onLoad on the first resume only. The root view and the loading dialog
 * are made together in onCreateView and then kept. Pause, resume and destroy go to SytViewManager,
 * which reaches BaseView fields declared on the concrete subclass. Touches on the root hide the
 * soft keyboard.
 */
package com.renrimex.common;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrimex.salaryreport.R;
import com.renrimex.ui.UIMapping;
import com.renrimex.utils.AlertDialogManager;
import com.renrimex.utils.LogUtil;
import com.renrimex.utils.UIUtil;

public abstract class BaseFragment extends Fragment {

    private View rootView;
    private FrameLayout flContainer;
    private boolean isFirstResume = true;
    public Dialog mLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("FRAGMENT", this.getClass().getName() + " onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once per instance; later calls return the cached tree and reuse the same dialog.
        if (rootView == null) {
            // Inflated without a parent, so the layout root's own layout params are dropped.
            rootView = LayoutInflater.from(UIUtil.getAppContext()).inflate(R.layout.fragment_base, null);
            flContainer = (FrameLayout) rootView.findViewById(R.id.fl_container);
            mLoading = AlertDialogManager.createLoadingDialog(getActivity());
            UIMapping.mapping(this, flContainer, true);
            rootView.setOnTouchListener(hideKeyboardTouchListener);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        LogUtil.d("FRAGMENT", "onResume");
        // Runs once per instance, before super.onResume; the flag clears only after onLoad
        // returns, so a throwing onLoad runs again on the next resume.
        if (isFirstResume) {
            LogUtil.d("FRAGMENT", "onLoad");
            onLoad();
            isFirstResume = false;
        }
        super.onResume();
        SytViewManager.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SytViewManager.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SytViewManager.onDestroy(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {
        // 隐藏键盘
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getActivity() != null) {
                    UIUtil.hideKeyboard(getActivity());
                }
            }
            // Returning false leaves the touch to normal handling.
            return false;
        }
    };

    protected void addHideKeyboardView(View view) {
        view.setOnTouchListener(hideKeyboardTouchListener);
    }

    protected abstract void onLoad();

    /**
     * mLoading exists only after onCreateView has run.
     */
    public void showWaiting(String message) {
        mLoading.show();
    }

    public void hideWaiting() {
        mLoading.dismiss();
    }

}
