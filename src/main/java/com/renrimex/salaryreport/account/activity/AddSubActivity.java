/*
 * Screen for creating a sub-account: the user types a name, picks a role type in
 * JobstoChooseActivity, then confirms from the title bar. The picker returns a list whose first
 * item becomes sizeItemModel. onRightBtnClick reads the name, check() requires both the name and
 * the role, and addSub() sends them through MyManager, closing the screen on success.
 */
package com.renrimex.salaryreport.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.activity.JobstoChooseActivity;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.my.MyManager;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ListToString;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加子账号
 */
@ViewMapping(R.layout.activity_add_sub)
public class AddSubActivity extends BaseActivity implements View.OnClickListener {
    @ViewMapping(R.id.edit_sub_name)
    private EditText editSubName;

    @ViewMapping(R.id.tv_sub_type)
    private TextView tvSubType;

    private String subName = "";                         //姓名
    private String subType = "";                         //类型
    /**
     * Last list returned by the picker; it is handed back to the picker each time it opens, so the
     * earlier choice goes with it.
     */
    private List<SizeItemModel> goodsList = new ArrayList<>();
    /**
     * Role chosen from the picker; it stays null until a non-empty list comes back, and check()
     * rejects it while null.
     */
    private SizeItemModel sizeItemModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("新增子账户");
        setRightBtn("确认");
        tvSubType.setOnClickListener(this);
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        subName = editSubName.getText().toString().trim();
        // Only a passing check leads to addSub().
        if (check()) {
            addSub();
        }
    }

    private void addSub() {
        Map<String, String> arg = new HashMap<>();
        arg.put("sub_name", subName);
        // Only the name of the chosen role is sent, under the key name, beside the typed sub_name.
        arg.put("name", sizeItemModel.name);
        MyManager.getInstance().addSub(arg, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean succ, String msg) {
                // On failure nothing happens here and the screen stays open for another try.
                if (succ) {
                    ToastUtil.show("添加成功");
                    finish();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sub_type:/* 选择子账户角色类型 */
                // Request code 0 here must match the case in onActivityResult.
                SytActivityManager.startForResult(this, JobstoChooseActivity.class, 0, "goodsList", goodsList, "type", true);
                break;
        }
    }

    /**
     * 检查填写的信息
     */
    private boolean check() {
        boolean ok = false;
        if (StringUtil.isEmpty(subName)) {
            ToastUtil.show("请输入子账户姓名");
        } else if (sizeItemModel == null || StringUtil.isEmpty(sizeItemModel.name)) {
            ToastUtil.show("请选择子账户角色类型");
        } else {
            ok = true;
        }
        return ok;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:// 选择子账户角色类型
                    goodsList = (List<SizeItemModel>) data.getSerializableExtra("goodsList");
                    // An empty list leaves sizeItemModel unchanged, while the label below is still
                    // rewritten from the list.
                    if (goodsList.size() > 0) {
                        sizeItemModel = new SizeItemModel();
                        sizeItemModel = goodsList.get(0);
                    }
                    tvSubType.setText(ListToString.listToString(goodsList));
                    break;
            }
        }
    }
}
