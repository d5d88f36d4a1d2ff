/*
 * Binds one HaveSalaryStrffModel to a salary row for the staff view. Status 1 shows received count
 * and pending salary. The price block shows only if isShowPrice is set or the account has all
 * permissions. Any other status always shows the price block, with completed count and paid
 * salary. Picture, package number, bed numbers, cut count, craft name and time come from the model
 * in every case. A click callback can be stored through the listener accessors.
 */
package com.renrimex.salaryreport.statistics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.staff.model.HaveSalaryStrffModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;

@ViewMapping(R.layout.view_statistics_sub_staff_item)
public class StatisticsSubStaffItemView extends GpMiscListViewItem<HaveSalaryStrffModel>
{
	/**
	 * The callback takes the row's HaveSalaryStrffModel and is held in the listeners field.
	 */
	public interface HaveSalaryStaffViewListener
	{
		void onItemClick(HaveSalaryStrffModel model);
	}

	private HaveSalaryStaffViewListener listeners;

	public HaveSalaryStaffViewListener getListeners()
	{
		return listeners;
	}

	public void setListeners(HaveSalaryStaffViewListener listeners)
	{
		this.listeners = listeners;
	}

	@ViewMapping(R.id.img_prod)
	private ImageView img_prod;
	@ViewMapping(R.id.tv_prod_name)
	private TextView tv_prod_name;
	@ViewMapping(R.id.tv_time)
	private TextView tv_time;
	@ViewMapping(R.id.tv_cutnum)
	private TextView tv_cutnum;
	@ViewMapping(R.id.tv_receiveNum)
	private TextView tv_receiveNum;
	@ViewMapping(R.id.tv_cut_num)
	private TextView tv_cut_num;
	@ViewMapping(R.id.tv_all_cut_num)
	private TextView tv_all_cut_num;
	@ViewMapping(R.id.tv_wait_price)
	private TextView tv_wait_price;
	@ViewMapping(R.id.tv_craftName)
	private TextView tv_craftName;
	@ViewMapping(R.id.tv_price)
	private TextView tv_price;
	@ViewMapping(R.id.ll_price)
	private LinearLayout ll_price;

	/**
	 * Both values are set once at construction and apply to every row bound to this view.
	 */
	private int status;
	private boolean isShowPrice;

	public StatisticsSubStaffItemView(Context context, AttributeSet attrs,int status,boolean isShowPrice)
	{
		super(context, attrs);
		this.status = status;
		this.isShowPrice = isShowPrice;
	}

	@Override
	protected void updateData(HaveSalaryStrffModel data, int index)
	{
		if (status == 1)
		{
			// Unlike the salary checks in the other views, this one uses the isShowPrice flag
			// instead of the XSGJ privilege.
			if (isShowPrice || AccountManager.getInstance().allPermissions())
			{
				ll_price.setVisibility(View.VISIBLE);
			}
			else
			{
				ll_price.setVisibility(View.GONE);
			}
			// The price text is set even when the block is hidden; a price of 1.5 shows as
			// "1.500元/件".
			tv_price.setText(String.format("%1$.3f元/件", data.price));
			tv_receiveNum.setText(String.format("收货数：%d件", data.finishNum));
			tv_wait_price.setText(String.format("待出工资：%1$.3f", data.total));
		}
		else
		{
			// For any status other than 1, the price is always visible.
			ll_price.setVisibility(View.VISIBLE);
			tv_price.setText(String.format("%1$.3f元/件", data.price));
			tv_receiveNum.setText(String.format("完工数：%d件", data.finishNum));
			tv_wait_price.setText(String.format("已出工资：%1$.3f", data.total));
		}

		ImageViewUtil.setScaleUrlGlideRound(img_prod, data.pic_url);
		tv_prod_name.setText(data.subpackageNum);
		// Both bed numbers use %d, so cutNum 2 with allCutNum 5 shows "分床号：2" and "总床号：5".
		tv_all_cut_num.setText(String.format("总床号：%d", data.allCutNum));
		tv_cut_num.setText(String.format("分床号：%d", data.cutNum));
		tv_cutnum.setText(String.format("裁剪数：%d件", data.quantity));
		tv_craftName.setText(String.format("工种：%s", data.craftName));
		tv_time.setText(data.create_time);
	}

}
