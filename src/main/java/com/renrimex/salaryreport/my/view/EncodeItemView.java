/*
 * Shows one printable code entry: its bitmap, its dash-separated number with the middle segments
 * tinted through HTML, and a relative creation time. Callers push a PrintListModel in through
 * setData, and nothing is filled until that call.
 */
package com.renrimex.salaryreport.my.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.model.PrintListModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

@ViewMapping(R.layout.view_encode)
public class EncodeItemView extends BaseView {

    @ViewMapping(R.id.img_code)
    private ImageView imgCode;
    @ViewMapping(R.id.tv_code_name)
    private TextView tvCodeName;
    @ViewMapping(R.id.tv_time)
    private TextView tv_time;


    public EncodeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PrintListModel model){
        imgCode.setImageBitmap(model.bitmapImg);
        // highlight the 4th to 6th segments of the code
        String[] codeArr = model.subpk_number.split("-");
        String wx_string = codeArr[0]+"-"+codeArr[1] +"-"+codeArr[2]+"- <font color='#17d1b8'>"+codeArr[3]+"-"+codeArr[4]+"-"+codeArr[5]+"</font>-"+codeArr[6];
        // Html.fromHtml turns the font tag into a colour span, so the tag markup is not shown as
        // literal characters.
        tvCodeName.setText(Html.fromHtml(wx_string));
        tv_time.setText(DateUtil.getTimeStateNew(model.create_time));

    }
}
