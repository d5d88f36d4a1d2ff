/*
 * Holds one production record as Gson fills it, with each field bound to the JSON key in its
 * SerializedName. StatisticsProdView reads the counts, money, update time and tailor_id from it.
 * Most numbers are boxed, so a missing key gives null and the view must handle it; the view turns
 * null counts into "0".
 */
package com.renrimex.salaryreport.statistics.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatisticsProdModel
{
	/**
	 * Shown in the first counter only when no employee id is set, and sent as the "all_num" extra.
	 */
	@SerializedName("all_num")
	public Integer all_num;
	@SerializedName("finish_num")
	public Integer finish_num;
	@SerializedName("lost_num")
	public Integer lost_num;
	@SerializedName("cut_num")
	public Integer cut_num;
	@SerializedName("create_time")
	public String create_time;
	@SerializedName("status")
	public Integer status;
	@SerializedName("receiveNum")
	public Integer receiveNum;
	/**
	 * Formatted to three decimals by StatisticsProdView, and sent as the "receiveMoney" extra.
	 */
	@SerializedName("receiveMoney")
	public Double receiveMoney;
	/**
	 * Passed through DateUtil.parseString before it is displayed.
	 */
	@SerializedName("update_time")
	public String update_time;
	@SerializedName("all_pian_num")
	public Integer all_pian_num;
	@SerializedName("sizeJson")
	public String sizeJson;

	@SerializedName("tailor_num")
	public String tailor_num;
	@SerializedName("goods_name")
	public String goods_name;

	@SerializedName("colorJson")
	public String colorJson;

	@SerializedName("total")
	public Double total;
	@SerializedName("goods_id")
	public Long goods_id;
	@SerializedName("pay_status")
	public Integer pay_status;
	@SerializedName("all_subpk_num")
	public Integer all_subpk_num;
	@SerializedName("cj_id")
	public Long cj_id;
	@SerializedName("goods_urls")
	public String goods_urls;
	/**
	 * Sent as the "tailor_id" extra when the search button opens a detail screen.
	 */
	@SerializedName("tailor_id")
	public Long tailor_id;
	@SerializedName("cj_emp_id")
	public Long cj_emp_id;
	@SerializedName("color_num")
	public String color_num;
	@SerializedName("goods_main_id")
	public Long goods_main_id;
	@SerializedName("cj_emp_name")
	public String cj_emp_name;
	@SerializedName("main_id")
	public Long main_id;
	@SerializedName("remarks")
	public String remarks;
	@SerializedName("goods_url")
	public String goods_url;
	@SerializedName("size_status")
	public Integer size_status;
	@SerializedName("classfy_id")
	public Long classfy_id;
	@SerializedName("subpk_status")
	public Integer subpk_status;
	@SerializedName("all_cut_num")
	public Integer all_cut_num;
	/**
	 * Filled by Gson through reflection, since the class has no accessor for it.
	 */
	@SerializedName("list")
	private List<StatisticsSubModel> list;

}
