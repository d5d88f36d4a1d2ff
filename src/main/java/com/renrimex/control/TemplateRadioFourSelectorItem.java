/*
 * A single-choice row of up to four radio buttons labelled from a data list. The RadioGroup
 * listener tracks the checked button's position in index. That position selects the item that
 * getValue and getSelectedItem return and that is passed to the selection listener. setValue works
 * the other way, looking the item up in data and checking the matching button.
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

@ViewMapping(R.layout.item_template_radiofour_selector)
public class TemplateRadioFourSelectorItem extends BaseView implements ITemplateItemView {

    /**
     * Position in data of the checked button. It starts at 0, so getValue returns the first item
     * before any choice is made and throws on an empty list.
     */
    private int index = 0;
    private List<Object> data = new ArrayList<>();

    public interface RadioSelectorViewListener {
        void onSelectedChanged(Object item);
    }

    public TemplateRadioFourSelectorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewMapping(R.id.radio_group)
    private RadioGroup radioGroup;

    @ViewMapping(R.id.rb1)
    private RadioButton rb1;

    @ViewMapping(R.id.rb2)
    private RadioButton rb2;

    @ViewMapping(R.id.rb3)
    private RadioButton rb3;

    @ViewMapping(R.id.rb4)
    private RadioButton rb4;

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
        // Labels only as many buttons as there are items. With two items, rb3 and rb4 keep
        // whatever text the layout gave them.
        if (data.size() > 0) {
            rb1.setText(data.get(0).toString());
        }
        if (data.size() > 1) {
            rb2.setText(data.get(1).toString());
        }
        if (data.size() > 2) {
            rb3.setText(data.get(2).toString());
        }
        if (data.size() > 3) {
            rb4.setText(data.get(3).toString());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Overrides setEnabled without calling super, so only the four buttons change state.
        rb1.setEnabled(enabled);
        rb2.setEnabled(enabled);
        rb3.setEnabled(enabled);
        rb4.setEnabled(enabled);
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
                // Every id other than rb1, rb2 or rb3 falls to index 3. The listener then receives
                // data.get(index), which requires index to be below data.size().
                if(checkedId == R.id.rb1) {
                  index = 0;
                } else if(checkedId == R.id.rb2) {
                  index = 1;
                } else if (checkedId == R.id.rb3) {
                  index = 2;
                } else{
                    index = 3;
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
        // The lookup uses equals. A value not in the list (-1) leaves all four buttons unchecked.
        int index = data.indexOf(value);
        // The local index shadows the field. Checking a button inside the RadioGroup goes through
        // the group's check listener set in initViews, which updates the field and notifies the
        // listener.
        if (index == 0) {
            rb1.setChecked(true);
            rb2.setChecked(false);
            rb3.setChecked(false);
            rb4.setChecked(false);
        } else if (index == 1) {
            rb1.setChecked(false);
            rb2.setChecked(true);
            rb3.setChecked(false);
            rb4.setChecked(false);
        } else if (index == 2) {
            rb1.setChecked(false);
            rb2.setChecked(false);
            rb3.setChecked(true);
            rb4.setChecked(false);
        } else if (index == 3) {
            rb1.setChecked(false);
            rb2.setChecked(false);
            rb3.setChecked(false);
            rb4.setChecked(true);
        } else {
            rb1.setChecked(false);
            rb2.setChecked(false);
            rb3.setChecked(false);
            rb4.setChecked(false);
        }
    }
}
