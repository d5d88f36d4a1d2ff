/*
 * Shows a row of fixed-size tab titles above a stack of content views, both supplied by an
 * adapter, and keeps only the selected content visible. The adapter must be set before setCount,
 * because setCount rebuilds everything through update, and update builds nothing without an
 * adapter. Tapping a title routes its index through setSelectedIndex, which restyles every title,
 * toggles content visibility and reports the index back to the adapter. The slider and underline
 * from the shared layout are hidden, and the selected title is marked by a green background with
 * white text.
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
public class SwitAccountView extends BaseView {
    @ViewMapping(R.id.fl_content_container)
    private FrameLayout         flContentContainer;
    @ViewMapping(R.id.ll_title_container)
    private LinearLayout        llTitleContainer;
    @ViewMapping(R.id.fl_title)
    private FrameLayout         flTitle;
    @ViewMapping(R.id.view_slider)
    private View                viewSlider;
    @ViewMapping(R.id.view_line)
    private View                viewLine;
    /**
     * Supplies the titles and content views. Setting it alone does not rebuild the tabs.
     */
    private SwitAccountViewAdapter adapter;
    private int                 count;
    private List<TextView>      titles      = new ArrayList<>();
    private List<View>          contents    = new ArrayList<>();
    /**
     * Index of the visible tab. It is reset to 0 whenever it is not below count.
     */
    private int                 selectedIndex;

    public SwitAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewSlider.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        // The title area spans the full width at its content height, with a 15 dp left margin and
        // 10 dp top and bottom margins.
        flTitle.setLayoutParams(titleParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true));
    }

    public void setCount(int count) {
        this.count = count;
        update();
    }

    public int getCount() {
        return count;
    }

    public SwitAccountViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SwitAccountViewAdapter adapter) {
        this.adapter = adapter;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Needs update to have built the title and content lists for the current count, since the
     * restyling loop indexes them up to count. The adapter is told on every call, even when the
     * index does not change.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        updateWithSelectedIndex();
        if(adapter!=null){
            adapter.onSelectedIndexChanged(selectedIndex);
        }
    }

    public void update() {
        // Clearing both containers and both lists first keeps titles, contents and indexes in step
        // across rebuilds, so list position i always matches title tag i.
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
            // The tag carries the tab index into the shared click handler, so one listener shape
            // serves every title.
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

        runWithLoaded(new Runnable() {
            @Override
            public void run() {
            }
        });

        // Applies the stored selection to the new views. An index left over from a longer list,
        // e.g. 4 after shrinking to 3 tabs, falls back to tab 0.
        updateWithSelectedIndex();
    }

    private void updateWithSelectedIndex() {

        // A negative index is not reset, so no title is highlighted and all contents stay hidden.
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }

        for (int i=0; i<count; i++) {
            if (i == selectedIndex) {
                titles.get(i).setTextColor(UIUtil.getColor(R.color.white));
                titles.get(i).setBackgroundColor(UIUtil.getColor(R.color.syt_grass_green));
                // Both branches set the same size, replacing the size given to the title at
                // creation.
                titles.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.getDimen(com.renrimex.R.dimen.dimen_15_sp));
                contents.get(i).setVisibility(View.VISIBLE);
            } else {
                titles.get(i).setTextColor(UIUtil.getColor(R.color.c7));
                titles.get(i).setBackgroundColor(UIUtil.getColor(com.renrimex.R.color.default_bg));
                titles.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.getDimen(com.renrimex.R.dimen.dimen_15_sp));
                contents.get(i).setVisibility(View.GONE);
            }
        }
    }

    private TextView createTitleItemView(String title) {
        TextView view = new TextView(getContext());
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.getDimen(com.renrimex.R.dimen.normal_text_size));
        view.setTextColor(UIUtil.getColor(com.renrimex.R.color.c3));
        view.setBackgroundResource(R.drawable.clickable_view_bg);
        // Each title is a fixed 125 by 36 dp cell with no margins, because first is false.
        view.setLayoutParams(titleParams(UIUtil.dp2px(125), UIUtil.dp2px(36), false));
        return view;
    }

    private LinearLayout.LayoutParams titleParams(int w, int h, boolean first) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        if (first) {
            params.setMargins(UIUtil.dp2px(15), UIUtil.dp2px(10), 0, UIUtil.dp2px(10));
        }
        return params;
    }

    public interface SwitAccountViewAdapter {
        String getTitle(int index);
        View getView(int index);
        void onSelectedIndexChanged(int index);

    }
}
