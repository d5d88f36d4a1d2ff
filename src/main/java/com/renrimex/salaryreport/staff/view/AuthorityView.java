/*
 * Shows one NewDetailsModel as a labelled check box and reports each toggle to an optional
 * listener, writing the new state back into the model first.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.subpackage.model.NewDetailsModel;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_authority)
public class AuthorityView extends BaseView {
    @ViewMapping(R.id.view_checkbox)
    private CheckBox viewCheckBox;

    private OnCheckedChangeListener listener;

    public OnCheckedChangeListener getListener() {
        return listener;
    }

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public AuthorityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(final NewDetailsModel data) {
        viewCheckBox.setText(data.name);
        // The state is set before the new change listener is attached, so this call does not run
        // the listener created below.
        viewCheckBox.setChecked(data.isChecked);
        viewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no listener set, a toggle is not stored in data, so the model keeps its old
                // isChecked value.
                if (listener != null) {
                    data.isChecked = isChecked;
                    listener.onCheckedChangeDetails(data);
                }
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChangeDetails(NewDetailsModel data);
    }
}
