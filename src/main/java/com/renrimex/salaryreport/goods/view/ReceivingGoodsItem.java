/*
 * Draws one row of the goods list from a TailorModel: a delivery label, the goods number as the
 * name, a rounded goods image, and colors that switch to white on green when the row is the
 * current one.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.control.GoodsImageView;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.ui.ViewMapping;

/**
 * 待收商品条目
 */
@ViewMapping(R.layout.item_receiving_goods)
public class ReceivingGoodsItem extends GpMiscListViewItem<TailorModel> {
    @ViewMapping(R.id.good_name)
    private TextView goodName;

    @ViewMapping(R.id.img_goodss)
    private GoodsImageView img_goodss;

    @ViewMapping(R.id.lin_selected)
    private RelativeLayout lin_selected;

    @ViewMapping(R.id.tv_label)
    private TextView tv_label;

    private long type;

    public ReceivingGoodsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTopLineVisibility(boolean isLineVisible) {
        super.setTopLineVisibility(isLineVisible);
    }

    @Override
    public void updateData(TailorModel model, int position) {

        //0表示全部，1表示部分
        if (model.deliverstatus!=null&&model.deliverstatus==0){
            // The null check comes first because comparing a null boxed value with 0 would throw
            // on unboxing.
            tv_label.setVisibility(View.VISIBLE);
            tv_label.setText("全部");
        }else if(model.deliverstatus!=null&&model.deliverstatus==1){
            tv_label.setVisibility(View.VISIBLE);
            tv_label.setText("部分");
        }else{
            // Null, or any value other than 0 and 1, hides the label.
            tv_label.setVisibility(View.GONE);
        }

        //选中状态变化
        if (model.isCurrent){
            // Selected rows use a green background with white text, and the label flips to a white
            // badge with green text so it stays readable.
            lin_selected.setBackgroundResource(R.color.syt_grass_green);
            img_goodss.setBackground(R.color.syt_grass_green);
            goodName.setTextColor(Color.WHITE);
            tv_label.setBackgroundResource(R.drawable.textview_round_bg_white);
            tv_label.setTextColor(getResources().getColor(R.color.syt_grass_green));
        }else{
            // Unselected rows reverse this: white background, dark name, green badge with white
            // text.
            lin_selected.setBackgroundResource(R.color.white);
            img_goodss.setBackground(R.color.white);
            goodName.setTextColor(getResources().getColor(R.color.c3));
            tv_label.setBackgroundResource(R.drawable.textview_round_bg_green);
            tv_label.setTextColor(getResources().getColor(R.color.white));
        }

        // Appending an empty string turns the value into text, so setText does not get a number it
        // could take as a resource id.
        goodName.setText(model.tailor_num+"");

        //获取图片
        img_goodss.setCircleUrlRound(model.goods_url);
        img_goodss.setSize(50);
    }

}
