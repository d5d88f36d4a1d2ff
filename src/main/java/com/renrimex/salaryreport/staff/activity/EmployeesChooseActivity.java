/*
 * Shows the staff list in a ListView under a search box that filters by name or phone. On load it
 * calls StaffManager.modifyStaff with id 0L. When that callback reports success, it reads the
 * locally held StaffGroup and hands its userList to updateData. Each change to the search text
 * rereads the same local group and runs the filter again, with no new request. updateData rebuilds
 * the backing list, installs a new adapter and shows the empty view when nothing is left, and
 * failures show their message there too. The right button opens StaffEditActivity.
 */
package com.renrimex.salaryreport.staff.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.EmptyView;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.staff.model.StaffGroup;
import com.renrimex.salaryreport.staff.view.StaffItemView;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择人员列表
 */
@ViewMapping(R.layout.activity_staff)
public class EmployeesChooseActivity extends BaseActivity {
    /**
     * These are static, so the values that initParams reads from the intent are shared by all
     * instances and stay after this screen closes. The 999 default here is replaced by the extra's
     * own default of 0 once initParams runs.
     */
    private static int intentType = 1;
    private static int intype = 999;
    @ViewMapping(R.id.lv_contacts)
    private ListView lvContacts;
    @ViewMapping(R.id.contacts_empty_view)
    private EmptyView emptyView;
    @ViewMapping(R.id.search_text_view)
    private SearchTextView searchTextView;

    // ================================================================================
    // Variables
    // ================================================================================
    private Adapter adapter;
    /**
     * Holds each StaffItemView that the adapter inflates, not the recycled ones. updateData clears
     * it before every rebuild.
     */
    private List<StaffItemView> itemViews = new ArrayList<StaffItemView>();
    /**
     * Backs the adapter with one StaffItem per staff member shown after filtering. Its size drives
     * both getCount and the empty-state check.
     */
    private List<StaffItem> data = new ArrayList<EmployeesChooseActivity.StaffItem>();
    private Date orderTime = new Date();
    private static int orderReturn;

    // ------------------------------------------------------
    // @region Life Circle
    // ------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Reads the intent extras before the title, the right button and the search listener are
        // set up.
        initParams();
        setTitle("员工列表");
        setRightBtn(R.mipmap.icon_addto);

        searchTextView.setHint("输入员工姓名或电话号码");
        searchTextView.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                // Search works only on the locally held group. A null group is shown as a load
                // failure instead of an empty list.
                StaffGroup group = StaffManager.getInstance().getLocalContacts();

                if (group != null) {
                    searchTextView.setStyle(group.userList.size() + "人");
                    updateData(group.userList);

                } else {
                    emptyView.setProperty("加载数据失败", null);
                    emptyView.show(null, null);
                }
            }
        });

    }

    private void initParams() {
        intentType = getIntent().getIntExtra("type", 1);
        intype = getIntent().getIntExtra("types", 0);
        orderReturn = getIntent().getIntExtra("orderReturn", 0);
    }

    @Override
    protected void onLoad() {
        super.onLoad();

        loadData();
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();

        // 创建联系人
        SytActivityManager.startNew(StaffEditActivity.class);
    }


    // ================================================================================
    // Private Functions
    // ================================================================================
    private void loadData() {
        showWaiting("");
        // p1 is the success flag and p2 is the message that the empty view shows on failure. The
        // waiting dialog is hidden first on both paths.
        StaffManager.getInstance().modifyStaff(0L, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean p1, String p2) {
                hideWaiting();
                if (p1) {
                    StaffGroup group = StaffManager.getInstance().getLocalContacts();
                    searchTextView.setStyle(group.userList.size() + "人");
                    updateData(group.userList);

                } else {
                    emptyView.setProperty(p2, null);
                    emptyView.show(null, null);
                }
            }
        });
    }

    private void updateData(List<Staff> contacts) {
        if (contacts != null) {
            itemViews.clear();
            data.clear();
            // The trimmed search text decides the filter, and blank text keeps every staff member.
            // A staff member with a null name or a null phone is dropped while filtering, even
            // when the other field matches. For example, "13" keeps anyone whose name or phone
            // contains "13".
            String text = searchTextView.getText().trim();
            if (!StringUtil.isEmpty(text)) {
                List<Staff> contacts1 = new ArrayList<>();
                for (Staff staff : contacts) {
                    if (staff.user_name != null && staff.phone != null) {
                        if (staff.user_name.contains(text) || staff.phone.contains(text)) {
                            contacts1.add(staff);
                        }
                    }
                }
                // Rebinds only the local parameter, so the caller's userList is left unchanged.
                contacts = contacts1;
            }

            // all
            for (Staff contact : contacts) {
                StaffItem item = new StaffItem();
                // Every entry is marked as a header, because the list has no grouping rows.
                item.isHeader = true;
                item.contact = contact;
                data.add(item);
            }

            // A new adapter is created on every update instead of refreshing the existing one, so
            // scroll position is not kept across searches.
            adapter = new Adapter();
            lvContacts.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Runs after the adapter is set, so a search with no matches shows "无数据内容" over an
            // empty list.
            if (data.size() == 0) {
                emptyView.setProperty("无数据内容", null);
                emptyView.show(null, null);

            } else {
                emptyView.hide();
            }
        }
    }

    // ================================================================================
    // Inner Class
    // ================================================================================

    private static class StaffItem {
        public boolean isHeader;
        public Staff contact;
    }


    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            StaffItemView view = null;

            // Only newly created views are configured and recorded in itemViews. Recycled views
            // are reused as they are and only get new data.
            if (convertView == null) {
                view = new StaffItemView(getApplicationContext(), null, 3);
                view.setTopLineVisibility(false);
                view.setBottomLineVisibility(false);
                view.setListener(new GpMiscListViewItem.GpMiscListViewItemListener<Staff>() {
                    @Override
                    public void onClick(Staff contact) {

                    }

                    @Override
                    public boolean canTouch(GpMiscListViewItem item) {
                        // Returning false turns off touch handling for rows, which matches the
                        // empty click handlers.
                        return false;
                    }

                    @Override
                    public void onLongClick(Staff staff) {
                    }

                    @Override
                    public void onCmd(int cmd, Staff contact, int position) {
                    }
                });

                itemViews.add(view);

            } else {
                view = (StaffItemView) convertView;
            }

            // Binds the staff member at this position to the row, whether the row view is new or
            // recycled.
            view.setData(data.get(position).contact, position);
            return view;
        }
    }


}
