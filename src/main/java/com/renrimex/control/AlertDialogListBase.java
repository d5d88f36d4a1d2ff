/*
 * Dialog base built on the dialog_base_list frame of title, content container, two buttons and a
 * divider, into which UIMapping places the subclass's annotated layout. The button mode chooses
 * which buttons are visible and which code the right button sends. A DialogListener gets the
 * clicks and decides by its return value whether the dialog closes; a cancel reaches it as
 * onDialogCancel.
 */
package com.renrimex.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrimex.common.BaseDialog;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.UIMapping;

public abstract class AlertDialogListBase extends BaseDialog implements View.OnClickListener {
    /** **bottom** left right button is not shown only when confirm button is shown*/
    public static final int DIALOG_BUTTON_BOTTOM = 0;
    /**
     * Codes for the left and right buttons in left-right mode.
     */
    public static final int DIALOG_BUTTON_LEFT = 1;
    public static final int DIALOG_BUTTON_RIGHT = 2;

    /**
     * These mode values reuse the numbers of the button codes (MODE_LEFT_RIGHT equals
     * DIALOG_BUTTON_BOTTOM, both 0) yet are a separate set.
     */
    public static final int MODE_LEFT_RIGHT = 0;
    public static final int MODE_BOTTOM = 1;

    private TextView tvTitle;
    private FrameLayout flContentContainer;
    private Button btnLeft;
    private View viewLine;
    private Button btnRight;

    /**
     * Stays left-right until a mode setter is called, so by default the right button reports
     * DIALOG_BUTTON_RIGHT; visibility is whatever the layout file gives.
     */
    private int mode = MODE_LEFT_RIGHT;

    private DialogListener listener;
    private OnCancelListener cancelListener;

    public AlertDialogListBase(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_base_list, null);
        setContentView(rootView);

        tvTitle = (TextView)rootView.findViewById(R.id.tv_title);
        flContentContainer = (FrameLayout) rootView.findViewById(R.id.fl_content_container);
        btnLeft = (Button) rootView.findViewById(R.id.btn_left);
        viewLine = rootView.findViewById(R.id.view_line);
        btnRight = (Button) rootView.findViewById(R.id.btn_right);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        // Comes after the frame views are looked up, so subclass content lands in the container;
        // the subclass's bound fields can be used only once this returns.
        UIMapping.mapping(this, flContentContainer, true);

        // This fires for cancellation only, such as a back press; button clicks go through
        // onClick.
        // Kept in a field: the dialog holds its cancel listeners only weakly.
        cancelListener = new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDialogCancel();
                }
            }
        };
        addOnCancelListener(cancelListener);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setSingleMode(String confirm) {
        showButtonMode(MODE_BOTTOM);

        // For example, setSingleMode("") hides the left button and divider, shows the default
        // label, and the right button then reports DIALOG_BUTTON_BOTTOM.
        String confirm1 = TextUtils.isEmpty(confirm) ? "确定" : confirm;
        btnRight.setText(confirm1);
    }

    public void setLeftRightMode(String left, String right) {
        showButtonMode(MODE_LEFT_RIGHT);

        // A null or empty label is replaced by a fixed default.
        String left1 = TextUtils.isEmpty(left) ? "取消" : left;
        btnLeft.setText(left1);

        String right1 = TextUtils.isEmpty(right) ? "确定" : right;
        btnRight.setText(right1);
    }

    protected void setContentVisibility(boolean visibility) {
        // GONE rather than hidden, so the area takes no room.
        flContentContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void showButtonMode(int mode) {
        this.mode = mode;
        if (mode == MODE_LEFT_RIGHT) {
            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);

            btnLeft.setBackgroundResource(R.drawable.dialog_left_btn_bg);
            btnRight.setBackgroundResource(R.drawable.dialog_right_btn_bg);
        } else {
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.GONE);
            btnRight.setBackgroundResource(R.drawable.dialog_bottom_btn_bg);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener, any click simply dismisses.
        if (listener == null) {
            dismiss();
        } else {
            boolean canceled = false;
            switch (view.getId()) {
                case R.id.btn_left:
                    // Closes only if the listener returns true; false leaves the dialog showing.
                    // Dismissing here does not call the cancel listener.
                    canceled = listener.onClick(this, DIALOG_BUTTON_LEFT);
                    if (canceled) {
                        dismiss();
                    }
                    break;
                case R.id.btn_right:
                    canceled = listener.onClick(this, mode == MODE_LEFT_RIGHT ? DIALOG_BUTTON_RIGHT : DIALOG_BUTTON_BOTTOM);
                    if (canceled) {
                        dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * button is one of the DIALOG_BUTTON codes; returning true closes the dialog.
     */
    public interface DialogListener {
        boolean onClick(Dialog dialog, int button);
        void onDialogCancel();
    }
}
