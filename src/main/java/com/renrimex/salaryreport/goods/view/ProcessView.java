/*
 * Renders one sub-package as a checkbox whose label is the hyphen-separated package number with
 * its middle segments in color. Toggling the box writes the new state into the model and notifies
 * the listener.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_new_details)
public class ProcessView extends BaseView {
    @ViewMapping(R.id.view_checkbox)
    private CheckBox viewCheckBox;

    public OnCheckedChangeListener getListener() {
        return listener;
    }

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }


    public ProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnCheckedChangeListener listener;


    public void setData(final SizeEditAModel data) {
        // parts 3 to 5 of the package number are highlighted
        String[] strs = data.subpk_number.split("-");
        // The number must have at least seven segments, otherwise an
        // ArrayIndexOutOfBoundsException is thrown, and any segments after the seventh are
        // dropped. For example, "A-B-C-D-E-F-G" becomes "A-B-C- <font…>D-E-F</font>-G".
        String str = strs[0].toString() +"-"+strs[1].toString()+"-"+strs[2].toString()+
                "- <font color='#17d1b8'>"+strs[3].toString()+"-"+strs[4].toString()+"-"
                +strs[5].toString()+"</font>-"+strs[6].toString();
        viewCheckBox.setText(Html.fromHtml(str));
        // The old listener is detached before setChecked, so restoring state on a recycled row
        // does not fire the previous item's callback.
        viewCheckBox.setOnCheckedChangeListener(null);
        viewCheckBox.setChecked(data.isChecked);
        viewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // data.isChecked is updated only when a listener is set, so without one the model
                // keeps its old state.
                if (listener != null) {
                    data.isChecked = isChecked;
                    listener.onCheckedChangeDetails(data);
                }
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChangeDetails(SizeEditAModel data);
    }
}
