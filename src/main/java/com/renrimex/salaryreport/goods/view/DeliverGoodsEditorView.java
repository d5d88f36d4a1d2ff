/*
 * The right-hand panel of the shipping screen. It holds colour and size filter strips and a list
 * of the packages in the current order. update copies an order's packages into listAllBao.
 * updateViews rebuilds the adapters and shows every package. getManageGoodsColorAndSize then
 * narrows listBao by the chosen colour and size. Package, checkbox and binding events from
 * DeliverGoodsSizeBaoAdapter are relayed to the one ManageViewListener.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renrimex.common.BaseView;
import com.renrimex.control.EmptyView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.adapter.DeliverGoodsSizeBaoAdapter;
import com.renrimex.salaryreport.goods.adapter.ManageGoodsColorAdapter;
import com.renrimex.salaryreport.goods.adapter.ManageGoodsSizeAdapter;
import com.renrimex.salaryreport.goods.model.CraftModel;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货右侧：颜色、尺码筛选和包列表。listAllBao 为全部包，listBao 为筛选后显示的包
 */
@ViewMapping(R.layout.view_menage_goods_editor)
public class DeliverGoodsEditorView extends BaseView {

    @ViewMapping(R.id.ll_view_order)
    private LinearLayout llViewOrder;

    @ViewMapping(R.id.view_order_empty)
    private EmptyView viewOrderEmpty;

    @ViewMapping(R.id.view_list_color)
    private HorizontalListView view_list_color;

    @ViewMapping(R.id.view_list_size)
    private HorizontalListView view_list_size;

    @ViewMapping(R.id.lv_goods_items)
    private ListView lvGoodsItems;

    private DeliverGoodsSizeBaoAdapter deliverGoodsAdapter;

    private TailorModel goodsDetail = new TailorModel();

    /**
     * This list is cleared and refilled in place and never replaced, so any holder of this
     * reference, including getListBao callers, sees each new filter result.
     */
    public List<SizeEditAModel> listBao = new ArrayList<>();

    public List<SizeEditAModel> listAllBao = new ArrayList<>();
    /**
     * This field holds the caller's list by reference, not a copy. update and updateCheck replace
     * it with the list they are given.
     */
    List<SizeEditAModel> listCheckedMode = new ArrayList<>();

    private ManageViewListener listener;

    private ManageGoodsColorAdapter color_adapter;//颜色搜索适配器
    private ManageGoodsSizeAdapter size_adapter;//尺码搜索适配器
    private EditSizeColorModel manageGoodsColor; //当前选择的颜色
    private SizeEditModel manageGoodsSize; //当前选择的尺码

    public DeliverGoodsEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManageViewListener getListener() {
        return listener;
    }

    public void setListener(ManageViewListener listener) {
        this.listener = listener;
    }

    /**
     * 更新订单及其包；换订单时清除颜色和尺码筛选，订单为空时清空包和选中项
     */
    public void update(TailorModel goods, List<SizeEditAModel> listBao, List<SizeEditAModel> listCheckedMode) {
        if (goods != null) {
            // After an update with a null order, goodsDetail is null, so the next order always
            // resets the filters. Selecting item -1 clears the highlight in the strips.
            if (goodsDetail == null || goodsDetail.tailor_id != goods.tailor_id) {
                manageGoodsColor = null;
                manageGoodsSize = null;
                if (size_adapter != null) size_adapter.setSelectItem(-1);
                if (color_adapter != null) color_adapter.setSelectItem(-1);
            }
            this.listAllBao.clear();
            // The order's packages are copied, so later changes to the caller's list do not affect
            // listAllBao.
            this.listAllBao.addAll(listBao);
            this.goodsDetail = goods;
            this.listCheckedMode = listCheckedMode;
            // The order matters: updateViews creates deliverGoodsAdapter and shows every package,
            // and the filter then reapplies any colour or size kept from the same order.
            updateViews();
            getManageGoodsColorAndSize();
        } else {
            this.goodsDetail = null;
            this.listAllBao.clear();
            this.listBao.clear();
            // This clears the list given by the previous caller, since only its reference was
            // stored.
            listCheckedMode.clear();
            updateViews();
        }
    }

    /**
     * Only pushes the new selection to the adapter. The package list is neither rebuilt nor
     * refiltered.
     */
    public void updateCheck(List<SizeEditAModel> listCheckedMode) {
        this.listCheckedMode = listCheckedMode;
        if (deliverGoodsAdapter != null) deliverGoodsAdapter.setCheckedData(listCheckedMode);
    }

    /**
     * 更新界面
     */
    public void updateViews() {
        if (goodsDetail != null) {
            llViewOrder.setVisibility(View.VISIBLE);
            viewOrderEmpty.setVisibility(View.GONE);

            // Each strip adapter is created once, but its data and listener are replaced on every
            // call. A pick stores the filter, refilters, and then reports onChanged.
            if (color_adapter == null) color_adapter = new ManageGoodsColorAdapter();
            color_adapter.setData(goodsDetail.color);
            color_adapter.setListener(new ManageGoodsColorAdapter.ManageGoodsColorViewListener() {
                @Override
                public void onColorSelect(EditSizeColorModel model) {
                    manageGoodsColor = model;
                    getManageGoodsColorAndSize();
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            });
            view_list_color.setAdapter(color_adapter);

            if (size_adapter == null) size_adapter = new ManageGoodsSizeAdapter();
            size_adapter.setData(goodsDetail.size);
            size_adapter.setListener(new ManageGoodsSizeAdapter.ManageGoodsSizeViewListener() {
                @Override
                public void onSizeSelect(SizeEditModel model) {
                    manageGoodsSize = model;
                    getManageGoodsColorAndSize();
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            });
            view_list_size.setAdapter(size_adapter);

            // Resets the visible list to every package. Callers that need the filter must run
            // getManageGoodsColorAndSize afterwards, as update does.
            listBao.clear();
            listBao.addAll(listAllBao);

            // The package adapter is created and attached only once, with row dividers turned off.
            // Its listener and data are replaced on every call.
            if (deliverGoodsAdapter == null) {
                deliverGoodsAdapter = new DeliverGoodsSizeBaoAdapter();
                lvGoodsItems.setDividerHeight(0);
                lvGoodsItems.setAdapter(deliverGoodsAdapter);
            }

            deliverGoodsAdapter.setListener(new DeliverGoodsSizeBaoAdapter.ManageViewListener() {
                @Override
                public void onChanged() {
                    if (listener != null) {
                        listener.onChanged();
                    }
                }

                @Override
                public void onChecked(SizeEditAModel model, boolean isChecked) {
                    if (listener != null) {
                        listener.onChecked(model, isChecked);
                    }
                }

                @Override
                public void onBinding(CraftModel model) {
                    if (listener != null) {
                        listener.onBinding(model);
                    }
                }

                @Override
                public void onLongClick(CraftModel model) {
                    if (listener != null) {
                        listener.onLongClick(model);
                    }
                }
            });

            deliverGoodsAdapter.setData(listBao, goodsDetail, listCheckedMode);

        } else { //空数据
            llViewOrder.setVisibility(View.GONE);
            viewOrderEmpty.setVisibility(View.VISIBLE);
            viewOrderEmpty.setProperty("无商品数据", "");
        }
    }

    public List<SizeEditAModel> getListBao() {
        return listBao;
    }

    /**
     * 按选择的颜色和尺码筛选包（包号形如 …-颜色-尺码-…）
     */
    private void getManageGoodsColorAndSize() {
        // The colour and size names are matched as dash-wrapped tokens inside subpk_number, and a
        // null filter matches everything. For example, size "L" keeps "3-红-L-1" but drops
        // "3-红-XL-1", since "-L-" does not appear in it.
        listBao.clear();
        for (SizeEditAModel bao : listAllBao) {
            String subpk_number = bao.subpk_number;
            if ((manageGoodsColor == null || subpk_number.contains("-" + manageGoodsColor.name + "-"))
                    && (manageGoodsSize == null || subpk_number.contains("-" + manageGoodsSize.name + "-"))) {
                listBao.add(bao);
            }
        }
        // This needs deliverGoodsAdapter to exist already. It is created only by updateViews when
        // an order is present.
        deliverGoodsAdapter.setData(listBao, goodsDetail, listCheckedMode);
    }

    public interface ManageViewListener {

        void onChanged(); //包发生改变

        void onChecked(SizeEditAModel mode, boolean isChecked); //选中包变化

        void onBinding(CraftModel model); //工种绑定员工

        void onLongClick(CraftModel model); //工种解绑
    }
}
