/*
 * A blank full-width spacer row filled with the default background colour, used between groups of
 * template items.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.renrimex.R;
import com.renrimex.common.BaseView;
import com.renrimex.utils.UIUtil;

//TemplateEmptyItem分隔线
public class TemplateEmptyItem extends BaseView {
  public TemplateEmptyItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    float groupSpacing = UIUtil.getDimenDp(R.dimen.group_spacing);
    // group_spacing is read in dp and converted back to pixels. The LinearLayout params assume a
    // LinearLayout parent.
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dp2px(groupSpacing));
    setBackgroundResource(R.color.default_bg);
    setLayoutParams(param);
  }

  public void setHeight(float value) {
    UIUtil.setLayoutHeight(this, value);
  }
}
