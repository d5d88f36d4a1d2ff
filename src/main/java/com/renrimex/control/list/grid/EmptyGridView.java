/*
 * A placeholder shown in place of grid content when there is nothing to display, with a message
 * and an optional command button. setProperty fills in the text and shows or hides the button.
 * Taps on the button go to the registered EmptyGridViewListener. show sizes the view to the grid's
 * height minus the header's before making it visible, and hide collapses it.
 */
package com.renrimex.control.list.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.view_empty)
public class EmptyGridView extends BaseView {

    @ViewMapping(R.id.tv_content)
    private TextView tvContent;

    @ViewMapping(R.id.btn_cmd)
    private TextView btnCmd;

    public EmptyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The listener is read when the tap happens, so a listener set after initViews still
        // receives clicks.
        btnCmd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(EmptyGridView.this);
                }
            }
        });
    }

    public static interface EmptyGridViewListener {

        void onClick(EmptyGridView emptyGridView);
    }

    public static interface ErrorGridViewListener {

        void onErrorClick(EmptyGridView emptyGridView);
    }

    public void setProperty(String content, String cmd) {
        // An empty content string keeps the text already shown rather than clearing it.
        if (!StringUtil.isEmpty(content)) {
            tvContent.setText(content);
        }

        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        if (StringUtil.isEmpty(cmd)) {
            btnCmd.setVisibility(GONE);
        } else {
            btnCmd.setVisibility(VISIBLE);
            btnCmd.setText(cmd);
        }
    }

    private EmptyGridViewListener listener;
    private ErrorGridViewListener errorlistener;

    public EmptyGridViewListener getListener() {
        return listener;
    }

    public void setListener(EmptyGridViewListener listener) {
        this.listener = listener;
    }

    public void show(final GridView listView, View headerView) {
        if (listView != null) {
            int headerViewHeight = headerView != null ? headerView.getHeight() : 0;
            // Example: a 900 px grid with a 200 px header gives this view 700 px, so it fills only
            // the area below the header. Both heights come from the current layout and are 0
            // before the first layout pass.
            UIUtil.setLayoutHeight(this, listView.getHeight() - headerViewHeight);
        }

        this.setVisibility(VISIBLE);
    }

    public void hide() {
        this.setVisibility(GONE);
    }
}
