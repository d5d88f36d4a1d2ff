/*
 * Shows one split package as a checkbox. setData builds an HTML label from subpk_number,
 * highlighting parts four to six in teal while the package is unfinished and showing the whole
 * number in grey once it is finished. It then restores the saved checked state, and later toggles
 * write isChecked and pass the model to the listener.
 */
package com.renrimex.salaryreport.subpackage.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_new_details)
public class NewDetailsView extends BaseView {


    @ViewMapping(R.id.rl_back)
    private RelativeLayout rlBack;
    @ViewMapping(R.id.view_checkbox)
    private CheckBox viewCheckBox;

    private OnCheckedChangeListener listener;
    public OnCheckedChangeListener getListener() {
        return listener;
    }
    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public NewDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChangeDetails(SizeEditAModel data);
    }

    public void setData(final SizeEditAModel data) {
        String pkNum = "";
        if (data.subpk_number != null) {
            // The number needs at least seven dash-separated parts. For example, a-b-c-d-e-f-g
            // becomes a-b-c- followed by d-e-f in teal, then -g.
            String subpkNum[] = data.subpk_number.split("-");
            pkNum = subpkNum[0].toString() + "-" + subpkNum[1].toString() + "-" +
                    subpkNum[2].toString() + "- <font color='#17d1b8'>"
                    + subpkNum[3].toString() + "-" + subpkNum[4].toString() + "-" + subpkNum[5].toString() + "</font>-" +
                    subpkNum[6].toString();
        }
        String num = " <font color='#B2B2B2'>" + data.subpk_number + "</font>";
        // An is_finish of 0 picks the highlighted label; any other value picks the grey one.
        CharSequence pkStatus = (data.is_finish == 0) ? Html.fromHtml(pkNum) : Html.fromHtml(num);
        this.viewCheckBox.setText(pkStatus);
        // Detaching the listener first keeps the restore of the saved state from firing a callback
        // that would write it back.
        this.viewCheckBox.setOnCheckedChangeListener(null);
        this.viewCheckBox.setChecked(data.isChecked);

        this.viewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    // The model changes only when a listener is set; without one the checkbox
                    // toggles but isChecked keeps its old value.
                    data.isChecked = isChecked;
                    listener.onCheckedChangeDetails(data);
                }

            }
        });

    }
}
