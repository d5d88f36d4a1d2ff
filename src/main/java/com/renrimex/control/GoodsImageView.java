/*
 * An image tile that loads images by URL through ImageViewUtil and can open the current URL full
 * screen in ImageViewer on tap or long press. Full-screen viewing is opt-in through two flags, and
 * it yields to click listeners supplied by the caller: each flag or listener change reruns
 * updateClickListener, which decides which handler the inner ImageView gets.
 */
package com.renrimex.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.view_goods_image)
public class GoodsImageView extends BaseView implements View.OnClickListener, View.OnLongClickListener {
    @ViewMapping(R.id.view_container)
    private View viewContainer;
    @ViewMapping(R.id.img_view)
    private ImageView imgGoods;

    /**
     * Last URL handed to a loader; compared on each set call to skip reloading the same image.
     */
    private String url;
    private boolean enableShowBigImg = false;
    private boolean enableOnLongClickShowBigImg = false;

    private OnClickListener onClickListener = null;
    private OnLongClickListener onLongClickListener = null;

    public GoodsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        enableShowBigImg = false;
        updateClickListener();
    }

    public void setCircleUrl(String url) {
        // Reloads only when the URL differs from the stored one, or none has been stored yet.
        if (this.url == null || !this.url.equals(url)) {
            this.url = url;
            ImageViewUtil.setScaleUrlGlide(imgGoods, url);
        }
    }
    public void setCircleUrlRound(String url) {
        // Same change check as setUrl, but loads with rounded corners.
        if (this.url == null || !this.url.equals(url)) {
            this.url = url;
            ImageViewUtil.setScaleUrlRound(imgGoods, url);

        }
    }
    public void setUrl(String url) {
        if (this.url == null || !this.url.equals(url)) {
            this.url = url;
            ImageViewUtil.setScaleUrlGlide(imgGoods, url);
        }
    }
    public String getUrl(){
        return url;
    }

    public void setBackground(int drawable) {
        imgGoods.setBackgroundResource(drawable);
    }
    public void setEnableShowBigImg(boolean enableShowBigImg) {
        this.enableShowBigImg = enableShowBigImg;
        updateClickListener();
    }
    public void setEnableOnLongClickShowBigImg(boolean enableOnLongClickShowBigImg) {
        this.enableOnLongClickShowBigImg = enableOnLongClickShowBigImg;
        updateClickListener();
    }

    public void setBitmap(Bitmap bitmap) {
        imgGoods.setImageBitmap(bitmap);
    }
    public void setScaleTypexy(){
        imgGoods.setScaleType(ImageView.ScaleType.FIT_XY);
    }
    public void setScaleTypeInside(){
        imgGoods.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }
    public void setSize(float size){
        // Resizes the container and the image to the same square so they stay aligned.
        UIUtil.setLayoutSize(viewContainer, size, size);
        UIUtil.setLayoutSize(imgGoods,size,size);
        invalidate();
    }
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        this.onLongClickListener = l;
        // The listener goes on this whole view; it is also stored so updateClickListener knows the
        // caller handles long presses.
        super.setOnLongClickListener(l);
        updateClickListener();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.onClickListener = l;
        super.setOnClickListener(l);
        updateClickListener();
    }

    private void updateClickListener() {
        // Priority order: tap-to-enlarge applies only when no caller click listener exists;
        // otherwise long-press-to-enlarge only when no caller long-press listener exists;
        // otherwise the inner image is made fully inert so touches reach this view's own
        // listeners.
        if (onClickListener == null && enableShowBigImg) {
            imgGoods.setOnClickListener(this);
        } else if (onLongClickListener == null && enableOnLongClickShowBigImg) {
            imgGoods.setOnLongClickListener(this);
        } else {
            imgGoods.setOnClickListener(null);
            imgGoods.setClickable(false);
            imgGoods.setOnLongClickListener(null);
            imgGoods.setLongClickable(false);
            imgGoods.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_view:
                // A tap before any URL is set opens nothing.
                if (!TextUtils.isEmpty(url)) {
                    ImageViewer.show(url);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (!TextUtils.isEmpty(url)) {
            ImageViewer.show(url);
        }
        // Always reports the long press as consumed, even when no URL is set, so no click follows
        // it.
        return true;
    }
}
