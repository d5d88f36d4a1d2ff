/*
 * A filter bar with a classification dropdown label and three tabs: all goods, the best, and most
 * inventory. A tap on any of these stores a tab code, highlights the chosen tab, resets classId to
 * 0, redraws the label and notifies the listener. Callers read the state back through getTypeId,
 * getBillClassId and getBillType. onLoad draws the label in black for the first time.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.model.EditCategoryModel;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_tit_range)
public class PopListItemSearchView extends BaseView implements View.OnClickListener {

	@ViewMapping(R.id.view_goods_class)
	private PopDownView viewGoodsClass;
	@ViewMapping(R.id.view_all_goods)
	private TextView viewAllGoods;
	@ViewMapping(R.id.view_the_best)
	private TextView viewTheBest;
	@ViewMapping(R.id.view_most_inventory)
	private TextView viewMostInventory;


	private Context context;
	/**
	 * Label shown in the dropdown. Nothing in this view changes it, so getBillType always returns
	 * this default.
	 */
	private String type = "分类选择";
	/**
	 * Reset to 0 on every click handled in onClick.
	 */
	private long classId = 0;
	/**
	 * Defaults to 0, which matches initViews highlighting the all-goods tab.
	 */
	private long typeId;

	public PopListItemSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public String getBillType() {
		return type;
	}



	public long getBillClassId() {
		return classId;
	}




	private EditCategoryModel categoryModel;

	public long getTypeId() {
		return typeId;
	}


	private PopListItemSearchViewListener listener;

	public PopListItemSearchViewListener getListener() {
		return listener;
	}

	public void setListener(PopListItemSearchViewListener listener) {
		this.listener = listener;
	}
	@Override
	protected void initViews() {
		super.initViews();

		// The dropdown also routes to onClick. Its id matches no case, so the tab code is kept and
		// only classId, the label and the listener call run.
		viewGoodsClass.setOnClickListener(this);

		viewAllGoods.setOnClickListener(this);
		viewTheBest.setOnClickListener(this);
		viewMostInventory.setOnClickListener(this);

		viewAllGoods.setTextColor(getResources().getColor(R.color.syt_grass_green));
		viewTheBest.setTextColor(getResources().getColor(R.color.black));
		viewMostInventory.setTextColor(getResources().getColor(R.color.black));
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	private void loadData(){
	}

	@Override
	protected void onLoad() {
		super.onLoad();

		loadData();

		updateBillTypeView(R.color.black);

	}

	private void updateBillTypeView(int tColor) {
		viewGoodsClass.setText(type, tColor);
	}
	/**
	 * Hides two tabs but leaves typeId unchanged, so an earlier choice of 1 or 2 stays in effect.
	 */
	public void setGoneView(){
		viewTheBest.setVisibility(GONE);
		viewMostInventory.setVisibility(GONE);
	}
	@Override
	public void onClick(View v) {
		// Tab codes: all goods is 0, the best is 1, most inventory is 2. Exactly one tab turns
		// green.
		switch (v.getId()) {
			case R.id.view_all_goods:
				typeId = 0;
				viewAllGoods.setTextColor(getResources().getColor(R.color.syt_grass_green));
				viewTheBest.setTextColor(getResources().getColor(R.color.black));
				viewMostInventory.setTextColor(getResources().getColor(R.color.black));
				break;
			case R.id.view_most_inventory:
				typeId = 2;
				viewAllGoods.setTextColor(getResources().getColor(R.color.black));
				viewTheBest.setTextColor(getResources().getColor(R.color.black));
				viewMostInventory.setTextColor(getResources().getColor(R.color.syt_grass_green));
				break;
			case R.id.view_the_best:
				typeId = 1;
				viewAllGoods.setTextColor(getResources().getColor(R.color.black));
				viewTheBest.setTextColor(getResources().getColor(R.color.syt_grass_green));
				viewMostInventory.setTextColor(getResources().getColor(R.color.black));

				break;
		}
		// Runs for every click, tabs and dropdown alike.
		classId = 0;
		updateBillTypeView( R.color.black);
		if (listener !=null)
			listener.onChanged();

	}

	public interface PopListItemSearchViewListener {
		void onChanged();
	}
}
