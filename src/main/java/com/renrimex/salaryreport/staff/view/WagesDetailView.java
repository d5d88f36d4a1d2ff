/*
 * Edits one wage entry per list row. updateData shows the process name, price and remark of a
 * WagesListModel and keeps that model in the data field. Price edits arrive through onTextChanged
 * and remark edits through the TextWatcher set up in initViews. Both write straight into the held
 * model, and price edits also call WagesDetailViewListener.onChanged so the owner can react.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import com.renrimex.control.SytEditText;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.model.WagesListModel;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_wages_detail)
public class WagesDetailView extends GpMiscListViewItem<WagesListModel> implements SytEditText.SytEditTextListener {

    public interface WagesDetailViewListener {
        void onChanged();
    }

    @ViewMapping(R.id.btn_process)
    private Button btnProcess;
    @ViewMapping(R.id.edt_money)
    private SytEditText edtMoney;
    @ViewMapping(R.id.edt_remark)
    private EditText edtRemark;

    private WagesDetailViewListener listenerd;
    /**
     * This is the model currently bound; both edit callbacks write into it.
     */
    private WagesListModel data;


    @Override
    public void onTextChanged(SytEditText sender, String text) {
        if (sender == edtMoney) {
            // The price is parsed as a double and stored on the model before the owner hears of
            // the change.
            data.price = this.edtMoney.getDouble();
            if (listenerd != null) {
                listenerd.onChanged();
            }
        }
    }

    public WagesDetailViewListener getListenerd() {
        return listenerd;
    }

    public void setListenerd(WagesDetailViewListener listenerd) {
        this.listenerd = listenerd;
    }

    public WagesDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        edtMoney.setListener(this);
        edtMoney.setEdit();
        edtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change copies the whole remark text into the model, so it stays in step
                // without a separate save step.
                data.remark = edtRemark.getText().toString();
            }
        });

    }

    @Override
    protected void updateData(final WagesListModel data, int position) {
        // The model is assigned first so that any callbacks set off by the setText calls below
        // update this row's model rather than the one bound before.
        this.data = data;
        btnProcess.setText(data.craft_name);
        // A zero price shows as an empty field, so unset and zero look the same. Otherwise the
        // price gets three decimals, so 8 becomes "8.000".
        if (data.price != 0) {
            edtMoney.setText(String.format("%1$.3f", data.price));
        } else {
            edtMoney.setText("");
        }
        edtRemark.setText(data.remark);
    }
}
