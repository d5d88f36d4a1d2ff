/*
 * Chip for one employee binding process. setData stores the item and styles a single text view by
 * its is_select flag, and a click passes that same item to the registered EditSizeListener. The
 * listener is read at click time, so it can be set before or after setData.
 */
package com.renrimex.salaryreport.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.view_subpackage_color_bao)
public class GoodsCraftListView extends BaseView {

    @ViewMapping(R.id.view_size)
    private TextView viewSize;
    private EditSizeListener listener;
    private EmployeeBindingProcess data;
    private Context context;

    public GoodsCraftListView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EditSizeListener getListener() {
        return listener;
    }

    public void setListener(EditSizeListener listener) {
        this.listener = listener;
    }

    public void setData(final EmployeeBindingProcess data) {

        this.data = data;
        // Only exactly 1 counts as selected. For example, employee_name "A" and craft_name "Cut"
        // display as "A-Cut".
        if (data.is_select == 1) {
            viewSize.setText(data.employee_name+"-"+data.craft_name);
            viewSize.setTextColor(UIUtil.getColor(R.color.white));
            viewSize.setBackgroundResource(R.drawable.green_button_bg);
        } else {
            viewSize.setText(data.craft_name);
            viewSize.setTextColor(UIUtil.getColor(R.color.c7));
            viewSize.setBackgroundResource(R.drawable.greyf5_button_bg);
        }
        // Each setData call replaces the click handler, and the handler captures the item passed
        // in that call.
        viewSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click does nothing while no listener is set.
                if (listener != null) {
                    listener.onBinding(data);
                }
            }
        });
    }


    public interface EditSizeListener {
        void onBinding(EmployeeBindingProcess sizeQuantity);
    }
}
