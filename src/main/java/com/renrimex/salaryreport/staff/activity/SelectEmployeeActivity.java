/*
 * Lets the user pick one or many employees for a craft and a cut-off date, then returns the picks
 * to the caller. initViews reads the pre-selected staff and the mode from the intent, and
 * initParams works out the craft id. loadData asks StaffManager for the list and then reads it
 * back from its local contacts cache. updateData filters that cache by the search text into data,
 * which the inner Adapter renders, while row callbacks and the check-all box edit staffList, the
 * shared selection. On submit, multi-choice picks are checked against salary and date rules before
 * staffList and the date text go back with RESULT_OK.
 */
package com.renrimex.salaryreport.staff.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.actions.Action1;
import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.EmptyView;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.TimeSelector;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.GoodsManager;
import com.renrimex.salaryreport.goods.model.CraftModel;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.staff.model.StaffGroup;
import com.renrimex.salaryreport.staff.view.SelectEmployeeView;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ViewMapping(R.layout.activity_select_employee)
public class SelectEmployeeActivity extends BaseActivity implements View.OnClickListener {

    @ViewMapping(R.id.contacts_empty_view)
    private EmptyView emptyView;

    @ViewMapping(R.id.cb_check_all)
    private CheckBox cbCheckAll;

    @ViewMapping(R.id.tv_now)
    private TextView tv_now;

    @ViewMapping(R.id.rel_time)
    private RelativeLayout rel_time;

    @ViewMapping(R.id.tv_time)
    private TextView tvTime;

    @ViewMapping(R.id.lv_contacts)
    private ListView lvContacts;

    @ViewMapping(R.id.search_text_view)
    private SearchTextView searchTextView;

    @ViewMapping(R.id.btn_submit)
    private Button btnSubmit;

    /**
     * Rows shown after search filtering; the adapter reads them by position, so the list is
     * cleared and refilled in place rather than replaced.
     */
    private List<Staff> data = new ArrayList<Staff>();
    /**
     * Current selection, seeded from the staffList extra; entries are matched to rows by emp_id
     * throughout, never by object identity.
     */
    private List<Staff> staffList = new ArrayList<Staff>();

    private Adapter adapter;
    private CraftModel craftModel = null;
    /**
     * Craft id sent to the server; initParams decides which source wins.
     */
    private long craft_id = 0;

    /**
     * Modes checked in GoodsManager; only the first entry's craft_id is ever used here.
     */
    private List<SizeEditAModel> listMode = new ArrayList<>();
    private boolean multipleChoice = true;// true为多选，false为单选
    /**
     * Passed unchanged as the status argument of getEmployeeLists; initViews sets it to 8.
     */
    private int status = 0;
    private Date date;//临时时间记录  接受界面传回时间对象

    @Override
    protected void initViews() {
        super.initViews();
        date = new Date();
        rel_time.setVisibility(View.GONE);
        cbCheckAll.setVisibility(View.GONE);
        // May be null when the caller sends no list; it is replaced by an empty list a few steps
        // below.
        staffList = (List<Staff>) getIntent().getSerializableExtra("staffList");
        multipleChoice = getIntent().getBooleanExtra("multipleChoice", true);

        // Only multi-choice shows the date row and the check-all box, and only it honours a time
        // extra, falling back to today when that extra is empty.
        if (multipleChoice == true) {
            cbCheckAll.setVisibility(View.VISIBLE);
            rel_time.setVisibility(View.VISIBLE);
            tv_now.setVisibility(View.GONE);
            String time = getIntent().getStringExtra("time");
            if (StringUtil.isEmpty(time)) {
                date = new Date();
            } else {
                date = DateUtil.stringToDate(time, "yyyy-MM-dd");
            }
            tvTime.setText(DateUtil.toString(date, "yyyy-MM-dd"));
        } else {
            // Single choice always uses today, and because the date row stays hidden the user
            // cannot change it.
            date = new Date();
            tvTime.setText(DateUtil.toString(date, "yyyy-MM-dd"));
        }

        status = 8;

        tvTime.setOnClickListener(this);
        if (staffList == null)
            staffList = new ArrayList<Staff>();
        setTitle("选择员工");
        searchTextView.setBackgroundColor(UIUtil.getColor(R.color.white));
        searchTextView.setHint("输入员工姓名或电话号码");
        // Searching makes no server call: it re-filters the last cached contacts, so results
        // reflect the most recent loadData.
        searchTextView.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                StaffGroup staffGroup = StaffManager.getInstance().getLocalContacts();
                if (staffGroup != null) {
                    updateData(staffGroup.userList);
                } else {
                    searchTextView.setStyle("0人");
                    emptyView.setProperty("加载数据失败", null);
                    emptyView.show(null, null);
                }
            }
        });

        initParams();
        btnSubmit.setOnClickListener(this);
        // The listener also fires when updateData or updata set the box from code, which is why it
        // must return early on an empty list.
        cbCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (data == null || data.size() <= 0)
                    return;
                checkAll(isChecked);
            }
        });
    }

    /**
     * Static, so the value from the latest launch is shared by every instance.
     */
    private static int intentType = 1;

    private void initParams() {
        intentType = getIntent().getIntExtra("type", 1);
        craft_id = getIntent().getLongExtra("craft_id", 0);

        //获取工序及尺码等
        craftModel = (CraftModel) getIntent().getSerializableExtra("craft");
        listMode = GoodsManager.getInstance().getListCheckedMode();

        switch (intentType) {
            case 3:
            case 4:
            case 5:
                setTitle("员工选择");
                break;
        }
        // Precedence for craft_id is the craft model, then the first checked mode, then the
        // craft_id extra. For example, with no craft and a first mode whose craft_id is 12, the
        // server gets 12 even if the extra was 5.
        if (craftModel != null || listMode.size() > 0) {
            if (craftModel == null) {
                craft_id = listMode.get(0).craft_id;
            } else
                craft_id = craftModel.craft_id;
        }

    }


    @Override
    protected void onLoad() {
        super.onLoad();
        loadData();
    }

    private void loadData() {
        showWaiting("");
        String time = "";
        // The server gets the shown date plus a time of day: multi-choice sends 00:00:00 and
        // single choice sends 24:00:00.
        if (multipleChoice == true) {
            time = tvTime.getText().toString() + " 00:00:00";
        } else {
            time = tvTime.getText().toString() + " 24:00:00";
        }

        StaffManager.getInstance().getEmployeeLists(craft_id, time,
                status, new Action2<Boolean, String>() {
                    @Override
                    public void run(Boolean value1, String value2) {
                        hideWaiting();
                        if (value1) {
                            // Success only means the fetch finished; the list itself is read from
                            // StaffManager's local contacts, and a null cache leaves the screen
                            // unchanged.
                            StaffGroup staffGroup = StaffManager.getInstance().getLocalContacts();
                            if (staffGroup != null) {
                                //同步已选员工与本地缓存中的员工数据
                                for (Staff s : staffList) {
                                    for (Staff staff : staffGroup.userList) {
                                        if (s.emp_id == staff.emp_id) {
                                            staff.isChecked = s.isChecked;
                                            s.jiekuanSalary = staff.jiekuanSalary;
                                            s.yichu_salary_num = staff.yichu_salary_num;
                                            s.payable_alary = staff.payable_alary;
                                            s.finishNum = staff.finishNum;
                                            staff.other_salary_type = s.other_salary_type;
                                            staff.other_salary = s.other_salary;
                                        }
                                    }
                                }
                                updateData(staffGroup.userList);
                            }
                        } else {
                            searchTextView.setStyle("0人");
                            emptyView.setProperty(value2, null);
                            emptyView.show(null, null);
                        }
                    }
                });
    }


    private void updateData(List<Staff> userList) {
        if (userList == null)
            return;
        data.clear();
        // Matching uses plain contains, so it is case-sensitive and accepts any substring; a blank
        // query shows every cached employee.
        String s = searchTextView.getText().trim();
        if (!StringUtil.isEmpty(s)) {
            List<Staff> staffList = new ArrayList<>();
            for (Staff staff : userList) {
                // A null name or a null phone is skipped, and the other field can still match.
                if ((staff.user_name != null && staff.user_name.contains(s))
                        || (staff.phone != null && staff.phone.contains(s))) {
                    staffList.add(staff);
                }
            }
            userList = staffList;
        }

        // The count label shows the filtered size, not the total cached.
        searchTextView.setStyle(userList.size() + "人");
        data.addAll(userList);
        refresh();

        // This compares counts and requires every shown row to be selected. An empty list with no
        // selection also ticks the box, which the listener then ignores because data is empty.
        if (staffList.size() == data.size() && allShownSelected()) {
            cbCheckAll.setChecked(true);
        } else {
            cbCheckAll.setChecked(false);
        }
    }

    /**
     * True when every shown row has a selected employee with the same emp_id.
     */
    private boolean allShownSelected() {
        for (Staff shown : data) {
            boolean found = false;
            for (Staff selected : staffList) {
                if (selected.emp_id == shown.emp_id) {
                    found = true;
                    break;
                }
            }
            if (!found)
                return false;
        }
        return true;
    }

    /**
     * Creates the adapter on first use and afterwards only notifies it, which works because data
     * stays the same list object.
     */
    private void refresh() {
        if (adapter == null) {
            adapter = new Adapter();
            lvContacts.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (data.size() == 0) {
            emptyView.setProperty("无数据内容", null);
            emptyView.show(null, null);
        } else
            emptyView.hide();
    }

    //多选
    private void updata(Staff staff) {
        // Toggles by emp_id: a matching entry (the last one if there are several) is removed,
        // otherwise the staff is appended.
        boolean fale = false;
        int index = 0;
        for (int i = 0; i < staffList.size(); i++) {
            if (staff.emp_id == staffList.get(i).emp_id) {
                index = i;
                fale = true;
            }
        }
        if (fale) {
            staffList.remove(index);
        } else {
            staffList.add(staff);
        }

        // Only counts are compared here; for example, 3 selected and 3 shown ticks the box. The
        // resulting checkAll call then leaves staffList unchanged in either direction.
        if (staffList.size() == data.size()) {
            cbCheckAll.setChecked(true);
        } else {
            cbCheckAll.setChecked(false);
        }
    }

    //单选
    private void updataRadio(Staff staff) {
        // The selection is rebuilt with just this staff, and every shown row's isChecked is set to
        // match. If the id is not among the shown rows, the selection ends up empty.
        staffList.clear();
        for (Staff s : data) {

            if (staff.emp_id == s.emp_id) {
                s.isChecked = true;
                staffList.add(staff);
            } else {
                s.isChecked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Ticking replaces the selection with every shown row. Unticking clears it only when the
     * counts are equal, so 2 selected out of 5 shown are kept.
     */
    private void checkAll(boolean checked) {
        if (checked) {
            if (staffList.size() != data.size()) {
                for (Staff gd : data) {
                    gd.isChecked = true;
                }
                staffList.clear();
                staffList.addAll(data);
            }
        } else {
            if (staffList.size() == data.size()) {
                for (Staff gd : data) {
                    gd.isChecked = false;
                }
                staffList.clear();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (staffList.size() == 0) {
                    ToastUtil.show("请先选择员工");
                } else {
                    // Salary and date rules apply only to multi-choice; the first employee that
                    // fails shows a toast and stops the submit.
                    if (multipleChoice == true) {
                        //遍历判断此员工的时间区间里面的发放工资是否低于和等于现在的结束时间
                        for (Staff staff : staffList) {
                            //判断此员工的可结算金额为0或小于0的不可以进行结算
                            if (staff.payable_alary == 0f && staff.other_salary == 0f) {
                                ToastUtil.show("员工:" + staff.user_name + " 工资为0,无法选择！");
                                return;
                            }
                            // Type 0 adds other_salary, and any other type subtracts it. For
                            // example, payable 100 with other 30 gives 130 for type 0 and 70
                            // otherwise, while payable 20 with other 30 under a non-zero type
                            // gives -10 and is refused.
                            if (staff.other_salary_type == 0) {
                                double all = staff.payable_alary + staff.other_salary;
                                // Rounding to 3 places lets tiny float errors pass: -0.0004
                                // becomes 0.000, which is not below 0.
                                double value = new BigDecimal(all).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
                                if (value < 0) {
                                    ToastUtil.show("员工:" + staff.user_name + " 工资为负数,无法选择！");
                                    return;
                                }
                            } else {
                                double all = staff.payable_alary - staff.other_salary;
                                double value = new BigDecimal(all).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
                                if (value < 0) {
                                    ToastUtil.show("员工:" + staff.user_name + " 工资为负数,无法选择！");
                                    return;
                                }
                            }
                            //判断此员工的时间区间里面的发放工资是否低于和等于现在的结束时间
                            Date nowDate = DateUtil.stringToDate(staff.last_salary_time, "yyyy-MM-dd");
                            Date dateNow = new Date();
                            // A chosen date later than the current moment is refused.
                            if (date.getTime() > dateNow.getTime()) {
                                ToastUtil.show("工资截止时间必须早于今日");
                                return;
                            }
                            // Requires date minus one day to be no earlier than last_salary_time,
                            // compared to the millisecond, so a last pay day D needs a cut-off of
                            // D plus one day or later.
                            Date beforeDate = DateUtil.addDay(date, -1);
                            if (beforeDate.getTime() < nowDate.getTime()) {
                                ToastUtil.show("当前工资截止时间小于员工：" + staff.user_name + " 最后发放工资时间");
                                return;
                            }

                        }
                    }
                    // The result carries the selection list and the shown date text in yyyy-MM-dd
                    // form.
                    Intent intent = new Intent();
                    intent.putExtra("staff", (Serializable) staffList);
                    intent.putExtra("time", tvTime.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;

            case R.id.tv_time:
                UIUtil.hideKeyboard(SytActivityManager.lastOrDefault());
                // 显示时间选择
                if (date == null)
                    date = new Date();
                // A picked date replaces date, updates the label and reloads, so the staff list
                // and its salary figures follow the new cut-off.
                TimeSelector.show(1, date, new Action1<Date>() {
                    @Override
                    public void run(Date data) {
                        date = data;
                        tvTime.setText(DateUtil.toString(data, "yyyy-MM-dd"));
                        loadData();
                    }
                });
                break;
        }
    }

    /**
     * Rows always mirror data, and row callbacks write into staffList, the same selection that
     * submit returns.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change whenever filtering changes data.
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup viewGroup) {
            // A new row view is built on every call and contentView is never reused, so each row's
            // listener is bound fresh.
            SelectEmployeeView view = new SelectEmployeeView(getApplicationContext(), null, multipleChoice);
            view.setListener(new SelectEmployeeView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChangeDetails(Staff staff) {
                    if (multipleChoice == true) {
                        updata(staff);
                    } else {
                        updataRadio(staff);
                    }
                }

                @Override
                public void onOtherSalaryType(int type) {
                    //当类型改变时，及时刷新选中员工的计算类型
                    for (Staff staffAll : data) {
                        for (Staff staffChecked : staffList) {
                            if (staffAll.emp_id == staffChecked.emp_id) {
                                staffChecked.other_salary_type = staffAll.other_salary_type;
                            }
                        }
                    }
                }

                @Override
                public void onCheckedChange() {
                    //当"其他工资"输入时，及时刷新选中员工的其他工资金额
                    for (Staff staffAll : data) {
                        for (Staff staffChecked : staffList) {
                            if (staffAll.emp_id == staffChecked.emp_id) {
                                staffChecked.other_salary = staffAll.other_salary;
                            }
                        }
                    }
                }
            });
            view.setData(data.get(position));
            return view;
        }
    }
}
