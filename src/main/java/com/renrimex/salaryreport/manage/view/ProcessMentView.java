/*
 * Toggle-style label for one process that shows the craft name: green background with white text
 * when selected, and white background with the c9 text color otherwise.
 */
package com.renrimex.salaryreport.manage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_process)
public class ProcessMentView extends BaseView {
   @ViewMapping(R.id.view_text_size)
   private TextView viewTextSize;
   private EmployeeBindingProcess data;
   public ProcessMentView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Forces the label visible whatever the layout's default is.
    */
   @Override
   protected void initViews() {
      super.initViews();
      viewTextSize.setVisibility(VISIBLE);
   }
   /**
    * Stores the item in data and restyles on every call, so calling setData again after flipping
    * select updates the look.
    */
   public void setData(EmployeeBindingProcess data){
      this.data = data;
      viewTextSize.setText(data.craft_name);
      if (data.select) {
         viewTextSize.setBackgroundResource(R.drawable.green_button_bg);
         viewTextSize.setTextColor(getResources().getColor(R.color.white));
      } else {
         viewTextSize.setBackgroundResource(R.drawable.white_button_bg);
         viewTextSize.setTextColor(getResources().getColor(R.color.c9));
      }
   }
}
