/*
 * Lists stored goods in a grid, with a category header above it and a search box that filters
 * through the adapter. The intent's "type" decides what a tap does: type 1 returns the goods to
 * the caller, type 2 opens its details, and any other value shows its name; a long press offers
 * deletion. Tapping header categories toggles them in checkedList, whose serial ids reload the
 * adapter; its load-end callback hides the waiting indicator and pushes checkedList back to the
 * header. Goods events 21 and 24 reload the list and the categories.
 */
package com.renrimex.salaryreport.goods.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.list.grid.EmptyGridView;
import com.renrimex.control.list.grid.GoToTopGridView;
import com.renrimex.control.list.grid.GpGridView;
import com.renrimex.control.list.grid.GpMiscGridViewAdapter;
import com.renrimex.data.EventBus;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.GoodsManager;
import com.renrimex.salaryreport.goods.adapter.CommodityWarehouseAdapter;
import com.renrimex.salaryreport.goods.event.GoodsEvent;
import com.renrimex.salaryreport.goods.model.AddGoodsModel;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.goods.view.WarehouseHeaderView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.ListToString;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

// 商品仓库
@ViewMapping(R.layout.activity_commodity_warehouse)
public class CommodityWarehouseActivity extends BaseActivity implements View.OnClickListener {
    @ViewMapping(R.id.view_wages_header)
    private WarehouseHeaderView viewWagesHeader;

    public
    @ViewMapping(R.id.lv_commodity)
    GpGridView lvCommodity;

    @ViewMapping(R.id.goto_top_view)
    private GoToTopGridView goToTopView;

    @ViewMapping(R.id.search_text_view)
    private SearchTextView searchTextView;

    @ViewMapping(R.id.tv_view)
    private TextView tvView;

    @ViewMapping(R.id.iv_view)
    private ImageView ivView;

    private CommodityWarehouseAdapter adapter;

    private int type = 0; // 0默认，1选择商品，2查看详情

    private List<SizeItemModel> modelList = new ArrayList<>();
    /**
     * Categories currently toggled on in the header; new taps are matched against it by serial_id.
     */
    private List<SizeItemModel> checkedList = new ArrayList<>();

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("商品仓库");
        setRightBtn(R.mipmap.icon_addto);
        initParams();
        searchTextView.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                // The adapter is created in onLoad, so this relies on onLoad having run before the
                // first text change.
                adapter.update(text);
            }
        });
        ivView.setOnClickListener(this);
        viewWagesHeader.setListener(new WarehouseHeaderView.WarehouseHeaderListener() {
            @Override
            public void onItemClick() {
            }

            @Override
            public void onItemChanged(SizeItemModel model) {
                // Membership is tested by serial_id, so a different SizeItemModel instance with
                // the same id still counts as checked.
                boolean isChecked = false;
                for (SizeItemModel sizeItemModel : checkedList) {
                    if (sizeItemModel.serial_id == model.serial_id) {
                        isChecked = true;
                    }
                }
                if (isChecked) {
                    // A lone checked entry is dropped with clear(); otherwise remove(model) takes
                    // out the first element equal to model under SizeItemModel's equals.
                    if (checkedList.size() == 1) {
                        checkedList.clear();
                    } else {
                        checkedList.remove(model);
                    }
                } else {
                    checkedList.add(model);
                }
                // This waiting indicator is hidden in onLoadEnd once the adapter finishes
                // reloading.
                showWaiting("");
                // The adapter reloads using the serial ids of all checked categories, joined into
                // one string by ListToString.
                adapter.updateTypeIds(ListToString.listToStringSerialId(checkedList));
            }
        });
        GoodsManager.getInstance().getEventBus().addSubscriber(this);
    }

    private void initParams() {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // getLabel only touches the header, so it can run before the adapter below exists.
        getLabel();
        adapter = new CommodityWarehouseAdapter();
        adapter.setListener(new GpMiscGridViewAdapter.GpMiscGridViewAdapterListener<CommodityWarehouseModel>() {
            @Override
            public void onClick(CommodityWarehouseModel data) {
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("goods", data);
                    // In type 1 mode, the caller receives result code 100 with the tapped goods
                    // under "goods".
                    setResult(100, intent);
                    finish();
                } else if (type == 2) {
                    // Type 2 opens the details screen only for a non-null item; otherwise it asks
                    // the user to pick another.
                    if (data != null) {
                        SytActivityManager.startNew(GoodsDetailsActivity.class, "goods", data);
                    } else {
                        ToastUtil.show("请选择其他商品");
                    }
                } else {
                    ToastUtil.show(data.name);
                }
            }

            @Override
            public void onLongClick(CommodityWarehouseModel data) {
                DialogUtil.alert("删除商品", "取消", "删除", new AlertDialogBase.DialogListener() {
                    @Override
                    public boolean onClick(Dialog dialog, int which) {
                        // Only button 2 of the confirm dialog starts deletion.
                        if (which == 2) {
                            deleteGoods(data);
                        }
                        return true;
                    }

                    @Override
                    public void onDialogCancel() {

                    }
                });
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadEnd(boolean hasMore) {
                hideWaiting();
                // Re-applies checkedList after each load so the header's categories match the
                // filter the adapter used.
                if (viewWagesHeader != null && checkedList != null) {
                    viewWagesHeader.setChanged(checkedList);
                }
            }
        });
        goToTopView.setListView(lvCommodity.getListView());
        lvCommodity.setEmptyViewProperty("无商品数据,", "去添加", new EmptyGridView.EmptyGridViewListener() {
            @Override
            public void onClick(EmptyGridView emptyView) {
                SytActivityManager.startNew(AddGoodsActivity.class);
            }
        });
        lvCommodity.setAdapter(adapter);
        lvCommodity.refresh();
    }

    /*** 加载标签 */
    private void getLabel() {
        showWaiting("");
        GoodsManager.getInstance().getClassfyLists(new Action2<String, ResponseDataBody<List<SizeItemModel>>>() {
            @Override
            public void run(String s, ResponseDataBody<List<SizeItemModel>> body) {
                hideWaiting();
                if (body != null && body.getData() != null) {
                    // When the response has data, the header gets the new categories and is shown;
                    // a null body or null data hides it. checkedList is not reset here.
                    modelList = body.getData();
                    viewWagesHeader.setData(modelList);
                    viewWagesHeader.setVisibility(View.VISIBLE);
                } else {
                    viewWagesHeader.setVisibility(View.GONE);
                }
            }
        });
    }

    /*** 删除产品 */
    private void deleteGoods(CommodityWarehouseModel warehouseModel) {
        AddGoodsModel model = new AddGoodsModel();
        // If warehouseModel is null, the request still goes out with only status set.
        if (warehouseModel != null) {
            model.goods_id = warehouseModel.goods_id;
            model.goods_main_id = warehouseModel.goods_main_id;
            model.name = warehouseModel.name;
        }
        model.status = 1;// 1删除
        // The model is serialized through ObjectCache before sending. This callback does not
        // refresh the grid; in this class that happens in onLoad and on goods event 21.
        GoodsManager.getInstance().deleteGoods(ObjectCache.serialization(model), new Action2<Boolean, String>() {
            @Override
            public void run(Boolean aBoolean, String s) {
                hideWaiting();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // Opens the same add screen as the empty view's "去添加" link.
        SytActivityManager.startNew(AddGoodsActivity.class);
    }

    @EventBus.Event
    private void onEvent(GoodsEvent event) {
        // Event 21 reloads the goods grid and event 24 reloads the header categories; other types
        // are ignored.
        if (event.getEventArg().eventType == 21) {
            lvCommodity.refresh();
        } else if (event.getEventArg().eventType == 24) {
            getLabel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addSubscriber call in initViews.
        GoodsManager.getInstance().getEventBus().removeSubscriber(this);
    }
}
