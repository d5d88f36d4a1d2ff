/*
 * Binds one StatisticsListModel to a list row showing its picture, name and three text lines. The
 * text of the first and third lines depends on the status passed at construction and on whether
 * emp_id is empty. For status 1 with an employee, the salary is masked unless the account has the
 * XSGJ privilege or all permissions. The bed count line is set the same way in every case.
 */
package com.renrimex.salaryreport.statistics.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.EmployeePrivilege;
import com.renrimex.salaryreport.statistics.model.StatisticsListModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;

@ViewMapping(R.layout.view_statistics_list_item)
public class StatisticsListView extends GpMiscListViewItem<StatisticsListModel>
{
	@ViewMapping(R.id.img_statistics_prod)
	private ImageView imgStatisticsProd;
	@ViewMapping(R.id.tv_statistics_name)
	private TextView tvStatisticsName;
	@ViewMapping(R.id.tv_statistics_tv1)
	private TextView tvStatisticsTv1;
	@ViewMapping(R.id.tv_statistics_tv2)
	private TextView tvStatisticsTv2;
	@ViewMapping(R.id.tv_statistics_tv3)
	private TextView tvStatisticsTv3;
	private int status;
	private String emp_id;

	/**
	 * Status and emp_id are fixed per view, so every row bound to this view is shown in the same
	 * mode.
	 */
	public StatisticsListView(Context context, AttributeSet attrs, int status, String emp_id)
	{
		super(context, attrs);
		this.status = status;
		this.emp_id = emp_id;
	}

	@Override
	protected void updateData(StatisticsListModel model, int index)
	{
		ImageViewUtil.setScaleUrlGlide(imgStatisticsProd, model.pic_url);
		tvStatisticsName.setText(model.name);
		// Covers four cases: status 1 or 2, each with and without an emp_id. Any other status
		// leaves tv1 and tv3 as they were.
		if (status == 1 && TextUtils.isEmpty(emp_id))
		{
			// The labels read as cut count and received count.
			tvStatisticsTv1.setText(String.format("裁剪数：%d",model.quantity));
			tvStatisticsTv3.setText(String.format("收货数：%d",model.receiveNum));
		}
		else if (status == 2 && TextUtils.isEmpty(emp_id))
		{
			tvStatisticsTv1.setText(String.format("裁剪数：%d",model.quantity));
			tvStatisticsTv3.setText(String.format("完工数：%d",model.receiveNum));
		}
		else if (status == 1 && !TextUtils.isEmpty(emp_id))
		{
			tvStatisticsTv1.setText(String.format("收货数：%d",model.receiveNum));
			// Either the XSGJ privilege or all permissions is enough to show the amount; otherwise
			// asterisks replace it.
			if (AccountManager.getInstance().checkPermission(EmployeePrivilege.XSGJ.getCode()) || AccountManager
					.getInstance().allPermissions())
				tvStatisticsTv3.setText(String.format("待出工资：%.3f",model.receiveMoney));
			else
				tvStatisticsTv3.setText("待出工资：***");
		}
		else if (status == 2 && !TextUtils.isEmpty(emp_id))
		{
			tvStatisticsTv1.setText(String.format("完工数：%d",model.receiveNum));
			// Paid salary is shown without a permission check.
			tvStatisticsTv3.setText(String.format("已出工资：%.3f",model.receiveMoney));
		}
		// For example, cc_num 3 gives "共3床".
		tvStatisticsTv2.setText(String.format("共%d床",model.cc_num));

	}
}
