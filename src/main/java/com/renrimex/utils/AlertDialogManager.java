/*
 * Builds and shows full-screen popup dialogs from the confirm layout on one shared PopupWindow,
 * created lazily with the application context. Each create method inflates a fresh copy of the
 * layout and makes it the content view. It then sizes the popup to fill its parent, makes it
 * focusable and sets a translucent backdrop, and finally fills in the message, button labels and
 * listeners or hides the parts it does not use. show places the shared instance over an activity,
 * so callers run a create method on getInstance() before calling show. createLoadingDialog is
 * separate and returns a plain Dialog.
 */
package com.renrimex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrimex.BaseApplication;
import com.renrimex.R;

public class AlertDialogManager extends PopupWindow {

    /**
     * Created on the first getInstance call and reused after that; each create call replaces its
     * content.
     */
    private static AlertDialogManager sInstance;
    /**
     * The most recently inflated confirm layout, exposed by getView so callers can reach its child
     * views.
     */
    private View mView;

    public AlertDialogManager(Context context) {
        this(context, null);
    }

    public AlertDialogManager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlertDialogManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Built with the application context rather than an activity, so show must be given an
     * activity to anchor the popup.
     */
    public static AlertDialogManager getInstance() {
        if (sInstance == null) {
            sInstance = new AlertDialogManager(BaseApplication.getApp());
        }
        return sInstance;
    }


    /**
     * Two-button confirm where the message, both labels and both listeners come from the caller.
     * Nothing here dismisses the popup on a button click, so the listeners must do that
     * themselves.
     */
    public void createConfirm(String message, String cf, View.OnClickListener cfClick, String cancel, View.OnClickListener cancalClick) {
        LayoutInflater inflater = (LayoutInflater) BaseApplication.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.confirm,
                null);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key and touch focus. The backdrop set next is ARGB
        // 0xb0000000, black at alpha 176 of 255 (about 69%), spread over the whole screen because
        // the popup fills its parent.
        setFocusable(true);
        // 点击PopupWindow之外的控件时，PopupWindow消失
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // The layout must contain tvMessage, cancel, confirm, fg and viewContent, and the casts
        // assume tvMessage, confirm and cancel are TextViews.
        TextView tv = (TextView) mView.findViewById(R.id.tvMessage);
        tv.setText(message);
        mView.findViewById(R.id.cancel).setOnClickListener(cancalClick);
        mView.findViewById(R.id.confirm).setOnClickListener(cfClick);

        ((TextView) mView.findViewById(R.id.confirm)).setText(cf);
        ((TextView) mView.findViewById(R.id.cancel)).setText(cancel);
    }

    /**
     * Same as the labelled confirm, but the buttons keep the texts defined in the layout.
     */
    public void createConfirm(String message, View.OnClickListener cfClick, View.OnClickListener cancalClick) {
        LayoutInflater inflater = (LayoutInflater) BaseApplication.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.confirm,
                null);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 点击PopupWindow之外的控件时，PopupWindow消失
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        TextView tv = (TextView) mView.findViewById(R.id.tvMessage);
        tv.setText(message);
        mView.findViewById(R.id.cancel).setOnClickListener(cancalClick);
        mView.findViewById(R.id.confirm).setOnClickListener(cfClick);
    }

    /**
     * Single-button alert: cancel and fg are set to GONE so they take no space, and confirm keeps
     * its layout text.
     */
    public void createAlter(String message, View.OnClickListener cfClick) {
        LayoutInflater inflater = (LayoutInflater) BaseApplication.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.confirm,
                null);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 点击PopupWindow之外的控件时，PopupWindow消失
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        TextView tv = (TextView) mView.findViewById(R.id.tvMessage);
        tv.setText(message);
        mView.findViewById(R.id.cancel).setVisibility(View.GONE);
        mView.findViewById(R.id.fg).setVisibility(View.GONE);

        mView.findViewById(R.id.confirm).setOnClickListener(cfClick);
    }

    /**
     * Same as the alert above, but it also replaces the confirm label with cf.
     */
    public void createAlter(String message, String cf, View.OnClickListener cfClick) {
        LayoutInflater inflater = (LayoutInflater) BaseApplication.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.confirm,
                null);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 点击PopupWindow之外的控件时，PopupWindow消失
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        TextView tv = (TextView) mView.findViewById(R.id.tvMessage);
        tv.setText(message);
        mView.findViewById(R.id.cancel).setVisibility(View.GONE);
        mView.findViewById(R.id.fg).setVisibility(View.GONE);

        mView.findViewById(R.id.confirm).setOnClickListener(cfClick);
        ((TextView) mView.findViewById(R.id.confirm)).setText(cf);
    }


    //Alert 显示
    public void createAlterView(View view, View.OnClickListener cfClick){
        // Hides tvMessage and places the caller's view in viewContent above a single confirm
        // button. addView throws IllegalStateException if the view already has a parent, so a view
        // reused across calls must first be removed from the earlier layout.
        LayoutInflater inflater = (LayoutInflater) BaseApplication.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.confirm,
                null);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 点击PopupWindow之外的控件时，PopupWindow消失
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        mView.findViewById(R.id.tvMessage).setVisibility(View.GONE);
        mView.findViewById(R.id.cancel).setVisibility(View.GONE);
        mView.findViewById(R.id.fg).setVisibility(View.GONE);
        mView.findViewById(R.id.confirm).setOnClickListener(cfClick);

        LinearLayout lvContent = (LinearLayout)mView.findViewById(R.id.viewContent);
        lvContent.setVisibility(View.VISIBLE);
        lvContent.addView(view);
    }

    /**
     * Same as the view alert above, plus a custom confirm label.
     */
    public void createAlterView(View view, String cf,View.OnClickListener cfClick){
        LayoutInflater inflater = (LayoutInflater) BaseApplication.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.confirm,
                null);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 点击PopupWindow之外的控件时，PopupWindow消失
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        mView.findViewById(R.id.tvMessage).setVisibility(View.GONE);
        mView.findViewById(R.id.cancel).setVisibility(View.GONE);
        mView.findViewById(R.id.fg).setVisibility(View.GONE);
        mView.findViewById(R.id.confirm).setOnClickListener(cfClick);
        ((TextView) mView.findViewById(R.id.confirm)).setText(cf);

        LinearLayout lvContent = (LinearLayout)mView.findViewById(R.id.viewContent);
        lvContent.setVisibility(View.VISIBLE);
        lvContent.addView(view);
    }


    /**
     * Full form with the message, the caller's view in viewContent, and two buttons with custom
     * labels and listeners; the same single-parent rule applies to view.
     */
    public void createConfirm(View view,String message, String cf, View.OnClickListener cfClick, String cancel, View.OnClickListener cancalClick) {
        LayoutInflater inflater = (LayoutInflater) BaseApplication.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.confirm,
                null);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 点击PopupWindow之外的控件时，PopupWindow消失
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        TextView tv = (TextView) mView.findViewById(R.id.tvMessage);
        tv.setText(message);
        mView.findViewById(R.id.cancel).setOnClickListener(cancalClick);
        mView.findViewById(R.id.confirm).setOnClickListener(cfClick);

        ((TextView) mView.findViewById(R.id.confirm)).setText(cf);
        ((TextView) mView.findViewById(R.id.cancel)).setText(cancel);
        LinearLayout lvContent = (LinearLayout)mView.findViewById(R.id.viewContent);
        lvContent.setVisibility(View.VISIBLE);
        lvContent.addView(view);
    }



    /**
     * Null until a create method has run on this instance.
     */
    public View getView() {
        return mView;
    }


    /**
     * The context must be an Activity, or the cast throws ClassCastException. The anchor is the
     * first child of the content frame, so if no content is set nothing is shown. The popup shown
     * is the one from getInstance, offset down by the status bar height from PhoneState.
     */
    public void show(Context context) {
        Activity activity = (Activity) context;
        View decorView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (decorView != null) {
            getInstance().showAtLocation(decorView, Gravity.CENTER, 0, PhoneState.getStatusBarHeight(context));
        }
    }


    /**
     * Independent of the popup: builds a Dialog in the loading_dialog style whose content is the
     * dialog_view child of layout_loading_dialog, wrapped to its size. The caller shows it and
     * must dismiss it in code.
     */
    public static Dialog createLoadingDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_loading_dialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
        return loadingDialog;
    }

}
