/*
 * A titled picture slot. On setup it shows the camera placeholder scaled inside the frame, and
 * setValue replaces that with an image loaded from the value's string form, switching to fill
 * scaling. The view reports no value back, since getValue is always null, and its enabled state is
 * applied to the picture only.
 */
package com.renrimex.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.item_template_img)
public class TemplateImage extends BaseView implements ITemplateItemView {

    public interface ImageSelectorViewListener {
        void onSelectedImage(Object item);
    }

    public TemplateImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewMapping(R.id.tv_name)
    private TextView tvName;

    @ViewMapping(R.id.iv_pic)
    private GoodsImageView ivPic;

    private OnItemChildViewClickListener mOnItemChildViewClickListener;

    public interface OnItemChildViewClickListener {
        void onItemChildeViewClick(View view);
    }

    public void setOnItemChildViewClickListener(OnItemChildViewClickListener mOnItemChildViewClickListener) {
        this.mOnItemChildViewClickListener = mOnItemChildViewClickListener;
    }

    private ImageSelectorViewListener listener;

    public ImageSelectorViewListener getListener() {
        return listener;
    }

    public void setListener(ImageSelectorViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        super.initViews();

        ivPic.setScaleTypeInside();
        Resources res = getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.camera);
        ivPic.setBitmap(bmp);
    }

    /**
     * Besides setting the label, this hands ivPic to the child-click listener, so that listener
     * must be registered before setTitle for the call to happen.
     */
    public void setTitle(String value) {
        tvName.setText(value);
        if (mOnItemChildViewClickListener != null) {
            mOnItemChildViewClickListener.onItemChildeViewClick(ivPic);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        ivPic.setEnabled(enabled);
    }

    public void setImage(Bitmap bitmap) {
        ivPic.setBitmap(bitmap);
    }


    public void setScaleTypexy() {
        ivPic.setScaleTypexy();
    }


    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public void setValue(Object value) {
        // A null value leaves whatever image is shown, including the placeholder, untouched.
        if (value != null) {
            ivPic.setScaleTypexy();
            ivPic.setUrl(value.toString());
        }
    }
}
