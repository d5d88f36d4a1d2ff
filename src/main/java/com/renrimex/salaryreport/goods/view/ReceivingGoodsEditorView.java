/*
 * Shows one goods item's packages, with horizontal color and size chips that filter which packages
 * are listed. update stores the goods, copies all packages into listAllBao and calls updateViews,
 * which binds the chip and package adapters. getManageGoodsColorAndSize then narrows listBao to
 * packages whose subpk_number contains the chosen color and size names. The chosen color and size
 * are kept in fields and survive a refresh of the same goods. Chip selections, package changes,
 * checks and barcode bindings are passed up through ManageViewListener.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.control.EmptyView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.adapter.ManageGoodsColorAdapter;
import com.renrimex.salaryreport.goods.adapter.ManageGoodsSizeAdapter;
import com.renrimex.salaryreport.goods.adapter.ReceivingGoodsSizeBaoAdapter;
import com.renrimex.salaryreport.goods.model.CraftModel;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.view_menage_goods_editor)
public class ReceivingGoodsEditorView extends BaseView{

    @ViewMapping(R.id.ll_view_order)
    private LinearLayout llViewOrder;

    @ViewMapping(R.id.view_order_empty)
    private EmptyView viewOrderEmpty;

    @ViewMapping(R.id.view_list_color)
    private HorizontalListView view_list_color;

    @ViewMapping(R.id.view_list_size)
    private HorizontalListView view_list_size;

    @ViewMapping(R.id.tv_titele)
    private TextView tvTitele;

    @ViewMapping(R.id.lv_goods_items)
    private ListView lvGoodsItems;

    /**
     * Created on the first updateViews call that has goods, and attached to lvGoodsItems only
     * then; later calls reuse it and only rebind its data.
     */
    private ReceivingGoodsSizeBaoAdapter receivingGoodsAdapter;

    private TailorModel goodsDetail = new TailorModel();

    /**
     * Filtered subset of listAllBao that the package list shows; getListBao returns this same
     * list, so callers see later filtering.
     */
    public List<SizeEditAModel> listBao = new ArrayList<>();

    /**
     * Every package of the current goods, and the source that each filter pass starts again from.
     */
    public List<SizeEditAModel> listAllBao = new ArrayList<>();
    /**
     * Checked packages, passed on to the package adapter; update and updateCheck replace the
     * reference rather than copying it.
     */
    List<SizeEditAModel> listCheckedMode = new ArrayList<>();

    private ManageViewListener listener;

    private ManageGoodsColorAdapter color_adapter;//颜色搜索适配器
    private ManageGoodsSizeAdapter size_adapter;//尺码搜索适配器
    /**
     * A null color or size means that dimension does not filter.
     */
    private EditSizeColorModel ManageGoodsColor; //当前选择的颜色
    private SizeEditModel ManageGoodsSize; //当前选择的尺码

    public ManageViewListener getListener() {
        return listener;
    }

    public void setListener(ManageViewListener listener) {
        this.listener = listener;
    }

    /**
     * 更新商品及其包装；切换到另一商品时清除颜色和尺码筛选
     * @param goods
     * @param listBao
     * @param listCheckedMode
     */
    public void update(TailorModel goods, List<SizeEditAModel> listBao,List<SizeEditAModel> listCheckedMode){
        if (goods != null) {
            // The filters are cleared when the tailor_id changes or the panel was empty. Refreshing
            // the same goods keeps the chosen color and size, and they are applied again below.
            if (goodsDetail == null||goodsDetail.tailor_id!=goods.tailor_id) {
                ManageGoodsColor = null;
                ManageGoodsSize = null;
                if (size_adapter!=null)size_adapter.setSelectItem(-1);
                if (color_adapter!=null)color_adapter.setSelectItem(-1);
            }
            this.listAllBao.clear();
            // Elements are copied into the view's own list, so later changes to the caller's list
            // do not reach listAllBao until the next update.
            this.listAllBao.addAll(listBao);
            this.goodsDetail = goods;
            this.listCheckedMode = listCheckedMode;
            // updateViews must run first: it creates receivingGoodsAdapter, which the filter step
            // writes to, and it resets listBao to the full list that the filter then narrows.
            updateViews();
            getManageGoodsColorAndSize();
        } else {
            // 无订单：清空包和选中项，显示空页
            this.goodsDetail = null;
            this.listAllBao.clear();
            this.listBao.clear();
            listCheckedMode.clear();
            updateViews();
        }
    }

    public ReceivingGoodsEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only swaps the checked list on the existing package adapter, so it needs an earlier update
     * with goods, because the adapter is created only there.
     */
    public void updateCheck(List<SizeEditAModel> listCheckedMode){

        this.listCheckedMode = listCheckedMode;
        receivingGoodsAdapter.setCheckedData(listCheckedMode);

    }

    public void setTvTitele(String title){

        tvTitele.setText(title);

    }

    /**
     * 更新界面
     */
    public void updateViews(){

        if(goodsDetail!=null){
            //显示商品
            llViewOrder.setVisibility(View.VISIBLE);
            viewOrderEmpty.setVisibility(View.GONE);

            // Adapters are built once and reused; their data and listener are reset on every call
            // so they follow the current goods.
            if (color_adapter==null) color_adapter = new ManageGoodsColorAdapter();
            color_adapter.setData(goodsDetail.color);
            color_adapter.setListener(new ManageGoodsColorAdapter.ManageGoodsColorViewListener() {
                @Override
                public void onColorSelect(EditSizeColorModel model) {

                    // Stores the choice, refilters with both current selections, then notifies the
                    // host.
                    ManageGoodsColor = model;
                    getManageGoodsColorAndSize();

                    if (listener!=null){
                        listener.onChanged();
                    }

                }
            });
            view_list_color.setAdapter(color_adapter);

            if (size_adapter==null) size_adapter = new ManageGoodsSizeAdapter();
            size_adapter.setData(goodsDetail.size);
            size_adapter.setListener(new ManageGoodsSizeAdapter.ManageGoodsSizeViewListener() {
                @Override
                public void onSizeSelect(SizeEditModel model) {

                    // Same order as the color handler: store, refilter, notify.
                    ManageGoodsSize = model;
                    getManageGoodsColorAndSize();

                    if (listener!=null){
                        listener.onChanged();
                    }

                }
            });
            view_list_size.setAdapter(size_adapter);

            //显示商品包装

            listBao.clear();
            // Shows every package for now; when called from update, the filter that follows
            // restores the color and size choices.
            listBao.addAll(listAllBao);

            if (receivingGoodsAdapter==null){
                receivingGoodsAdapter = new ReceivingGoodsSizeBaoAdapter();

                lvGoodsItems.setDividerHeight(0);
                lvGoodsItems.setAdapter(receivingGoodsAdapter);
            }

            // The listener is replaced on each call, and each callback is relayed only when a host
            // listener is set.
            receivingGoodsAdapter.setListener(new ReceivingGoodsSizeBaoAdapter.ManageViewListener() {
                @Override
                public void onChanged() {
                    if (listener!=null){
                        listener.onChanged();
                    }
                }

                @Override
                public void onChecked(SizeEditAModel model,boolean isChecked) {
                    if (listener!=null){
                        listener.onChecked(model,isChecked);
                    }
                }

                @Override
                public void onBinding(CraftModel model) {
                    if (listener!=null){
                        listener.onBinding(model);
                    }
                }
            });

            // The adapter gets listBao itself, the list that the filter later refills.
            receivingGoodsAdapter.setData(listBao,goodsDetail,listCheckedMode);

        }else{ //空数据
            llViewOrder.setVisibility(View.GONE);
            viewOrderEmpty.setVisibility(View.VISIBLE);
            viewOrderEmpty.setProperty("无商品数据","");
        }


    }

    public List<SizeEditAModel> getListBao() {

        return listBao;
    }

    /**
     * 按选择的颜色和尺码筛选商品包装
     */
    private void getManageGoodsColorAndSize(){

        // Rebuilt from listAllBao on each call, keeping its order.
        listBao.clear();

        if (ManageGoodsSize==null&&ManageGoodsColor==null){
            listBao.addAll(listAllBao);
        }else{
            // A name matches only when it is surrounded by hyphens in subpk_number: with color Red
            // and size XL, "P1-Red-XL-2" is kept, while "P1-Redish-XL-2" is dropped because
            // "-Red-" does not occur in it.
            for (int i = 0 ; i < listAllBao.size(); i++){
                String subpk_number = listAllBao.get(i).subpk_number;
                // With both chosen, a package must contain both names; otherwise only the one that
                // is set is checked.
                if (ManageGoodsSize!=null&&ManageGoodsColor!=null){
                    if (subpk_number.contains("-"+ManageGoodsColor.name+"-")&&subpk_number.contains("-"+ManageGoodsSize.name+"-")){
                        listBao.add(listAllBao.get(i));
                    }
                }else if (ManageGoodsSize!=null){
                    if (subpk_number.contains("-"+ManageGoodsSize.name+"-")){
                        listBao.add(listAllBao.get(i));
                    }
                }else{
                    if (subpk_number.contains("-"+ManageGoodsColor.name+"-")){
                        listBao.add(listAllBao.get(i));
                    }
                }
            }
        }

        // Requires the adapter from updateViews; calling this before goods were ever shown would
        // fail on the null adapter.
        receivingGoodsAdapter.setData(listBao,goodsDetail,listCheckedMode);

    }

    public interface ManageViewListener {

        void onChanged(); //商品包装发生改变

        void onChecked(SizeEditAModel mode,boolean isChecked); //选中包装变化

        void onBinding(CraftModel model); //实体条码绑定

    }
}
