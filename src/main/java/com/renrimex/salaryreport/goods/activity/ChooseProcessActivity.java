/*
 * Shows the crafts passed in the intent as a grid and binds the tapped craft to every size in
 * GoodsManager's checked list. onLoad builds CraftModel items from the intent's
 * EmployeeBindingProcess list and marks a craft selected when each checked size already has an
 * employee bound to it. Tapping a craft copies its data onto those sizes, then opens StaffActivity
 * with type 3, asking first when it is the last unselected craft. The checked list is reset on
 * destroy, and goods events 22 and 25 close the screen.
 */
package com.renrimex.salaryreport.goods.activity;

import android.app.Dialog;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.control.EmptyView;
import com.renrimex.data.EventBus;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.GoodsManager;
import com.renrimex.salaryreport.goods.adapter.EditColorBaoAdapter;
import com.renrimex.salaryreport.goods.event.GoodsEvent;
import com.renrimex.salaryreport.goods.model.CraftModel;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.salaryreport.staff.activity.StaffActivity;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.AutoSizeGridView;
import com.renrimex.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

// 选择工种
@ViewMapping(R.layout.activity_choose_process)
public class ChooseProcessActivity extends BaseActivity {
    @ViewMapping(R.id.auto_grid)
    private AutoSizeGridView autoGrid;

    @ViewMapping(R.id.empty_view)
    private EmptyView emptyView;

    private EditColorBaoAdapter colorAdapter;

    List<EmployeeBindingProcess> employeeBindingProcesses = new ArrayList<>();
    List<CraftModel> craftList = new ArrayList<>();
    List<SizeEditAModel> listCheckedMode = new ArrayList<>();

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("选择工种");
        GoodsManager.getInstance().getEventBus().addSubscriber(this);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // The caller must put a "craftList" list in the intent, because the loop below iterates it
        // without a null check.
        employeeBindingProcesses = (List<EmployeeBindingProcess>) getIntent().getSerializableExtra("craftList"); // 所有工序
        listCheckedMode = GoodsManager.getInstance().getListCheckedMode(); // 选中的码数
        colorAdapter = new EditColorBaoAdapter();
        colorAdapter.setListener(new EditColorBaoAdapter.EditSizeListener() {
            @Override
            public void onBinding(CraftModel craftModel) {
                // Every checked size gets the tapped craft's id, name and price, overwriting any
                // craft already set on it.
                for (SizeEditAModel sizeEditAModel : listCheckedMode) {
                    sizeEditAModel.craft_id = craftModel.craft_id;
                    sizeEditAModel.craft_name = craftModel.craft_name;
                    sizeEditAModel.price = craftModel.price;
                }
                isLastUnchecked(craftModel);
            }

            @Override
            public void onLongClick(CraftModel craftModel) {

            }
        });
        for (EmployeeBindingProcess process : employeeBindingProcesses) {
            CraftModel craftModel = new CraftModel();
            craftModel.craft_id = process.craft_id;
            craftModel.craft_name = process.craft_name;
            craftModel.price = process.price;
            craftList.add(craftModel);
        }
        // A craft is selected when its count of matching bound processes equals the number of
        // checked sizes. For example, three sizes that each bind an employee to craft 5 give a
        // count of 3 and select it, while two of three do not. With no checked sizes, 0 equals 0,
        // so every craft starts selected.
        for (CraftModel craftModel : craftList) {
            int count = 0;
            for (SizeEditAModel sizeEditAModel : listCheckedMode) {
                for (EmployeeBindingProcess process : sizeEditAModel.list) {
                    if (process.employee_id != 0 && craftModel.craft_id == process.craft_id) {
                        count++;
                        // When several sizes match, relation_id and employee_name keep the values
                        // from the last match found.
                        craftModel.relation_id = process.relation_id;
                        craftModel.employee_name = process.employee_name;
                    }
                }
            }
            if (count == listCheckedMode.size()) {
                craftModel.isSelect = true;
            }
        }
        colorAdapter.setData(craftList);
        autoGrid.setAdapter(colorAdapter);
        if (craftList.size() == 0) {
            emptyView.setProperty("请先在工价表，添加工种", null);
            emptyView.show(null, null);
        } else {
            emptyView.hide();
        }
    }

    private void isLastUnchecked(CraftModel craftModel) {
        // checkedCount actually counts unselected crafts, and unCheckCraftId keeps the id of the
        // last unselected one in list order.
        int checkedCount = 0;
        long unCheckCraftId = 0;
        for (CraftModel craftModel1 : craftList) {
            if (!craftModel1.isSelect) {
                checkedCount++;
                unCheckCraftId = craftModel1.craft_id;
            }
        }
        // The dialog appears only when exactly one craft is unselected and it is the tapped one.
        // With only craft 3 unselected, tapping 3 asks first, while tapping 2 goes straight to the
        // staff screen.
        if (checkedCount == 1 && unCheckCraftId == craftModel.craft_id) {
            DialogUtil.alert("是否确认发货完成？", "取消", "确定", new AlertDialogBase.DialogListener() {
                @Override
                public boolean onClick(Dialog dialog, int which) {
                    // Only button 2 opens the staff screen; any other choice does nothing further.
                    if (which == 2) {
                        SytActivityManager.startNew(StaffActivity.class, "type", 3);
                    }
                    return true;
                }

                @Override
                public void onDialogCancel() {

                }
            });
        } else {
            SytActivityManager.startNew(StaffActivity.class, "type", 3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the checked sizes so later screens do not inherit them; the unsubscribe pairs
        // with initViews.
        GoodsManager.getInstance().setListCheckedMode(new ArrayList<>());
        GoodsManager.getInstance().getEventBus().removeSubscriber(this);
    }

    @EventBus.Event
    private void onEvent(GoodsEvent event) {
        if (event.getEventArg().eventType == 22) {
            finish();
        } else if (event.getEventArg().eventType == 25) {
            finish();
        }
    }
}
