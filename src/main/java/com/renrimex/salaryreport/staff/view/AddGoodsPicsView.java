/*
 * Shows one picture tile for a goods model, then hands clicks on it to a listener that an owner
 * registers through setListener. setData chooses between a fixed placeholder icon and an image
 * loaded from the model's URL.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.model.GoodsPicsModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;

@ViewMapping(R.layout.view_add_goods_pics)
public class AddGoodsPicsView extends BaseView {
    @ViewMapping(R.id.view_goods_header)
    private ImageView viewGoodsHeader;
    @ViewMapping(R.id.iv_master)
    private ImageView ivMaster;

    public AddGoodsPicsViewListener getListener() {
        return listener;
    }

    public void setListener(AddGoodsPicsViewListener listener) {
        this.listener = listener;
    }

    /**
     * Set from outside and read back by getListener; setData never calls it, so it stays null
     * until an owner assigns it.
     */
    private AddGoodsPicsViewListener listener;

    public AddGoodsPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface AddGoodsPicsViewListener {
        void onItemClick(GoodsPicsModel goodsPicsModel);
    }

    public void setData(final GoodsPicsModel goodsPicsModel) {
        // The literal "bitmap" in imgUrl selects the placeholder branch: the marker is hidden and
        // a local icon is drawn instead of loading a URL.
        if (goodsPicsModel.imgUrl.equals("bitmap")) {
            ivMaster.setVisibility(GONE);
            viewGoodsHeader.setBackgroundResource(R.mipmap.icon_picture);
        } else {
            // The marker shows only when subscript is exactly 0; any other value hides it. The
            // image is then loaded from imgUrl.
            ivMaster.setVisibility(goodsPicsModel.subscript == 0 ? VISIBLE : GONE);
            ImageViewUtil.setScaleUrlGlide(viewGoodsHeader, goodsPicsModel.imgUrl);
        }

    }
}
