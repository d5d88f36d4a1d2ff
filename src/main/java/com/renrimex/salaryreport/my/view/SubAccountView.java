/*
 * A sub-account list row with an avatar, a name, a stock text and a delete button. updateData
 * ignores the bound string and only wires the delete button, which shows a toast when tapped.
 */
package com.renrimex.salaryreport.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ToastUtil;

@ViewMapping(R.layout.view_sub_account)
public class SubAccountView extends GpMiscListViewItem<String> {



    @ViewMapping(R.id.user_head_view)
    private ImageView userHeaderView;
    @ViewMapping(R.id.tv_sub_name)
    private TextView tvSubName;
    @ViewMapping(R.id.tv_sub_stocks)
    private TextView tvSubStocks;
    @ViewMapping(R.id.btn_del)
    private Button btnDel;


    /**
     * Only forwards to the base class, so the behaviour is the same as the inherited method.
     */
    @Override
    public void setTopLineVisibility(boolean visibility) {
        super.setTopLineVisibility(visibility);
    }

    public SubAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateData(String object, int position) {
        // Each bind sets a new listener that replaces the previous one, so a reused row never
        // holds more than one listener.
        btnDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show("删除");
            }
        });

    }
}
