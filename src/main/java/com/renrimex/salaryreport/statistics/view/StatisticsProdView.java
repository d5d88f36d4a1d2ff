/*
 * Binds one StatisticsProdModel to a row of counters, update time and a search button. As in
 * StatisticsListView, status and whether emp_id is empty choose what the two main counters show,
 * and the money for status 1 is masked without the XSGJ privilege or all permissions. Clicking
 * search opens the boss detail screen when emp_id is empty and the staff detail screen otherwise.
 * In both cases it passes the constructor values plus the tapped record's fields as extras.
 */
package com.renrimex.salaryreport.statistics.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renrimex.common.SytActivityManager;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.EmployeePrivilege;
import com.renrimex.salaryreport.statistics.activity.StatisticsSubBossActivity;
import com.renrimex.salaryreport.statistics.activity.StatisticsSubStaffActivity;
import com.renrimex.salaryreport.statistics.model.StatisticsListModel;
import com.renrimex.salaryreport.statistics.model.StatisticsProdModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

@ViewMapping(R.layout.view_statistics_prod_item)
public class StatisticsProdView extends GpMiscListViewItem<StatisticsProdModel>
{
	@ViewMapping(R.id.tv_search)
	private TextView tv_search;
	@ViewMapping(R.id.tv_all_num)
	private TextView tv_all_num;
	@ViewMapping(R.id.tv_receiveNum)
	private TextView tv_receiveNum;
	@ViewMapping(R.id.tv_update_time)
	private TextView tv_update_time;
	@ViewMapping(R.id.tv_all_cut_num)
	private TextView tv_all_cut_num;
	private StatisticsListModel sm;
	private int status;
	private String emp_id;

	/**
	 * The sm field is not displayed; it is only forwarded to the detail screen on click.
	 */
	public StatisticsProdView(Context context, AttributeSet attrs, StatisticsListModel sm, int status, String emp_id)
	{
		super(context, attrs);
		this.sm = sm;
		this.status = status;
		this.emp_id = emp_id;

	}

	@Override
	protected void updateData(final StatisticsProdModel data, int index)
	{
		// With no employee id, both status values show the same two counts with null turned into
		// "0".
		if (status == 1 && TextUtils.isEmpty(emp_id))
		{
			tv_all_num.setText(data.all_num == null ? "0" : data.all_num + "");
			tv_receiveNum.setText(data.receiveNum == null ? "0" : data.receiveNum +"");
		}
		else if (status == 2 && TextUtils.isEmpty(emp_id))
		{
			tv_all_num.setText(data.all_num == null ? "0" : data.all_num + "");
			tv_receiveNum.setText(data.receiveNum == null ? "0" : data.receiveNum +"");
		}
		else if (status == 1 && !TextUtils.isEmpty(emp_id))
		{
			// With an employee id, the first column shows receiveNum and the second column shows
			// money, not a count.
			tv_all_num.setText(data.receiveNum == null ? "0" : data.receiveNum +"");
			if (AccountManager.getInstance().checkPermission(EmployeePrivilege.XSGJ.getCode()) || AccountManager
					.getInstance().allPermissions())
				tv_receiveNum.setText(String.format("%1$.3f",data.receiveMoney));
			else
				tv_receiveNum.setText("***");
		}
		else if (status == 2 && !TextUtils.isEmpty(emp_id))
		{
			tv_all_num.setText(data.receiveNum == null ? "0" : data.receiveNum +"");
			tv_receiveNum.setText(String.format("%1$.3f",data.receiveMoney));
		}
		// The DateUtil conversion applies in every branch, including when status matches none of
		// them.
		tv_update_time.setText(DateUtil.parseString(data.update_time));
		tv_all_cut_num.setText(data.all_cut_num == null ? "0" : data.all_cut_num +"");
		// A new listener is set on each bind, and it captures the current data, so a click uses
		// the record last bound.
		tv_search.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The empty check is the same one used for display, so the screen that opens
				// matches the mode shown in the row.
				if (TextUtils.isEmpty(emp_id))
				{
					SytActivityManager.startNew(StatisticsSubBossActivity.class,"status", status,"emp_id", emp_id, "StatisticsListModel",sm,"tailor_id",data
							.tailor_id,"all_cut_num",data.all_cut_num,"update_time",data.update_time,"all_num",data.all_num,"receiveNum",data.receiveNum,"receiveMoney",data.receiveMoney);
				}
				else
				{
					SytActivityManager.startNew(StatisticsSubStaffActivity.class,"status", status,"emp_id", emp_id, "StatisticsListModel",sm,"tailor_id",data
							.tailor_id,"all_cut_num",data.all_cut_num,"update_time",data.update_time,"all_num",data.all_num,"receiveNum",data.receiveNum,"receiveMoney",data.receiveMoney);
				}
			}
		});
	}

}
