/*
 * One row per employee in the wage statistics list. It loads a rounded avatar from headUrl and
 * shows the name plus three salary amounts, each parsed from a string and formatted to three
 * decimals.
 */
package com.renrimex.salaryreport.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;

@ViewMapping(R.layout.view_wages_statistics)
public class WagesStatisticsView extends GpMiscListViewItem<WageSalaryinfoVOList> {


    @ViewMapping(R.id.view_img_wage)
    private ImageView viewImgWage;
    @ViewMapping(R.id.tv_wage_name)
    private TextView tvWageName;
    @ViewMapping(R.id.tv_weijie)
    private TextView tvWeiJie;
    @ViewMapping(R.id.tv_wages_outstanding)
    private TextView tvWagesOutstanding;
    @ViewMapping(R.id.tv_details)
    private TextView tvDetails;

    public WagesStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateData(WageSalaryinfoVOList object, int position) {
        ImageViewUtil.setScaleUrlGlideRound(viewImgWage, object.headUrl);
        tvWageName.setText(object.userName);
        // Each of the three amount fields must hold a parseable number, or Double.valueOf throws.
        // %1$.3f rounds half-up, so "12.3456" shows as 12.346 and "12" as 12.000.
        tvWeiJie.setText(String.format("未结工资:%1$.3f元", Double.valueOf(object.weijie_salary_num)));
        tvWagesOutstanding.setText(String.format("已出工资:%1$.3f元", Double.valueOf(object.yichu_salary_num)));
        tvDetails.setText(String.format("已支工资:%1$.3f元", Double.valueOf(object.yijie_salary_num)));
    }
}
