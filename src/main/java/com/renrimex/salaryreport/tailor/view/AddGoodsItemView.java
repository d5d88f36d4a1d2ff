/*
 * Row for editing one color entry: a clickable color label, a numeric count field and a delete
 * icon, bound to an EditSizeColorModel by setData. Typing in the count field writes straight back
 * into the bound model's num, while color and delete taps are only reported to the listener
 * together with that model. setData must run before any typing, because onTextChanged writes into
 * data without a null check.
 */
package com.renrimex.salaryreport.tailor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.control.SytEditText;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.StringUtil;

@ViewMapping(R.layout.item_add_goods)
public class AddGoodsItemView extends BaseView implements SytEditText.SytEditTextListener{
    @ViewMapping(R.id.edt_color)
    private TextView edtColor;
    @ViewMapping(R.id.edt_number)
    private SytEditText edtNumber;
    @ViewMapping(R.id.iv_delete)
    private ImageView ivDelete;
    private AddGoodsItemViewListener listener;
    private EditSizeColorModel data;

    public AddGoodsItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        edtColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onColorChange(data);
                }
            }
        });
        edtNumber.setListener(this);
        edtNumber.setEditLenght(9);
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onDelete(data);
                }
            }
        });
    }

    @Override
    public void onTextChanged(SytEditText text, String s) {
        if (text==edtNumber){
            // getLong converts the text, and the result replaces num in the shared model, so
            // whoever holds that model sees the change without a separate save step.
            data.num=edtNumber.getLong();
        }
    }


    public AddGoodsItemViewListener getListener() {
        return listener;
    }

    public void setListener(AddGoodsItemViewListener listener) {
        this.listener = listener;
    }


    public EditSizeColorModel getData() {
        return data;
    }
    public void setData(EditSizeColorModel data) {
        this.data = data;
        // An empty or missing name shows a prompt text in place of the name.
        if (!StringUtil.isEmpty(data.name)){
            edtColor.setText(data.name);
        }else {
            edtColor.setText("请选择颜色");
        }
        // Zero is shown as an empty field rather than "0", so an unset count and a cleared field
        // look the same; e.g. num 12 shows "12".
        if (data.num==0){
            edtNumber.setText("");
        }else {
            edtNumber.setText(String.valueOf(data.num));
        }
    }
    public void setDeleteVisibility(boolean visibility) {
        ivDelete.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
    public interface AddGoodsItemViewListener {
        void onDelete(EditSizeColorModel data);

        void onColorChange(EditSizeColorModel data);
    }
}
