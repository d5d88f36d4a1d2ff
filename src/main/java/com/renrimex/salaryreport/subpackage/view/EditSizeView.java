/*
 * One editable layer cell: a button shows the entry's name and a text field shows its count.
 * Typing writes the parsed count into the bound SizeEditModel and notifies the listener. setData
 * must bind a model before the field's text can change.
 */
package com.renrimex.salaryreport.subpackage.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.renrimex.common.BaseView;
import com.renrimex.control.SytEditText;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.item_size_edit)
public class EditSizeView extends BaseView implements SytEditText.SytEditTextListener {

    @ViewMapping(R.id.view_size)
    private Button viewSize;
    @ViewMapping(R.id.view_size_num)
    private SytEditText viewSizeNum;

    private SizeEditModel model;

    private EditSizeListener listener;

    public EditSizeListener getListener() {
        return listener;
    }

    public void setListener(EditSizeListener listener) {
        this.listener = listener;
    }

    public EditSizeView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.viewSizeNum.setListener(this);
        viewSizeNum.setGravity(Gravity.CENTER);

    }

    /**
     * This no-argument overload hides only the count field, not the cell, and leaves the name
     * button showing.
     */
    public void setVisibility() {
        this.viewSizeNum.setVisibility(View.GONE);
    }

    public void setData(SizeEditModel model) {
        this.model = model;
        this.viewSize.setText(model.name);
        // A zero count shows an empty field rather than 0, so an untouched layer appears blank.
        if (model.num != 0) {
            this.viewSizeNum.setText(String.valueOf(model.num));
        } else {
            this.viewSizeNum.setText("");
        }
    }

    @Override
    public void onTextChanged(SytEditText editText, String text) {
        if (editText == this.viewSizeNum) {
            // The count is stored before the listener fires, so the owner's recalculation sees the
            // new value.
            model.num = this.viewSizeNum.getLong();
            if (this.listener != null) {
                this.listener.onChanged();
            }
        }
    }

    public interface EditSizeListener {
        void onChanged();
    }
}
