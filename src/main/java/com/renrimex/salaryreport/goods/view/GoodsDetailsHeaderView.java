/*
 * Fills a goods detail header from one goods record: a picture strip, name, classification, cost,
 * unit price, quantity, the classification and craft lists, and a total wage. setData is the only
 * entry point; it first rewrites each craft item's serial_id and name from its craft fields, then
 * hands the data to private helpers. Each helper creates its adapter on the first call and reuses
 * it on later calls. The total wage is the sum of every craft item's price.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.adapter.ProcessListAdapter;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.staff.adapter.AddGoodsPicsAdapter;
import com.renrimex.salaryreport.staff.model.GoodsPicsModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.HorizontalListView;
import com.renrimex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ViewMapping(R.layout.view_header_goods_details)
public class GoodsDetailsHeaderView  extends BaseView {

	/**
	 * Adapter for the craft list; created on the first setCraft call and reused after that.
	 */
	private ProcessListAdapter craftListAdapter;
	/**
	 * Despite its name, this adapter feeds the classification list, not the process list.
	 */
	private ProcessListAdapter processListAdapter;
	private AddGoodsPicsAdapter picsAdapter;
	/**
	 * Reused list: setViewImgs clears it and rebuilds it on every call.
	 */
	private List<GoodsPicsModel> picsLists = new ArrayList<>();
	private GoodsPicsModel picsModel;

	public GoodsDetailsHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@ViewMapping(R.id.tv_goods_name)
	private TextView tvGoodsName;
	@ViewMapping(R.id.tv_goods_classification)
	private TextView tvGoodsClassification;
	@ViewMapping(R.id.tv_cost_money)
	private TextView tvCostMoney;
	@ViewMapping(R.id.tv_unit_price)
	private TextView tvUnitPrice;
	@ViewMapping(R.id.tv_commodity)
	private TextView tvCommodity;
	@ViewMapping(R.id.tv_wages_price)
	private TextView tvWagesPrice;
	@ViewMapping(R.id.lv_goods_craft)
	private HorizontalListView lvGoodsCraft;
	@ViewMapping(R.id.tv_goods_craft)
	private TextView tvGoodsCraft;
	@ViewMapping(R.id.lv_goods_classification)
	private HorizontalListView lvGoodsClassification;
	@ViewMapping(R.id.view_imgs)
	private HorizontalListView viewImgs;
	/**
	 * A null model leaves every view as it was. A non-null model must have non-null craftList and
	 * classifyList, because both are iterated or sized without a check.
	 */
	public void setData(CommodityWarehouseModel  model){
		if (model !=null){
			// Writes into the caller's model objects, so each craft item's serial_id and name now
			// hold its craft id and craft name.
			for (SizeItemModel s : model.craftList){
				s.serial_id = s.craft_id;
				s.name=s.craft_name;
			}
			// Falls back to the single pic_url only when pic_urls is empty, and writes the value
			// back into the model.
			if(StringUtil.isEmpty(model.pic_urls) && !StringUtil.isEmpty(model.pic_url)){
				model.pic_urls = model.pic_url;
			}
			setViewImgs(model.pic_urls);
			tvGoodsName.setText(model.name);
			tvGoodsClassification.setText(model.classfy_name);
			// Prints three decimals, so a cost of 12.5 shows as "成本:12.500元".
			tvCostMoney.setText(String.format("成本:%1$.3f元", model.cos_price));
			tvUnitPrice.setText(String.format("单价:%1$.3f元", model.sales_price));
			tvCommodity.setText(String.format("%d件", model.quantity));
			setClassification(model.classifyList);
			setCraft(model.craftList);
			// Sums craft prices: 1.2 and 0.35 give "总工价:1.550元". An empty craft list gives 0.000.
			double allPrice = 0.0;
			for (SizeItemModel sizeItemModel : model.craftList) {
				allPrice += sizeItemModel.price;
			}
			tvWagesPrice.setText(String.format("总工价:%1$.3f元", allPrice));
		}

	}

	private void setViewImgs(String imgs){
		// Cleared first so that repeated setData calls do not pile up old pictures.
		picsLists.clear();
		if (!StringUtil.isEmpty(imgs)) {
			// "a,b" yields two entries. An empty middle segment, as in "a,,b", becomes an entry
			// with an empty URL, while trailing empty segments are dropped by String.split.
			List<String> imgArray = Arrays.asList(imgs.split(","));
			for (String s : imgArray) {
				picsModel = new GoodsPicsModel();
				picsModel.imgUrl = s;
				picsLists.add(picsModel);
			}
		}else{
			// With no pictures, one entry with an empty URL is still added, so the strip always
			// has at least one item.
			picsModel = new GoodsPicsModel();
			picsModel.imgUrl = "";
			picsLists.add(picsModel);
		}
		if(picsAdapter==null){
			picsAdapter = new AddGoodsPicsAdapter();
			viewImgs.setAdapter(picsAdapter);
		}
		// subscript is each entry's position, from 0 to size-1.
		for (int i = 0; i < picsLists.size(); i++) {
			picsLists.get(i).subscript = i;
		}
		picsAdapter.setData(picsLists);

	}

	private void setCraft(List<SizeItemModel> craft) {
		if(craftListAdapter == null){
			craftListAdapter = new ProcessListAdapter();
			lvGoodsCraft.setAdapter(craftListAdapter);
		}
		craftListAdapter.setData(craft);
		// An empty craft list shows the fallback text and hides the list. A null list would throw
		// here.
		if (craft.size() == 0) {
			tvGoodsCraft.setVisibility(VISIBLE);
			lvGoodsCraft.setVisibility(GONE);
		} else {
			// The scroll back to the start is posted on the current thread's looper and runs 60 ms
			// later, after the new data has been handed to the list.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					lvGoodsCraft.scrollTo(0);
				}
			}, 60);
			tvGoodsCraft.setVisibility(GONE);
			lvGoodsCraft.setVisibility(VISIBLE);
		}
	}

	private void setClassification(List<SizeItemModel> classification) {
		if(processListAdapter == null){
			processListAdapter = new ProcessListAdapter();
			lvGoodsClassification.setAdapter(processListAdapter);
		}
		processListAdapter.setData(classification);
		// The empty case reuses tvGoodsClassification, the same TextView that setData filled with
		// classfy_name.
		if (classification.size() == 0) {
			tvGoodsClassification.setVisibility(VISIBLE);
			lvGoodsClassification.setVisibility(GONE);
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					lvGoodsClassification.scrollTo(0);
				}
			}, 60);
			tvGoodsClassification.setVisibility(GONE);
			lvGoodsClassification.setVisibility(VISIBLE);
		}
	}
}
