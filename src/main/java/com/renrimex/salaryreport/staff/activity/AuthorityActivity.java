/*
 * Edits the privilege set of one staff member passed in the intent under the "staff" key. Each
 * privilege is a checkbox whose label text is the privilege name. onLoad ticks the boxes whose
 * labels match names already in the staff's privilegeList, sets each group's select-all label to
 * match, and fetches the full privilege list from StaffManager into dataList. Group labels tick or
 * clear their boxes together. On submit the checked labels are matched by name against dataList,
 * and the matched entries plus the staff's other fields are sent through StaffManager.addEmployee,
 * closing the screen on success.
 */
package com.renrimex.salaryreport.staff.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.staff.model.SubmitStaffModel;
import com.renrimex.salaryreport.subpackage.model.NewDetailsModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理
 */

@ViewMapping(R.layout.activity_authority)
public class AuthorityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its text is either 全选 or 全不选, and onClick reads that text to decide whether to tick or clear
     * boxes 11 to 14, so the label text itself holds the toggle state.
     */
    @ViewMapping(R.id.tv_qx_cj)
    private TextView tv_qx_cj; // 全选创建
    @ViewMapping(R.id.view_checkbox11)
    private CheckBox view_checkbox11;
    @ViewMapping(R.id.view_checkbox12)
    private CheckBox view_checkbox12;
    @ViewMapping(R.id.view_checkbox13)
    private CheckBox view_checkbox13;
    @ViewMapping(R.id.view_checkbox14)
    private CheckBox view_checkbox14;
    /**
     * Select-all label for boxes 21 to 23, toggled the same way as tv_qx_cj.
     */
    @ViewMapping(R.id.tv_qx_sfh)
    private TextView tv_qx_sfh;
    @ViewMapping(R.id.view_checkbox21)
    private CheckBox view_checkbox21;
    @ViewMapping(R.id.view_checkbox22)
    private CheckBox view_checkbox22;
    @ViewMapping(R.id.view_checkbox23)
    private CheckBox view_checkbox23;
    /**
     * Select-all label for boxes 31 to 35.
     */
    @ViewMapping(R.id.tv_qx_gl)
    private TextView tv_qx_gl; // 全选管理
    @ViewMapping(R.id.view_checkbox31)
    private CheckBox view_checkbox31;
    @ViewMapping(R.id.view_checkbox32)
    private CheckBox view_checkbox32;
    @ViewMapping(R.id.view_checkbox33)
    private CheckBox view_checkbox33;
    @ViewMapping(R.id.view_checkbox34)
    private CheckBox view_checkbox34;
    @ViewMapping(R.id.view_checkbox35)
    private CheckBox view_checkbox35;
    /**
     * Select-all label for the single box 41.
     */
    @ViewMapping(R.id.tv_qx_sjtj)
    private TextView tv_qx_sjtj; //  数据统计
    @ViewMapping(R.id.view_checkbox41)
    private CheckBox view_checkbox41;
    /**
     * Select-all label for the single box 51.
     */
    @ViewMapping(R.id.tv_qx_wglb)
    private TextView tv_qx_wglb;
    @ViewMapping(R.id.view_checkbox51)
    private CheckBox view_checkbox51;
    @ViewMapping(R.id.btn_submit)
    private Button btnSubmit;
    /**
     * Label texts of the checked boxes, rebuilt from scratch on every submit.
     */
    private List<String> strList;
    /**
     * Full privilege list from the server. It stays empty until the fetch in onLoad returns a
     * non-null list, and submit refuses to send while it is empty.
     */
    private List<NewDetailsModel> dataList;
    /**
     * The dataList entries matched to strList, rebuilt on every submit and sent as the new
     * privilegeList.
     */
    private List<NewDetailsModel> pitchsList;
    private Staff staff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("权限管理");
        // All three lists start empty, and dataList is later replaced as a whole by the fetched
        // list rather than filled in place.
        dataList = new ArrayList<>();
        strList = new ArrayList<>();
        pitchsList = new ArrayList<>();
        tv_qx_cj.setOnClickListener(this);
        tv_qx_sfh.setOnClickListener(this);
        tv_qx_gl.setOnClickListener(this);
        tv_qx_sjtj.setOnClickListener(this);
        tv_qx_wglb.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Null if the extra is absent; a Serializable of another type makes this cast throw
        // ClassCastException.
        staff = (Staff) getIntent().getSerializableExtra("staff");
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Matching is by exact label text, so a privilege name that differs from every label
        // leaves all boxes as they were. The else-if chain stops at the first hit, so each
        // privilege ticks at most one box.
        if (staff != null && staff.privilegeList != null) {
            for (NewDetailsModel privilege : staff.privilegeList) {
                if (view_checkbox11.getText().toString().equals(privilege.name)) {
                    view_checkbox11.setChecked(true);
                } else if (view_checkbox12.getText().toString().equals(privilege.name)) {
                    view_checkbox12.setChecked(true);
                } else if (view_checkbox13.getText().toString().equals(privilege.name)) {
                    view_checkbox13.setChecked(true);
                } else if (view_checkbox14.getText().toString().equals(privilege.name)) {
                    view_checkbox14.setChecked(true);
                } else if (view_checkbox21.getText().toString().equals(privilege.name)) {
                    view_checkbox21.setChecked(true);
                } else if (view_checkbox22.getText().toString().equals(privilege.name)) {
                    view_checkbox22.setChecked(true);
                } else if (view_checkbox23.getText().toString().equals(privilege.name)) {
                    view_checkbox23.setChecked(true);
                } else if (view_checkbox31.getText().toString().equals(privilege.name)) {
                    view_checkbox31.setChecked(true);
                } else if (view_checkbox32.getText().toString().equals(privilege.name)) {
                    view_checkbox32.setChecked(true);
                } else if (view_checkbox33.getText().toString().equals(privilege.name)) {
                    view_checkbox33.setChecked(true);
                } else if (view_checkbox34.getText().toString().equals(privilege.name)) {
                    view_checkbox34.setChecked(true);
                } else if (view_checkbox35.getText().toString().equals(privilege.name)) {
                    view_checkbox35.setChecked(true);
                } else if (view_checkbox41.getText().toString().equals(privilege.name)) {
                    view_checkbox41.setChecked(true);
                } else if (view_checkbox51.getText().toString().equals(privilege.name)) {
                    view_checkbox51.setChecked(true);
                }
            }
        }
        // A group label switches to 全不选 only when every box in the group is ticked. For example,
        // with 11, 12 and 13 ticked but 14 not, the label stays 全选, and a tap would then tick all
        // four.
        if (view_checkbox11.isChecked() && view_checkbox12.isChecked()
                && view_checkbox13.isChecked() && view_checkbox14.isChecked()) {
            tv_qx_cj.setText("全不选");
            tv_qx_cj.setTextColor(getResources().getColor(R.color.syt_grass_green));
        }
        if (view_checkbox21.isChecked() && view_checkbox22.isChecked()
                && view_checkbox23.isChecked()) {
            tv_qx_sfh.setText("全不选");
            tv_qx_sfh.setTextColor(getResources().getColor(R.color.syt_grass_green));
        }
        if (view_checkbox31.isChecked() && view_checkbox32.isChecked() && view_checkbox33.isChecked()
                && view_checkbox34.isChecked() && view_checkbox35.isChecked()) {
            tv_qx_gl.setText("全不选");
            tv_qx_gl.setTextColor(getResources().getColor(R.color.syt_grass_green));
        }
        // The last two groups hold one box each, so that one ticked box is enough to flip their
        // labels.
        if (view_checkbox41.isChecked()) {
            tv_qx_sjtj.setText("全不选");
            tv_qx_sjtj.setTextColor(getResources().getColor(R.color.syt_grass_green));
        }
        if (view_checkbox51.isChecked()) {
            tv_qx_wglb.setText("全不选");
            tv_qx_wglb.setTextColor(getResources().getColor(R.color.syt_grass_green));
        }


        // The fetch runs asynchronously. If the callback gets a null list, dataList keeps its
        // earlier content and errorMsg is not shown.
        showWaiting("");
        StaffManager.getInstance().getPrivilegeList(new Action2<String, List<NewDetailsModel>>() {
            @Override
            public void run(String errorMsg, List<NewDetailsModel> priLists) {
                if (priLists != null) {
                    dataList = priLists;
                }
                // Runs whether or not the fetch succeeded, closing the waiting indicator opened
                // just before the request.
                hideWaiting();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A group label flips between its two texts and sets all of its boxes to the new state at
        // once, overwriting boxes ticked one by one. For example, with only box 31 ticked and the
        // label showing 全选, a tap ticks 31 to 35 and shows 全不选.
        switch (v.getId()) {
            case R.id.btn_submit: //提交权限
                submitAuthority();
                break;
            case R.id.tv_qx_cj: // 创建全选
                // The label's current text picks the branch, and any text other than 全选 falls
                // through to clearing the boxes.
                if (tv_qx_cj.getText().toString().equals("全选")) {
                    tv_qx_cj.setText("全不选");
                    tv_qx_cj.setTextColor(getResources().getColor(R.color.syt_grass_green));
                    view_checkbox11.setChecked(true);
                    view_checkbox12.setChecked(true);
                    view_checkbox13.setChecked(true);
                    view_checkbox14.setChecked(true);
                } else {
                    tv_qx_cj.setText("全选");
                    // c9 colours a label in the 全选 state and syt_grass_green colours one in the
                    // 全不选 state, the same pairing onLoad uses.
                    tv_qx_cj.setTextColor(getResources().getColor(R.color.c9));
                    view_checkbox11.setChecked(false);
                    view_checkbox12.setChecked(false);
                    view_checkbox13.setChecked(false);
                    view_checkbox14.setChecked(false);
                }
                break;
            case R.id.tv_qx_sfh:
                if (tv_qx_sfh.getText().toString().equals("全选")) {
                    tv_qx_sfh.setText("全不选");
                    tv_qx_sfh.setTextColor(getResources().getColor(R.color.syt_grass_green));
                    view_checkbox21.setChecked(true);
                    view_checkbox22.setChecked(true);
                    view_checkbox23.setChecked(true);
                } else {
                    tv_qx_sfh.setText("全选");
                    tv_qx_sfh.setTextColor(getResources().getColor(R.color.c9));
                    view_checkbox21.setChecked(false);
                    view_checkbox22.setChecked(false);
                    view_checkbox23.setChecked(false);
                }
                break;
            case R.id.tv_qx_gl: // 管理全选
                if (tv_qx_gl.getText().toString().equals("全选")) {
                    tv_qx_gl.setText("全不选");
                    tv_qx_gl.setTextColor(getResources().getColor(R.color.syt_grass_green));
                    view_checkbox31.setChecked(true);
                    view_checkbox32.setChecked(true);
                    view_checkbox33.setChecked(true);
                    view_checkbox34.setChecked(true);
                    view_checkbox35.setChecked(true);
                } else {
                    tv_qx_gl.setText("全选");
                    tv_qx_gl.setTextColor(getResources().getColor(R.color.c9));
                    view_checkbox31.setChecked(false);
                    view_checkbox32.setChecked(false);
                    view_checkbox33.setChecked(false);
                    view_checkbox34.setChecked(false);
                    view_checkbox35.setChecked(false);
                }
                break;
            case R.id.tv_qx_sjtj: // 数据统计
                if (tv_qx_sjtj.getText().toString().equals("全选")) {
                    tv_qx_sjtj.setText("全不选");
                    tv_qx_sjtj.setTextColor(getResources().getColor(R.color.syt_grass_green));
                    view_checkbox41.setChecked(true);
                } else {
                    tv_qx_sjtj.setText("全选");
                    tv_qx_sjtj.setTextColor(getResources().getColor(R.color.c9));
                    view_checkbox41.setChecked(false);
                }
                break;
            case R.id.tv_qx_wglb:
                if (tv_qx_wglb.getText().toString().equals("全选")) {
                    tv_qx_wglb.setText("全不选");
                    tv_qx_wglb.setTextColor(getResources().getColor(R.color.syt_grass_green));
                    view_checkbox51.setChecked(true);
                } else {
                    tv_qx_wglb.setText("全选");
                    tv_qx_wglb.setTextColor(getResources().getColor(R.color.c9));
                    view_checkbox51.setChecked(false);
                }
                break;
        }
    }

    /**
     * 提交权限
     */
    private void submitAuthority() {
        // With no staff record there are no details to copy into the request, so only a toast is
        // shown.
        if (staff == null) {
            ToastUtil.show("请重新选择员工");
        } else {
            // Both lists are cleared first so that a repeated submit does not carry over names or
            // entries from an earlier attempt.
            strList.clear();
            pitchsList.clear();
            // Names are gathered in group order from box 11 through box 51, and pitchsList keeps
            // that same order.
            if (view_checkbox11.isChecked()) {
                strList.add(view_checkbox11.getText().toString());
            }
            if (view_checkbox12.isChecked()) {
                strList.add(view_checkbox12.getText().toString());
            }
            if (view_checkbox13.isChecked()) {
                strList.add(view_checkbox13.getText().toString());
            }
            if (view_checkbox14.isChecked()) {
                strList.add(view_checkbox14.getText().toString());
            }

            if (view_checkbox21.isChecked()) {
                strList.add(view_checkbox21.getText().toString());
            }
            if (view_checkbox22.isChecked()) {
                strList.add(view_checkbox22.getText().toString());
            }
            if (view_checkbox23.isChecked()) {
                strList.add(view_checkbox23.getText().toString());
            }

            if (view_checkbox31.isChecked()) {
                strList.add(view_checkbox31.getText().toString());
            }
            if (view_checkbox32.isChecked()) {
                strList.add(view_checkbox32.getText().toString());
            }
            if (view_checkbox33.isChecked()) {
                strList.add(view_checkbox33.getText().toString());
            }
            if (view_checkbox34.isChecked()) {
                strList.add(view_checkbox34.getText().toString());
            }
            if (view_checkbox35.isChecked()) {
                strList.add(view_checkbox35.getText().toString());
            }

            if (view_checkbox41.isChecked()) {
                strList.add(view_checkbox41.getText().toString());
            }
            if (view_checkbox51.isChecked()) {
                strList.add(view_checkbox51.getText().toString());
            }
            // strList cannot be null here because clear() was just called on it, so the size test
            // is the one that matters: it stops the request when no box is ticked.
            if (strList == null || strList.size() < 1) {
                ToastUtil.show("请选择权限!");
                return;
            }
            // Without the privilege list from the server the request is not sent.
            if (dataList == null || dataList.isEmpty()) {
                ToastUtil.show("权限列表未加载,请稍后重试");
                return;
            }
            // Each checked label is matched to the first dataList entry with the same name. Labels
            // with no entry are dropped, so pitchsList can be shorter than strList.
            for (String str : strList) {
                for (NewDetailsModel item : dataList) {
                    if (str.equals(item.name)) {
                        pitchsList.add(item);
                        break;
                    }
                }
            }

            // Every field except privilegeList is copied from the staff read from the intent, so
            // the request re-sends the staff's existing details along with the new privileges.
            SubmitStaffModel staffModel = new SubmitStaffModel();
            staffModel.user_name = this.staff.user_name;
            staffModel.phone = this.staff.phone;
            staffModel.address = this.staff.address;
            staffModel.head_url = this.staff.head_url;
            staffModel.job_start_date = this.staff.job_start_date;
            staffModel.gender = this.staff.gender;
            staffModel.id_card = this.staff.id_card;
            staffModel.craftList = this.staff.craftList;
            staffModel.position_id = this.staff.position_id;
            staffModel.position_name = this.staff.position_name;
            staffModel.emp_id = this.staff.emp_id;
            staffModel.main_id = this.staff.main_id;

            // pitchsList itself is assigned, not a copy, so the next submit's clear() also empties
            // the list this model refers to.
            staffModel.privilegeList = pitchsList;
            // On success (o is true) the activity closes. Otherwise it stays open with the boxes
            // unchanged, and the message s is not shown.
            StaffManager.getInstance().addEmployee(staffModel, new Action2<Boolean, String>() {
                @Override
                public void run(Boolean o, String s) {
                    hideWaiting();
                    if (o) {
                        finish();
                    }
                }
            });
        }
    }


}
