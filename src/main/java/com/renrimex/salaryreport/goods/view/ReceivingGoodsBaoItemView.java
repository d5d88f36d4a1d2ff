/*
 * Renders one sub-package row for receiving goods. It shows the package number, the received and
 * remaining counts, an editable quantity, a checkbox, and a grid of crafts built from the
 * package's bound processes. The checkbox state comes from whether the package appears in a
 * caller-supplied selection list. Quantity edits are written into the bound model, while checkbox
 * taps and craft bindings are forwarded to ManageViewListener. setData must run before any edit,
 * because onTextChanged writes into data.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.control.SytEditText;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.adapter.EditColorBaoAdapter;
import com.renrimex.salaryreport.goods.model.CraftModel;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.AutoSizeGridView;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.item_receiving_goods_bao)
public class ReceivingGoodsBaoItemView extends BaseView implements SytEditText.SytEditTextListener {
    @ViewMapping(R.id.tv_finish)
    private TextView tv_finish;
    @ViewMapping(R.id.tv_name)
    private TextView tv_name;
    @ViewMapping(R.id.tv_shengyu)
    private TextView tv_shengyu;
    @ViewMapping(R.id.auto_grid)
    private AutoSizeGridView autoGrid;
    @ViewMapping(R.id.edit_num)
    private SytEditText editNum;
    @ViewMapping(R.id.cb_check)
    private CheckBox cb_check;
    private EditColorBaoAdapter colorAdapter;
    private SizeEditAModel data;
    private ManageViewListener listener;

    public ManageViewListener getListener() {
        return listener;
    }

    public void setListener(ManageViewListener listener) {
        this.listener = listener;
    }

    public ReceivingGoodsBaoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        editNum.setListener(this);
        // '.' and '-' can be typed, but Integer.valueOf rejects "1.5", which the handler below
        // catches, while "-3" parses as a negative quantity.
        editNum.setDigits("0123456789.-");
    }

    public SizeEditAModel getData() {
        return data;
    }

    public void setData(final SizeEditAModel data, TailorModel tailorModel, List<SizeEditAModel> list) {
        this.data = data;
        // Builds a fresh CraftModel for each EmployeeBindingProcess on every bind.
        List<CraftModel> craftModels  = new ArrayList<>();
        for (EmployeeBindingProcess employeeBindingProcess :data.list){
            CraftModel craftModel = new CraftModel();
            // Only processes that already have an employee name are marked selected and get
            // relation_id and employee_name copied. The rest keep the CraftModel defaults.
            if (!StringUtil.isEmpty(employeeBindingProcess.employee_name)){
                craftModel.isSelect = true;
                craftModel.relation_id = employeeBindingProcess.relation_id;
                craftModel.employee_name = employeeBindingProcess.employee_name;
            }
            craftModel.subpk_id = data.subpk_id;
            craftModel.subpk_number = data.subpk_number;
            // tailorModel must be non-null.
            craftModel.tailor_id = tailorModel.tailor_id;
            craftModel.craft_id = employeeBindingProcess.craft_id;
            craftModel.craft_name = employeeBindingProcess.craft_name;
            craftModel.price = employeeBindingProcess.price;

            craftModels.add(craftModel);
        }

        tv_name.setText(data.subpk_number + "");
        tv_finish.setText(String.format("已收%d件", data.finish_num));
        // Remaining is quentity minus finish_num, so 50 and 20 give "剩余30件". The result is
        // negative when more has been received than the total.
        tv_shengyu.setText(String.format("剩余%d件", data.quentity - data.finish_num));
        editNum.setText(String.valueOf(data.num));
        boolean isCheck = false;
        // The box is checked when any list entry has the same subpk_id. The match is by id, not by
        // instance, and the loop scans the whole list.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).subpk_id == data.subpk_id) {
                isCheck = true;
            }
        }
        cb_check.setChecked(isCheck);
        // A click listener is used instead of a checked-change listener, so the programmatic
        // setChecked above never notifies. By the time onClick runs, the box has already toggled,
        // so isChecked is the new state.
        cb_check.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onChecked(data, cb_check.isChecked());
            }
        });
        // A new adapter is created on each bind, and long clicks on crafts are ignored.
        colorAdapter = new EditColorBaoAdapter();
        colorAdapter.setListener(new EditColorBaoAdapter.EditSizeListener() {
            @Override
            public void onBinding(CraftModel data) {
                if (listener != null)
                    listener.onBinding(data);
            }

            @Override
            public void onLongClick(CraftModel data) {
            }

        });
        colorAdapter.setData(craftModels);
        autoGrid.setAdapter(colorAdapter);
    }


    @Override
    public void onTextChanged(SytEditText view, String text) {
        // Empty text stores 0 and notifies. Text that does not parse, such as "1.5", stores 0,
        // shows a toast and returns without notifying. "12" stores 12.
        if (view == editNum) {
            try {
                if (TextUtils.isEmpty(editNum.getString())) {
                    data.num = 0;
                } else {
                    data.num = Integer.valueOf(editNum.getString());
                }
            } catch (NumberFormatException e) {
                data.num = 0;
                ToastUtil.show("请输入正确的数量！");
                return;
            }

            if (listener != null)
                listener.onChanged();

        }
    }

    /**
     * Implemented by the owner to react to craft taps, quantity edits and checkbox toggles.
     */
    public interface ManageViewListener {
        void onBinding(CraftModel data);

        void onChanged();

        void onChecked(SizeEditAModel models, boolean ischeck);
    }
}
