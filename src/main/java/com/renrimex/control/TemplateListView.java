/*
 * Builds a vertical list of item views from a TemplateListViewAdapter when setCount is called. The
 * view for each index is fetched, optionally made clickable, resized and added to the container
 * between hairline dividers. The adapter must be set before setCount. getView reads from
 * itemViews, which is filled in the same loop.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ClassUtils;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.view_template_list)
public class TemplateListView extends BaseView {

    public interface TemplateListViewAdapter {
        View getItem(int index);

        void onClick(int index);

        int itemHeight(int index);

        boolean clickable(int index);
    }

    @ViewMapping(R.id.ll_container)
    private LinearLayout llContainer;

    private int count;
    private TemplateListViewAdapter adapter;

    private List<View> itemViews = new ArrayList<View>();

    public TemplateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateListViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TemplateListViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCount(int count) {
        this.count = count;
        update();
    }

    public View getView(int index) {
        return itemViews.get(index);
    }

    private void update() {
        // Starts true so the divider above the first item is never indented.
        boolean isPrevEmpty = true;
        for (int i = 0; i < count; i++) {
            // Copied to a final local so each click listener reports its own position.
            final int index = i;
            View subView = adapter.getItem(i);
            itemViews.add(subView);
            // Spacer items (TemplateEmptyItem or its subclasses) keep their own height and force
            // full-width dividers on both sides. Example with [A, spacer, B, C]: full line, A,
            // full line, spacer, full line, B, indented line, C, full bottom line.
            boolean isEmpty = ClassUtils.isSubClass(subView.getClass(), TemplateEmptyItem.class);
            if (adapter.clickable(i)) {
                subView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.onClick(index);
                    }
                });
            }
            View lineView = addLine();
            // Indent the divider only between two regular items
            if (!isPrevEmpty && !isEmpty) {
                UIUtil.setLayoutMarginResource(lineView, com.renrimex.R.dimen.menu_item_text_padding, null, null, null);
            }
            llContainer.addView(subView);
            int itemHeight = adapter.itemHeight(i);
            // A negative itemHeight leaves the view's own layout height.
            if (itemHeight >= 0 && !isEmpty) {
                UIUtil.setLayoutHeight(subView, itemHeight);
            }
            // The final item gets a closing divider below it, so n items produce n + 1 lines.
            if (i == count - 1) {
                addLine();
            }
            isPrevEmpty = isEmpty;
        }
    }

    private View addLine() {
        View lineView = new View(getContext());
        lineView.setBackgroundResource(com.renrimex.R.color.cd);
        llContainer.addView(lineView);
        UIUtil.setLayoutHeightResource(lineView, com.renrimex.R.dimen.line_size);
        return lineView;
    }
}
