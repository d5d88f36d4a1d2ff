/*
 * Renders one selectable size or color chip: setData stores the model and styles the label green
 * on white when selected, grey otherwise. The item is kept for getData, and listenerd can be read
 * and replaced through its getter and setter.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.item_size_color)
public class GoodsSizeColorItemView extends BaseView {
    private AddGoodsItemViewListener listener;
    private EditSizeColorModel data;
    @ViewMapping(R.id.tv_content)
    private TextView tv_content;
    private ContactItemViewListener listenerd;
    public ContactItemViewListener getListenerd() {
        return listenerd;
    }

    public void setListenerd(ContactItemViewListener listenerd) {
        this.listenerd = listenerd;
    }
    private int intentType;
    public GoodsSizeColorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    public EditSizeColorModel getData() {
        return data;
    }

    /**
     * Both the style and the text are set on every bind, so a recycled view loses its previous
     * state. A null name prints as the string "null" because of the + "" concatenation.
     */
    public void setData(EditSizeColorModel data, boolean isSelect) {
        if(isSelect){
            tv_content.setBackgroundResource(R.drawable.green_button_bg);
            tv_content.setTextColor(getResources().getColor(R.color.white));
        }else {
            tv_content.setBackgroundResource(R.drawable.greyf5_button_bg);
            tv_content.setTextColor(getResources().getColor(R.color.c3));
        }
        this.data = data;
        tv_content.setText(data.name+"");
    }


    /**
     * Callback contract for deleting an entry; it receives the edited size/color model.
     */
    public interface AddGoodsItemViewListener {
        void onDelete(EditSizeColorModel data);
    }
    /**
     * Callback contract that passes a TailorModel rather than this view's own item type.
     */
    public interface ContactItemViewListener {
        void onChanged(TailorModel data);
    }
}
