/*
 * Incoming-stock statistics screen: a list backed by HomeOrderAdapter created with 2L, filtered by
 * a product-name search box and a date range that runs from a fixed start date to the current
 * time.
 */
package com.renrimex.salaryreport.my.activity;

import android.os.Bundle;

import com.renrimex.common.BaseActivity;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpListViewAdapter;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.adapter.HomeOrderAdapter;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

/**
 *  入库统计
 */
@ViewMapping(R.layout.activity_library_statistics)
public class LibraryStatisticsActivity extends BaseActivity{

    private HomeOrderAdapter adapter;
    @ViewMapping(R.id.lv_library_statistics)
    private GpListView lvLibraryStatistics;
    @ViewMapping(R.id.search_text_view)
    private SearchTextView searchTextView;
    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView gotoTopView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitle("入库统计");
        searchTextView.setHint("请输入商品名称");
        searchTextView.setListener(new SearchTextView.SearchTextViewListener() {

            @Override
            public void onTextChanged(String text) {
                // The search text is trimmed before it is passed to the adapter, so leading and
                // trailing spaces do not change the filter.
                adapter.updateName(text.trim());
            }
        });

        Date date = new Date();

        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), date);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {

            @Override
            public void onChanged(Date startDate, Date endDate) {
                adapter.update(startDate, endDate);
            }

        });
    }

    @Override
    protected void onLoad() {
        super.onLoad();

        adapter = new HomeOrderAdapter(2L);
        adapter.setListener((GpListViewAdapter.GpListViewAdapterListener) new GpMiscListViewAdapter.GpMiscListViewAdapterListener<String>() {
            @Override
            public void onClick(String s) {

            }

            @Override
            public void onLongClick(String s) {

            }

            @Override
            public void onCmd(int cmd, String msg) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean success) {

            }
        });
        lvLibraryStatistics.setAdapter(adapter);
        lvLibraryStatistics.refresh();

        gotoTopView.setListView(lvLibraryStatistics.getListView());

    }
}
