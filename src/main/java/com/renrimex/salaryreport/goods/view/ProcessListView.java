/*
 * Renders one process chip for a SizeItemModel in grey styling. Tapping it passes the bound item
 * to the listener's onBinding.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.view_subpackage_color_bao)
public class ProcessListView extends BaseView {
    @ViewMapping(R.id.view_size)
    private TextView viewSize;
    private SizeItemModel data;
    private Context context;
    private EditSizeListener listener;

    public EditSizeListener getListener() {
        return listener;
    }

    public void setListener(EditSizeListener listener) {
        this.listener = listener;
    }

    public ProcessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The click listener is replaced on each bind so that it captures the current item. It reads
     * the listener field only at click time, so setListener may be called before or after setData.
     * A null name reaches setText as-is.
     */
    public void setData(final SizeItemModel data) {
        this.data = data;
        viewSize.setText(data.name);
        viewSize.setTextColor(UIUtil.getColor(R.color.c7));
        viewSize.setBackgroundResource(R.drawable.greyf5_button_bg);
        viewSize.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBinding(data);
                }
            }
        });
    }

    /**
     * Implemented by the owner to react when a process chip is tapped.
     */
    public interface EditSizeListener {
        void onBinding(SizeItemModel data);
    }
}
