/*
 * A row for one package in the shipping screen. It shows the package number, the piece count, a
 * checkbox, and a grid of the package's processes. setData turns each EmployeeBindingProcess into
 * a CraftModel for EditColorBaoAdapter. Checkbox clicks and the grid's bind and long-click events
 * are passed to the listener. setData must run before getData returns anything, and it must run
 * again to reflect any change.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.adapter.EditColorBaoAdapter;
import com.renrimex.salaryreport.goods.model.CraftModel;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.AutoSizeGridView;
import com.renrimex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货时的一个包：包号、件数、选择框和工种（点击绑定员工，长按解绑）
 */
@ViewMapping(R.layout.item_deliver_goods_bao)
public class DeliverGoodsBaoItemView extends BaseView {
    @ViewMapping(R.id.tv_name)
    private TextView tv_name;
    @ViewMapping(R.id.tv_quantity)
    private TextView tv_quantity;
    @ViewMapping(R.id.auto_grid)
    private AutoSizeGridView autoGrid;
    @ViewMapping(R.id.cb_check)
    private CheckBox cb_check;
    /**
     * The adapter is replaced on every setData call, together with its listener.
     */
    private EditColorBaoAdapter colorAdapter;
    private SizeEditAModel data;
    private ManageViewListener listener;

    public DeliverGoodsBaoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManageViewListener getListener() {
        return listener;
    }

    public void setListener(ManageViewListener listener) {
        this.listener = listener;
    }

    public SizeEditAModel getData() {
        return data;
    }

    /**
     * list 为已选中的包，按 subpk_id 判断本包是否选中
     */
    public void setData(final SizeEditAModel data, TailorModel tailorModel, List<SizeEditAModel> list) {
        this.data = data;
        List<CraftModel> craftModels = new ArrayList<>();
        // A new CraftModel is built for each process. The model is marked as bound, with its
        // relation and employee, only when employee_name is non-empty. Otherwise isSelect keeps
        // its default.
        for (EmployeeBindingProcess employeeBindingProcess : data.list) {
            CraftModel craftModel = new CraftModel();
            if (!StringUtil.isEmpty(employeeBindingProcess.employee_name)) {
                craftModel.isSelect = true;
                craftModel.relation_id = employeeBindingProcess.relation_id;
                craftModel.employee_name = employeeBindingProcess.employee_name;
            }
            // Each craft carries its package and order IDs, so that the bind and unbind handlers
            // can identify it without needing this view.
            craftModel.subpk_id = data.subpk_id;
            craftModel.subpk_number = data.subpk_number;
            craftModel.tailor_id = tailorModel.tailor_id;
            craftModel.craft_id = employeeBindingProcess.craft_id;
            craftModel.craft_name = employeeBindingProcess.craft_name;
            craftModel.price = employeeBindingProcess.price;
            craftModels.add(craftModel);
        }

        // The package number is concatenated with "" to turn it into the text that is shown.
        tv_name.setText(data.subpk_number + "");
        tv_quantity.setText(String.format("%d件", data.quentity));
        boolean isCheck = false;
        // The package is checked if any entry in the selected list has the same subpk_id. An empty
        // list leaves it unchecked.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).subpk_id == data.subpk_id) {
                isCheck = true;
            }
        }
        cb_check.setChecked(isCheck);
        // CheckBox toggles itself before onClick runs, so isChecked() reports the new state.
        cb_check.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onChecked(data, cb_check.isChecked());
            }
        });
        colorAdapter = new EditColorBaoAdapter();
        colorAdapter.setListener(new EditColorBaoAdapter.EditSizeListener() {
            @Override
            public void onBinding(CraftModel data) {
                if (listener != null)
                    listener.onBinding(data);
            }

            @Override
            public void onLongClick(CraftModel data) {
                if (listener != null)
                    listener.onLongClick(data);
            }
        });
        colorAdapter.setData(craftModels);
        autoGrid.setAdapter(colorAdapter);
    }

    /**
     * This class calls onChecked, onBinding and onLongClick only. onChanged is never called here.
     */
    public interface ManageViewListener {
        void onChanged();

        void onChecked(SizeEditAModel model, boolean isChecked);

        void onBinding(CraftModel data);

        void onLongClick(CraftModel data);
    }
}
