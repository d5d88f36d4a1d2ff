/*
 * Binds one staff contact row. updateData shows the avatar, name and phone, and reattaches a click
 * handler on the phone icon that passes this row's Staff to ContactItemViewListener. It also sets
 * editability from the logged-in account. intentType is fixed at construction and decides whether
 * the phone text and icon are shown.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;

@ViewMapping(R.layout.item_staff)
public class StaffItemView extends GpMiscListViewItem<Staff> {

    @ViewMapping(R.id.user_head_view)
    private ImageView userHeaderView;
    @ViewMapping(R.id.tv_user_name)
    private TextView tvUserName;
    @ViewMapping(R.id.tv_phone)
    private TextView tvPhone;

    @ViewMapping(R.id.iv_phone)
    private ImageView ivPhone;

    public interface ContactItemViewListener {
        void onChanged(final Staff staff);
    }

    private ContactItemViewListener listenerd;
    /**
     * A value of 3 hides the phone details in updateData; any other value shows them.
     */
    private int intentType;

    public ContactItemViewListener getListenerd() {
        return listenerd;
    }

    public void setListenerd(ContactItemViewListener wagesInStockListViewListener) {
        this.listenerd = wagesInStockListViewListener;
    }

    public StaffItemView(Context context, AttributeSet attrs, int intentType) {
        super(context, attrs);
        this.intentType = intentType;
    }

    @Override
    protected void updateData(final Staff data, int position) {
        // Editing is turned off when the current account's flag equals "2". The account and its
        // flag must both be non-null at this point.
        setEditable(!AccountManager.getInstance().getAccount().flag.equals("2"));
        ImageViewUtil.setScaleUrlGlideRoundHead(userHeaderView, data.head_url);
        tvUserName.setText(data.user_name);
        tvPhone.setText(data.phone);
        // A new listener is set on each bind so the click reports the row now shown, not one from
        // an earlier bind of a reused view.
        ivPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerd != null) {
                    listenerd.onChanged(data);
                }
            }
        });

        // Both visibilities are set in each branch because a reused row may carry either state.
        if (intentType == 3) {
            tvPhone.setVisibility(GONE);
            ivPhone.setVisibility(GONE);
        } else {
            tvPhone.setVisibility(VISIBLE);
            ivPhone.setVisibility(VISIBLE);
        }
    }
}
