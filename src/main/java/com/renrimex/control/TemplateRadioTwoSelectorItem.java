/*
 * A two-option single-choice row. setData labels rb1 and rb2 from the first two items, and the
 * RadioGroup listener records the checked position in index. getValue returns the item at that
 * position. setValue checks the button whose position matches the item's index in data.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.item_template_radiotwo_selector)
public class TemplateRadioTwoSelectorItem extends BaseView implements ITemplateItemView {

    /**
     * Defaults to 0, so before any check getValue returns data.get(0).
     */
    private int index = 0;
    private List<Object> data = new ArrayList<>();

    public interface RadioSelectorViewListener {
        void onSelectedChanged(Object item);
    }

    public TemplateRadioTwoSelectorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewMapping(R.id.radio_group)
    private RadioGroup radioGroup;

    @ViewMapping(R.id.rb1)
    private RadioButton rb1;

    @ViewMapping(R.id.rb2)
    private RadioButton rb2;

    private RadioSelectorViewListener listener;

    public RadioSelectorViewListener getListener() {
        return listener;
    }

    public void setListener(RadioSelectorViewListener listener) {
        this.listener = listener;
    }

    public Object getSelectedItem() {
        return data.get(index);
    }

    public void setData(List<Object> data) {
        this.data = data;
        // Requires at least two items; with fewer, get(0) or get(1) throws
        // IndexOutOfBoundsException. Items past the second are kept in data but never shown.
        rb1.setText(data.get(0).toString());
        rb2.setText(data.get(1).toString());
    }

    @Override
    public void setEnabled(boolean enabled) {
        rb1.setEnabled(enabled);
        rb2.setEnabled(enabled);
    }

    public void setValueGravity(int gravity) {
        radioGroup.setGravity(gravity);
    }

    @Override
    protected void initViews() {
        super.initViews();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than rb1 and rb2 leave index as it was, yet the listener is still
                // called with the item at that index.
                if(checkedId == R.id.rb1) {
                    index = 0;
                } else if(checkedId == R.id.rb2) {
                    index = 1;
                }

                if (listener != null) {
                    listener.onSelectedChanged(data.get(index));
                }
            }
        });
    }

    @Override
    public Object getValue() {
        return data.get(index);
    }

    @Override
    public void setValue(Object value) {
        int index = data.indexOf(value);
        // Only positions 0 and 1 check a button. Any other result, including -1 for an item not in
        // data, leaves both unchecked. The local index shadows the field.
        if (index == 0) {
            rb1.setChecked(true);
            rb2.setChecked(false);
        } else if (index == 1) {
            rb1.setChecked(false);
            rb2.setChecked(true);
        } else if (index == 2) {
            rb1.setChecked(false);
            rb2.setChecked(false);
        } else {
            rb1.setChecked(false);
            rb2.setChecked(false);
        }
    }
}
