/*
 * Shows one staff record received as the "staff" extra and keeps it current while the screen is
 * open. initParams fills the profile fields, craft list and, on first display, the salary figures.
 * The right button opens a popup menu whose entries lead to edit, statistics, WeChat binding and
 * authority screens, handled in onClick. Events on StaffManager's bus replace the record (type 1)
 * or move a paid amount from unpaid to paid (type 31); the subscription lasts from initViews to
 * onDestroy.
 */
package com.renrimex.salaryreport.staff.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.data.EventBus;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.goods.adapter.ProcessListAdapter;
import com.renrimex.salaryreport.my.activity.BindingWeChatActivity;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.event.StaffEvent;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.statistics.activity.StaffStatisticsActivity;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.HorizontalListView;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.SytStringFormatUtil;
import com.renrimex.utils.ToastUtil;

@ViewMapping(R.layout.activity_staff_details)
public class StaffDetailsActivity extends BaseActivity implements View.OnClickListener {
	@ViewMapping(R.id.tv_address)
	private TextView tvAddress;
	@ViewMapping(R.id.tv_staff_name)
	private TextView tvStaffName;//姓名
	@ViewMapping(R.id.tv_staff_phone)
	private TextView tvStaffPhone;//手机
	@ViewMapping(R.id.tv_staff_role)
	private TextView tvStaffRole;//职位

	@ViewMapping(R.id.tv_staff_certificate)
	private TextView tvStaffCertificate;//证件号
	@ViewMapping(R.id.tv_staff_type)
	private TextView tvStaffType;//证件类型
	@ViewMapping(R.id.tv_staff_address)
	private TextView tvStaffAddress;//员工地址
	@ViewMapping(R.id.tv_staff_time)
	private TextView tvStaffTime;//入司时间

	@ViewMapping(R.id.lv_tailor)
	private HorizontalListView lvTailor;
	@ViewMapping(R.id.tv_wages_payable)
	private TextView tvWagesPayable;
	@ViewMapping(R.id.tv_have_salary)
	private TextView tvHaveSalary;
	@ViewMapping(R.id.tv_unpaid_wages)
	private TextView tvUnpaidWages;
	@ViewMapping(R.id.tv_salary_history)
	private TextView tv_salary_history;

	@ViewMapping(R.id.staff_head_view)
	private ImageView staffHeadView;

	/**
	 * May be null if the extra is missing; initParams then leaves every field unset.
	 */
	private Staff staff;
	private ProcessListAdapter processListAdapter;//工序工艺适配器
	private PopupWindow popWindow;
	/**
	 * Cleared after a type-1 event, so a replaced record leaves the salary figures already on
	 * screen untouched.
	 */
	private boolean isStaff = true;

	@Override
	protected void initViews() {
		super.initViews();
		setTitle("员工详情");
		setRightBtn(R.mipmap.upper_right_point);
		this.tvWagesPayable.setOnClickListener(this);
		this.tvHaveSalary.setOnClickListener(this);
		this.tvUnpaidWages.setOnClickListener(this);
		// The record must be read before initParams, which fills the views from it.
		staff = (Staff) getIntent().getSerializableExtra("staff");
		initParams();
		StaffManager.getInstance().getEventBus().addSubscriber(this);
	}

	@Override
	protected void onRightBtnClick(View v) {
		super.onRightBtnClick();
		upPopwindow(v);
	}

	private void initParams() {
		if (staff != null){
			ImageViewUtil.setScaleUrlGlideRoundHead(staffHeadView,staff.head_url);
			this.tvStaffName.setText(staff.user_name);
			tvStaffPhone.setText(staff.phone);
			tvStaffCertificate.setText(staff.id_card);
			tvAddress.setVisibility(StringUtil.isEmpty(staff.locationName) ? View.GONE : View.VISIBLE);
			tvAddress.setText(staff.locationName);
			tvStaffAddress.setText(staff.address);
			tvStaffTime.setText(staff.job_start_date);
			processListAdapter = new ProcessListAdapter();
			processListAdapter.setData(staff.craftList);
			lvTailor.setAdapter(processListAdapter);
			tvStaffRole.setText(staff.position_name);
			tvStaffRole.setVisibility(StringUtil.isEmpty(staff.position_name) ? View.GONE : View.VISIBLE);

			if (isStaff) {
				SytStringFormatUtil.setTextMoney(tvWagesPayable, staff.yichu_salary_num, "元");
				SytStringFormatUtil.setTextMoney(tvHaveSalary, staff.hispay_alary, "元");
				SytStringFormatUtil.setTextMoney(tvUnpaidWages, staff.payable_alary, "元");
				// The history field shows the same paid amount as tvHaveSalary.
				SytStringFormatUtil.setTextMoney(tv_salary_history, staff.hispay_alary, "元");
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.pop_a:
				popWindow.dismiss();
				SytActivityManager.startNew(StaffEditActivity.class, "staff", staff);
				break;
			case R.id.pop_b:
				popWindow.dismiss();
				if (AccountManager.getInstance().allPermissions()) {
					SytActivityManager.startNew(SalaryActivity.class, "type", true, "staff", staff);
				}else{
					ToastUtil.show("您没有权限!");
				}
				break;
			case R.id.pop_m:
				// With no staff the popup stays open and nothing starts.
				if (staff!=null) {
					popWindow.dismiss();
					SytActivityManager.startNew(StaffStatisticsActivity.class,"staff_empId","" + staff.emp_id);
				}
				break;
			case R.id.pop_n:
				// Without a WeChat name the popup stays open and a toast explains why.
				if (staff!=null && !StringUtil.isEmpty(staff.wx_name)) {
					popWindow.dismiss();
					SytActivityManager.startNew(BindingWeChatActivity.class,"wx_name",staff.wx_name);
				}else{
					ToastUtil.show("该员工暂未绑定微信号！");
				}
				break;
			case R.id.pop_t:// 权限
				popWindow.dismiss();
				SytActivityManager.startNew(AuthorityActivity.class, "staff", staff);
				break;
			default:
				break;
		}
	}

	private void upPopwindow(View popView) {
		View val = LayoutInflater.from(this).inflate(R.layout.pop_up, null);
		// Focusable, and with a background set and outside touches allowed, a touch outside closes
		// the menu.
		popWindow = new PopupWindow(val, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);

		val.findViewById(R.id.pop_a).setOnClickListener(this);
		val.findViewById(R.id.pop_b).setVisibility(View.GONE);
		val.findViewById(R.id.view_b).setVisibility(View.GONE);
		val.findViewById(R.id.pop_t).setOnClickListener(this);
		val.findViewById(R.id.pop_n).setOnClickListener(this);
		val.findViewById(R.id.pop_m).setVisibility(View.VISIBLE);
		val.findViewById(R.id.view_m).setVisibility(View.VISIBLE);
		val.findViewById(R.id.pop_m).setOnClickListener(this);

		// Before showing, getWidth returns the WRAP_CONTENT value -2, so for a 120 px anchor the
		// offset is 2 - 120 - 40 = -158, shifting the menu left of the anchor.
		int xOffInPixel = 0 - popWindow.getWidth() - popView.getWidth() - 40;
		popWindow.showAsDropDown(popView, xOffInPixel, 0);
	}

	@EventBus.Event
	private void onEvent(StaffEvent action) {
		Object data = action.getEventArg().data;
		if (action.getEventArg().eventType == 1) {
			// Only a staff record of the employee shown replaces the current one.
			if (!(data instanceof Staff) || (staff != null && ((Staff) data).emp_id != staff.emp_id)) {
				return;
			}
			// When no staff is shown yet, any Staff in the event is accepted.
			staff = (Staff) data;
			isStaff = false;
			initParams();
		} else if (action.getEventArg().eventType == 31 && staff != null){
			// The data is taken as the amount just paid.
			Double money = (Double) action.getEventArg().data;
			staff.hispay_alary += money;
			staff.payable_alary -= money;
			SytStringFormatUtil.setTextMoney(tvHaveSalary, staff.hispay_alary, "元");
			// Unpaid is stored as is but shown as 0 once it falls to or below 0. For example, 100
			// unpaid minus 150 paid stores -50 and shows 0.
			SytStringFormatUtil.setTextMoney(tvUnpaidWages, staff.payable_alary <= 0 ? 0.0 : staff.payable_alary, "元");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StaffManager.getInstance().getEventBus().removeSubscriber(this);
	}
}
