/*
 * Renders one SizeItemModel either as an editable text box or as a static label with an optional
 * delete icon, and picks the box hint from a numeric type fixed at construction. setData binds the
 * model and its flags to the child views. After that, edits are written back into the bound
 * model's name and reported through the listener, and taps on the delete icon hand the model to
 * the listener.
 */
package com.renrimex.salaryreport.directory.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_item_size)
public class SizeItemView extends BaseView {

    @ViewMapping(R.id.view_edit_size)
    private EditText viewEditSize;
    @ViewMapping(R.id.view_text_size)
    private TextView viewTextSize;
    @ViewMapping(R.id.iv_delete)
    private ImageView ivDelete;

    private SizeItemViewListener listener = null;
    private SizeItemModel data = null;

    // 1是分类，2是岗位，3是工种，4是标签，5是颜色，其他是尺码
    private long type = 0;

    public interface SizeItemViewListener {
        void onTextChanged();
        void onItemClick(SizeItemModel data);
    }

    /**
     * The type is only read by setData, so it has to be supplied here before any model is bound.
     */
    public SizeItemView(Context context, AttributeSet attrs, long type) {
        super(context, attrs);
        this.type = type;
    }

    public SizeItemViewListener getListener() {
        return listener;
    }

    public void setListener(SizeItemViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewEditSize.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This writes into data, so it relies on setData having run before the listener is
                // set and the text changes; with no listener the model is left untouched.
                if (listener != null) {
                    // 当EditText的Text改变的时候，更新数据
                    data.name = getString().trim();
                    listener.onTextChanged();
                }
            }
        });
    }

    public String getString() {
        return viewEditSize.getText().toString();
    }

    public void setData(SizeItemModel data) {
        this.data = data;
        if (type == 1) {
            viewEditSize.setHint("输入分类");
        } else if (type == 2) {
            viewEditSize.setHint("输入岗位");
        } else if (type == 3) {
            viewEditSize.setHint("输入工种");
        } else if (type == 4) {
            viewEditSize.setHint("输入标签");
        } else if (type == 5) {
            viewEditSize.setHint("输入颜色");
        } else {
            viewEditSize.setHint("输入尺码");
        }
        // setText fires the watcher above, so if a listener is already set, binding itself trims
        // data.name and calls onTextChanged once.
        viewEditSize.setText(data.name);
        // data.name must be non-null here; an entry with exactly this name is shown but locked
        // against editing.
        if (data.name.equals("裁剪")) {
            viewEditSize.setEnabled(false);
        } else {
            viewEditSize.setEnabled(true);
        }
        viewTextSize.setText(data.name);
        if (data.isDelete) {
            ivDelete.setVisibility(VISIBLE);
        } else {
            ivDelete.setVisibility(GONE);
        }
        if (data.select) {
            viewTextSize.setBackgroundResource(R.drawable.green_button_bg);
            viewTextSize.setTextColor(getResources().getColor(R.color.white));
        } else {
            viewTextSize.setBackgroundResource(R.drawable.white_button_bg);
            viewTextSize.setTextColor(getResources().getColor(R.color.c2));
        }
        // isAdd shows exactly one of the two text views, so an entry is either editable or a plain
        // label, never both.
        if (data.isAdd) {
            viewEditSize.setVisibility(VISIBLE);
            viewTextSize.setVisibility(GONE);
        } else {
            viewEditSize.setVisibility(GONE);
            viewTextSize.setVisibility(VISIBLE);
        }
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives the
                // tap.
                if (listener != null) {
                    listener.onItemClick(data);
                }
            }
        });
    }
}
