/*
 * Builds tabs from an adapter like the other switchers, but spreads the titles evenly across the
 * row and moves a slider under the selected one. Titles get equal width through layout weight; the
 * selected title turns green and only its content view stays visible. The adapter must be set
 * before setCount, which rebuilds through update. The slider is sized and placed once the view has
 * a width, and each later selection shifts its left margin.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.view_switcher)
public class SwitcherView extends BaseView {
    @ViewMapping(R.id.fl_content_container)
    private FrameLayout         flContentContainer;
    @ViewMapping(R.id.ll_title_container)
    private LinearLayout        llTitleContainer;
    @ViewMapping(R.id.view_slider)
    private View                viewSlider;
    @ViewMapping(R.id.view_line)
    private View                viewLine;
    private SwitcherViewAdapter adapter;
    private int                 count;
    private List<TextView>      titles      = new ArrayList<>();
    private List<View>          contents    = new ArrayList<>();
    private int                 selectedIndex;

    public SwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        update();
    }

    public int getCount() {
        return count;
    }

    public SwitcherViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SwitcherViewAdapter adapter) {
        this.adapter = adapter;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        updateWithSelectedIndex();
        // Reports every call to the adapter, including reselection of the current tab.
        if(adapter!=null){
            adapter.onSelectedIndexChanged(selectedIndex);
        }
    }

    public void update() {
        llTitleContainer.removeAllViews();
        flContentContainer.removeAllViews();
        titles.clear();
        contents.clear();
        if(adapter==null||count==0){
            return;
        }
        for (int i=0; i<count; i++){
            String title = adapter.getTitle(i);
            View view = adapter.getView(i);
            TextView titleView = createTitleItemView(title);
            // The tag carries the index into the shared click handler.
            titleView.setTag(i);
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer)v.getTag();
                    setSelectedIndex(index);
                }
            });
            llTitleContainer.addView(titleView);
            flContentContainer.addView(view);

            titles.add(titleView);
            contents.add(view);
        }

        // The slider needs the measured width, so sizing is deferred to runWithLoaded. For a 900
        // px view with 3 tabs the slider becomes 300 px wide, and with tab 2 selected its left
        // margin is 2 * 900 / 3 = 600 px.
        runWithLoaded(new Runnable() {
            @Override
            public void run() {
                UIUtil.setLayoutWidth(viewSlider, getWidth() / count);
                UIUtil.setLayoutMargin(viewSlider, selectedIndex * getWidth() / count, null, null, null);
            }
        });

        updateWithSelectedIndex();
    }

    private void updateWithSelectedIndex() {

        // Falls back to tab 0 when the index is not below count. Count must be non-zero whenever
        // this runs, because the margin below divides by it.
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }

        for (int i=0; i<count; i++) {
            if (i == selectedIndex) {
                titles.get(i).setTextColor(UIUtil.getColor(R.color.syt_grass_green));
                contents.get(i).setVisibility(View.VISIBLE);
            } else {
                titles.get(i).setTextColor(UIUtil.getColor(com.renrimex.R.color.c3));
                contents.get(i).setVisibility(View.GONE);
            }
        }

        // Before layout, getWidth is 0, so this sets a zero margin; the deferred step in update
        // places the slider once the width is known.
        UIUtil.setLayoutMargin(viewSlider, selectedIndex * getWidth() / count, null, null, null);
    }

    private TextView createTitleItemView(String title) {
        TextView view = new TextView(getContext());
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.getDimen(com.renrimex.R.dimen.dimen_14_sp));
        view.setTextColor(UIUtil.getColor(com.renrimex.R.color.c3));
        view.setBackgroundResource(R.drawable.clickable_view_bg);
        view.setLayoutParams(titleParams());
        return view;
    }

    private LinearLayout.LayoutParams titleParams() {
        // A width of 0 with weight 1 gives every title an equal share of the row, whatever the
        // length of its text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        return params;
    }

    public interface SwitcherViewAdapter {
        String getTitle(int index);
        View getView(int index);
        void onSelectedIndexChanged(int index);
    }
}
