/*
 * Holds one statistics list row as Gson fills it, with each field bound to the JSON key named in
 * its SerializedName. StatisticsListView renders it as a list row, and StatisticsProdView passes
 * it unchanged to the detail screens as the "StatisticsListModel" extra.
 */
package com.renrimex.salaryreport.statistics.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class StatisticsListModel extends CanCopyModel
{
	public static final long serialVersionUID = 1L;
	@SerializedName("goods_id")
	public Long goods_id;
	@SerializedName("cj_id")
	public Long cj_id;
	@SerializedName("name")
	public String name;
	@SerializedName("pic_url")
	public String pic_url;
	@SerializedName("goods_main_id")
	public Long goods_main_id;
	@SerializedName("sales_price")
	public Double sales_price;
	@SerializedName("cos_price")
	public Double cos_price;
	@SerializedName("cc_num")
	public Integer cc_num;
	/**
	 * Shown as the cut count by StatisticsListView when no employee id is set.
	 */
	@SerializedName("quantity")
	public Integer quantity;
	@SerializedName("receiveNum")
	public Integer receiveNum;
	@SerializedName("receiveMoney")
	public Double receiveMoney;
	@SerializedName("create_time")
	public String create_time;
	@SerializedName("main_id")
	public Long main_id;
	@SerializedName("status")
	public Integer status;
	@SerializedName("pic_urls")
	public String pic_urls;
	@SerializedName("craftIds")
	public String craftIds;
	@SerializedName("sub_flag")
	public Integer sub_flag;
	@SerializedName("sort_num")
	public Long sort_num;
	/**
	 * This is the only primitive numeric field, so a missing JSON value leaves it at 0.0 instead
	 * of null.
	 */
	@SerializedName("emp_price")
	public double emp_price;

}
