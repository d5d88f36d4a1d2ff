/*
 * Round avatar view that shows an image loaded from a URL, a bitmap, or the first character of a
 * name over a colored circle. Its size comes from a size attribute at inflation and can be changed
 * later through setSize, which resizes the container and image and scales the letter.
 */
package com.renrimex.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.NumberUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.UIUtil;

/**
 * 用户头像控件
 */
@ViewMapping(R.layout.view_user_head)
public class UserHeaderView extends BaseView
{

    @ViewMapping(R.id.img_head)
    private ImageView imgHead;
    @ViewMapping(R.id.view_background)
    private CircleBackgroundView backgroundView;
    @ViewMapping(R.id.tv_name)
    private TextView tvName;
    @ViewMapping(R.id.view_user_header_container)
    private View viewUserHeaderContainer;

    public UserHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initWithAttribute(attrs);
    }

    /**
     * The size attribute is read without a namespace: a resource reference is resolved as a
     * dimension in dp, otherwise the raw text is parsed with 55 as the fallback given to
     * NumberUtil.tryParse.
     */
    private void initWithAttribute(AttributeSet attrs)
    {
        int resId = attrs.getAttributeResourceValue(null, "size", 0);
        float size;
        if (resId != 0)
        {
            size = UIUtil.getDimenDp(resId);
        }
        else
        {
            size = NumberUtil.tryParse(attrs.getAttributeValue(null, "size"), 55);
        }
        setSize(size);
    }

    public void setProperty(String headImageUrl, String text, Integer type)
    {
        // With no URL, text or type, only the default image is set; visibility and background
        // color are left as they were.
        if (StringUtil.isEmpty(headImageUrl) && StringUtil.isEmpty(text) && type == null)
        {
        	imgHead.setImageResource(R.mipmap.user_head_default_bg);
        }
        else
        {
        	if (!TextUtils.isEmpty(headImageUrl))
            {
                tvName.setVisibility(View.GONE);
                imgHead.setVisibility(View.VISIBLE);
                ImageViewUtil.setScaleUrlGlideRound(imgHead, headImageUrl);
            }
            else
            {
                tvName.setVisibility(View.VISIBLE);
                imgHead.setVisibility(View.GONE);
                // Only the first character of the text is shown.
                if (TextUtils.isEmpty(text) || text.length() <= 0)
                {
                    tvName.setText("");
                } else
                {
                    tvName.setText(text.substring(0, 1));
                }
            }
            int color;
            // Type 1 picks the first color; every other type picks the second.
            if (type == 1)
            {
                color = 0xFF97E0F9;
            }
            else
            {
                color = 0xFFFDAEAE;
            }
            backgroundView.setColor(color);
        }
    }


    public void setBitmap(Bitmap bitmap)
    {
        tvName.setVisibility(View.GONE);
        imgHead.setVisibility(View.VISIBLE);
        imgHead.setImageBitmap(bitmap);
    }

    public void setSize(float size)
    {
        UIUtil.setLayoutSize(viewUserHeaderContainer, size, size);
        UIUtil.setLayoutSize(imgHead, size, size);
        // Letter height is two thirds of the box, e.g. a size of 55 gives about 36.7.
        tvName.setTextSize(2f * size / 3f);
        invalidate();
    }
}
