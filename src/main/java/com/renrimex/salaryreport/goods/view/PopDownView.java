/*
 * Shows one line of text with a caller-chosen color, used as a dropdown label.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_text_drop)
public class PopDownView extends BaseView {

	public PopDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@ViewMapping(R.id.tv_content)
	private TextView tvContent;

	/**
	 * textColor must be a color resource id, not an ARGB value, because it is resolved through
	 * getResources().getColor.
	 */
	public void setText(String text, int textColor){
		tvContent.setText(text);
		tvContent.setTextColor(getResources().getColor(textColor));
	}
}
