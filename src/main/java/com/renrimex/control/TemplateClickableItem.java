/*
 * Shows one clickable row with an optional icon, a text and an optional trailing arrow, all set in
 * one setProperty call. It implements ITemplateItemView but carries no value of its own.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.item_template_clickable)
public class TemplateClickableItem extends BaseView implements ITemplateItemView {
    @ViewMapping(R.id.view_container)
    private View        viewContainer;
    @ViewMapping(R.id.iv_icon)
    private ImageView   ivIcon;
    @ViewMapping(R.id.tv_content)
    private TextView    tvContent;
    @ViewMapping(R.id.iv_arrow)
    private ImageView   ivArrow;

    public TemplateClickableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null iconRid hides the icon. When white is true the clickable drawable background is
     * applied; when false, a plain white color resource is used.
     */
    public void setProperty(Integer iconRid, String content, boolean white, boolean arrow) {
        if (iconRid == null) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(iconRid);
        }
        tvContent.setText(content);

        if (white) {
            viewContainer.setBackgroundResource(R.drawable.clickable_view_white_bg);
        } else {
            viewContainer.setBackgroundResource(R.color.white);
        }

        ivArrow.setVisibility(arrow ? View.VISIBLE : View.GONE);
    }

    /**
     * Pads only the inner container, horizontally, and sets its top and bottom padding to 0.
     */
    public void setPadding(int padding) {
        viewContainer.setPadding(padding, 0, padding, 0);
    }

    @Override
    public void setValue(Object value) {
    }

    /**
     * Always null, since setValue stores nothing.
     */
    @Override
    public Object getValue() {
        return null;
    }
}
