/*
 * A label row with an image view whose template value is inert: getValue returns null and setValue
 * ignores its argument. Only setData, which sets the label text, and setHeight change the row.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.item_template_image)
public class TemplateImgItem extends BaseView implements ITemplateItemView {

    public interface TemplateImgItemListener {
        void onTextChanged(TemplateImgItem view, String newValue);
    }

    public TemplateImgItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewMapping(R.id.tv_name)
    private TextView tvName;

    @ViewMapping(R.id.iv_img)
    private ImageView ivImg;

    private TemplateImgItemListener listener;

    public TemplateImgItemListener getListener() {
        return listener;
    }

    public void setListener(TemplateImgItemListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public void setValue(Object value) {
    }

    public void setData(String v) {
        tvName.setText(v);
    }

    public void setHeight(int height) {
        // Height is applied to rootView from BaseView, as in TemplateEditItem.setHeight.
        UIUtil.setLayoutHeight(rootView, height);
    }
}
