/*
 * Shows one goods item. The CommodityWarehouseModel passed as the "goods" extra fills a header
 * placed above a statistics list, which StatisticsAdapter loads for that item's goods_main_id. The
 * header is filled after each list load, and again when a GoodsManager event of type 21 carries a
 * replacement item. The edit button opens AddGoodsActivity with the current item, and the event
 * subscription taken in initViews is removed in onDestroy.
 */
package com.renrimex.salaryreport.goods.activity;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.data.EventBus;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.GoodsManager;
import com.renrimex.salaryreport.goods.adapter.StatisticsAdapter;
import com.renrimex.salaryreport.goods.event.GoodsEvent;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.goods.view.GoodsDetailsHeaderView;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.activity_message)
public class GoodsDetailsActivity extends BaseActivity {

    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;
    @ViewMapping(R.id.lv_message)
    private GpListView lvStatistics;

    private StatisticsAdapter adapter;
    private GoodsDetailsHeaderView headerView;
    private CommodityWarehouseModel goods;

    @Override
    protected void initViews() {
        super.initViews();

        setTitle("商品详情");
        setRightBtn("编辑");
        GoodsManager.getInstance().getEventBus().addSubscriber(this);

    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // Nothing opens until goods has been set, either in onLoad or by an event.
        if (goods != null) {
            SytActivityManager.startNew(AddGoodsActivity.class, "goods", goods);
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // The extra must be present, because the adapter is built from goods.goods_main_id right
        // away.
        goods = (CommodityWarehouseModel) getIntent().getSerializableExtra("goods");
        headerView = new GoodsDetailsHeaderView(UIUtil.getAppContext(), null);

        lvStatistics.setHeaderView(headerView);
        adapter = new StatisticsAdapter(goods.goods_main_id);
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<CommodityWarehouseModel>() {
            @Override
            public void onClick(CommodityWarehouseModel data) {

            }

            @Override
            public void onLongClick(CommodityWarehouseModel data) {

            }

            @Override
            public void onCmd(int cmd, CommodityWarehouseModel data) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean ok) {
                // The header is filled after every load, whether or not the load succeeded.
                headerView.setData(goods);
            }
        });
        lvStatistics.setAdapter(adapter);
        lvStatistics.refresh();

        // The go-to-top control is bound to the inner ListView, not to the GpListView wrapper.
        goToTopView.setListView(lvStatistics.getListView());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        GoodsManager.getInstance().getEventBus().removeSubscriber(this);
    }

    @EventBus.Event
    private void onEvent(final GoodsEvent e) {
        if (e.getEventArg().eventType == 21) {
            //更新数据
            goods = (CommodityWarehouseModel) e.getEventArg().data;
            if (goods != null) {
                headerView.setData(goods);
            }
        }
    }

}
