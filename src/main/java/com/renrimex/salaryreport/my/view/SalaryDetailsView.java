/*
 * A salary line with a type label, a details text and an amount. The type label is chosen from the
 * XML "unit" attribute at construction. Callers can change the label, the details and the amount
 * later through the setters.
 */
package com.renrimex.salaryreport.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.SytStringFormatUtil;

@ViewMapping(R.layout.view_salary_details)
public class SalaryDetailsView extends BaseView {

    @ViewMapping(R.id.tv_salary_type)
    private TextView tvSalaryType;
    @ViewMapping(R.id.tv_details)
    private TextView tvDetails;
    @ViewMapping(R.id.tv_salary_money)
    private TextView tvSalaryMoney;



    public SalaryDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithAttribute(attrs);
    }
    /**
     * Reads "unit" with a null namespace, so it matches a plain unit="..." attribute without the
     * android: prefix. When the attribute references a resource, that resource is never read: any
     * nonzero id gives the fixed label 保底工资. Otherwise the raw string is used.
     */
    private void initWithAttribute(AttributeSet attrs) {
        int resId = 0;
        String unit = "";
        resId = attrs.getAttributeResourceValue(null,"unit",0);
        if(resId!=0){
            unit = "保底工资";
        }else {
            unit = attrs.getAttributeValue(null,"unit");
        }

        // An empty unit sets the label to GONE, so it takes no space in the layout. A non-empty
        // unit shows the label and sets its text.
        if(StringUtil.isEmpty(unit)){
            tvSalaryType.setVisibility(GONE);
        }else {
            tvSalaryType.setVisibility(VISIBLE);
            tvSalaryType.setText(unit);
        }
    }
    public void setSalaryType(String str){
        tvSalaryType.setText(str);
    }

    public void setTextStr(String string){
        tvDetails.setText(string);
    }

    /**
     * Clears all four compound drawables of the details text, not only the right-hand one named in
     * the method.
     */
    public void setdrawableRight(){
        tvDetails.setCompoundDrawables(null,null,null,null);
    }

    public void setSalaryMoney(double salary){
        // Formatting of the number is left to SytStringFormatUtil, with 元 passed as the unit.
        SytStringFormatUtil.setTextMoney(tvSalaryMoney,salary,"元");
    }
}
