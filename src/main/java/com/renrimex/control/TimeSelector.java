/*
 * Modal date and time picker dialog built from one scrolling PickerView per field: year and month
 * always, day from MODE_YMD, and hour plus minute at MODE_YMDHM. The static show method stores the
 * result callback in a static field shared by all instances, builds the dialog on the activity
 * from SytActivityManager, shows it and then selects the given date. Changing year or month
 * rebuilds the day list so its length matches that month. Confirming reads every picker back into
 * a Date and passes it to the callback; cancelling or dismissing clears the callback.
 */
package com.renrimex.control;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renrimex.actions.Action1;
import com.renrimex.common.BaseDialog;
import com.renrimex.common.SytActivityManager;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ViewMapping(R.layout.view_time_selector)
public class TimeSelector extends BaseDialog implements View.OnClickListener, PickerView.PickerViewListener
{

	
	private int mode;
	/**
	 * 显示到年月
	 */
	public static final int MODE_YM = 0;
	/**
	 * 显示到年月日
	 */
	public static final int MODE_YMD = 1;
	/**
	 * 显示到小时的分钟
	 */
	public static final int MODE_YMDHM = 2;
	/**
	 * Static so show can set it before the instance exists; a second show replaces the first
	 * caller's callback, and onCancel and onDismiss reset it to null.
	 */
	private static Action1<Date> callback;
	/**
	 * Each list holds TimeValue entries backing one picker; dayData, hourData and minuteData stay
	 * null when the mode leaves their picker out, and the getters then fall back to fixed values.
	 */
	private List<Object> yearData;
	private List<Object> monthData;
	private List<Object> dayData;
	private List<Object> hourData;
	private List<Object> minuteData;
	@ViewMapping(R.id.ll_container)
	private LinearLayout llContainer;
	@ViewMapping(R.id.btn_cancel)
	private Button btnCancel;
	@ViewMapping(R.id.btn_ok)
	private Button btnOk;
	private DateUtil.DateDetail dateDefault;
	private PickerView yearPickerView;
	private PickerView monthPickerView;
	private PickerView dayPickerView;
	private PickerView hourPickerView;
	private PickerView minutePickerView;

	public static void show(int mode, Date dt, Action1<Date> callback)
	{
		TimeSelector.callback = callback;
		TimeSelector timeSelector = new TimeSelector(SytActivityManager.lastOrDefault(), mode);
		timeSelector.show();
		// A null date selects the current moment.
		if (dt == null)
		{
			dt = new Date();
		}
		timeSelector.setDate(dt);
	}

	public TimeSelector(Context context, int mode)
	{
		super(context);
		initWithMode(mode);
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		rootView.setOnClickListener(this);
	}

	/**
	 * Builds a text of the form year-MM-dd HH:mm:00 with two-digit padding and parses it, e.g.
	 * month 3 and minute 5 give -03- and :05:; in MODE_YM the day is 1 and the time 00:00, since
	 * the missing pickers fall back to those values.
	 */
	public Date getDate()
	{
		return DateUtil.parse(getYear() + "-" + StringUtil.padLeft(String.valueOf(getMonth()), 2, '0') + "-"
				+ StringUtil.padLeft(String.valueOf(getDay()), 2, '0') + " "
				+ StringUtil.padLeft(String.valueOf(getHour()), 2, '0') + ":"
				+ StringUtil.padLeft(String.valueOf(getMinute()), 2, '0') + ":00");
	}

	/**
	 * Order matters: the month is set before the day because setMonth rebuilds the day list for
	 * the chosen year and month, so a day such as 31 is only found once a 31-day month is in
	 * place. The +1 shows DateDetail's month is zero-based, while the month list runs 1 to 12.
	 */
	private void setDate(Date value)
	{
		this.dateDefault = DateUtil.getDetail(value);
		setYear(dateDefault.year);
		setMonth(dateDefault.month + 1);
		setDay(dateDefault.day);
		setHour(dateDefault.hour);
		setMinute(dateDefault.minute);
	}

	/**
	 * 获取当前选中的年份
	 * 
	 * @return
	 */
	private int getYear()
	{
		return getValue(yearData, yearPickerView);
	}

	/**
	 * 设置选中的年份
	 */
	private void setYear(int value)
	{
		setValue(yearPickerView, yearData, value);
	}

	private int getMonth()
	{
		return getValue(monthData, monthPickerView);
	}

	private void setMonth(int value)
	{
		setValue(monthPickerView, monthData, value);
		// During construction the day picker does not exist yet, so only later month changes
		// rebuild the day list.
		if (dayPickerView != null)
		{
			initDayPickerView(getYear(), getMonth());
		}
	}

	private int getDay()
	{
		if (dayData == null)
		{
			return 1;
		}
		return getValue(dayData, dayPickerView);
	}

	private void setDay(int value)
	{
		setValue(dayPickerView, dayData, value);
	}

	private int getHour()
	{
		if (hourData == null)
		{
			return 0;
		}
		return getValue(hourData, hourPickerView);
	}

	private void setHour(int value)
	{
		setValue(hourPickerView, hourData, value);
	}

	private int getMinute()
	{
		if (minuteData == null)
		{
			return 0;
		}
		return getValue(minuteData, minutePickerView);
	}

	private void setMinute(int value)
	{
		setValue(minutePickerView, minuteData, value);
	}

	/**
	 * The source list is not read; the number comes from the picker's selected TimeValue.
	 */
	private int getValue(List<Object> source, PickerView pView)
	{
		return ((TimeValue) pView.getSelectedValue()).number;
	}

	/**
	 * Linear search for the entry whose number equals value; when none matches, such as a year
	 * outside the built range, the current selection stays unchanged. A missing picker or list
	 * makes the call a no-op.
	 */
	private void setValue(PickerView pView, List<Object> source, int value)
	{
		if (pView == null || source == null)
		{
			return;
		}
		int index = -1;
		for (int i = 0; i < source.size(); i++)
		{
			if (((TimeValue) source.get(i)).number == value)
			{
				index = i;
				break;
			}
		}
		if (index >= 0)
		{
			pView.setSelectedIndex(index);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Both the cancel button and a tap on the root view cancel without calling back.
		switch (v.getId())
		{
		case R.id.btn_cancel:
		case R.id.view_root:
			cancel();
			break;
		case R.id.btn_ok:
			// The callback runs before dismiss because onDismiss sets the shared callback to null.
			if (callback != null)
			{
				callback.run(getDate());
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	private void initWithMode(int mode)
	{
		this.mode = mode;
		List<PickerView> views = new ArrayList<PickerView>();
		DateUtil.DateDetail curr = DateUtil.getDetail(new Date());
		initYearPickerView(curr);
		initMonthPickerView(curr);
		views.add(yearPickerView);
		views.add(monthPickerView);
		yearPickerView.setListener(this);
		monthPickerView.setListener(this);
		// The mode constants rise with detail, so each greater-than test adds the next group of
		// pickers.
		if (mode > MODE_YM)
		{
			// The day count here follows the current month and the preselected last year, until
			// setDate selects a real date.
			initDayPickerView(getYear(), getMonth());
			views.add(dayPickerView);
			dayPickerView.setListener(this);
		}
		if (mode > MODE_YMD)
		{
			initHourPickerView();
			initMinutePickerView();
			views.add(hourPickerView);
			views.add(minutePickerView);
			hourPickerView.setListener(this);
			minutePickerView.setListener(this);
		}
		LinearLayout.LayoutParams param;
		for (PickerView view : views)
		{
			// Zero width with weights shares the row by ratio and -1 matches the parent height;
			// with all five pickers the weights are 3+2+2+2+2, so the year column gets 3/11 of the
			// width.
			param = new LinearLayout.LayoutParams(0, -1);
			param.weight = view == yearPickerView ? 3 : 2; // 年的比例设大一点
			llContainer.addView(view, param);
		}
	}

	private void initYearPickerView(DateUtil.DateDetail dd)
	{
		yearData = new ArrayList<Object>();
		int year = dd.year;
		// 91 years, from 60 before to 30 after the current year; the last entry is preselected
		// until setDate chooses another.
		for (int i = year - 60; i <= year + 30; i++)
		{
			yearData.add(new TimeValue(i, "年"));
		}
		yearPickerView = new PickerView(getContext());
		yearPickerView.setData(yearData);
		yearPickerView.setSelectedIndex(yearData.size() - 1);
	}

	private void initMonthPickerView(DateUtil.DateDetail dd)
	{
		monthData = new ArrayList<Object>();
		for (int i = 1; i <= 12; i++)
		{
			monthData.add(new TimeValue(i, "月"));
		}
		monthPickerView = new PickerView(getContext());
		monthPickerView.setData(monthData);
		// Selects the current month; no day list is rebuilt because the day picker is not created
		// yet.
		setMonth(dd.month + 1);
	}

	private void initDayPickerView(int year, int month)
	{
		int dayCount;
		// Months up to July give 31 when odd and 30 when even; from August the pattern flips, so 8
		// gives 31 and 9 gives 30. February gets 29 or 28 by DateUtil.isLeapYear.
		if (month == 2)
		{
			dayCount = DateUtil.isLeapYear(year) ? 29 : 28;
		}
		else if (month <= 7)
		{
			dayCount = month % 2 == 0 ? 30 : 31;
		}
		else
		{
			dayCount = month % 2 == 0 ? 31 : 30;
		}
		dayData = new ArrayList<Object>();
		for (int i = 1; i <= dayCount; i++)
		{
			dayData.add(new TimeValue(i, "日"));
		}
		// The picker is reused on rebuilds so the view already placed in the container receives
		// the new list.
		if (dayPickerView == null)
		{
			dayPickerView = new PickerView(getContext());
		}
		dayPickerView.setData(dayData);
	}

	private void initHourPickerView()
	{
		hourData = new ArrayList<Object>();
		for (int i = 0; i <= 23; i++)
		{
			hourData.add(new TimeValue(i, "时"));
		}
		hourPickerView = new PickerView(getContext());
		hourPickerView.setData(hourData);
	}

	private void initMinutePickerView()
	{
		minuteData = new ArrayList<Object>();
		for (int i = 0; i <= 59; i++)
		{
			minuteData.add(new TimeValue(i, "分"));
		}
		minutePickerView = new PickerView(getContext());
		minutePickerView.setData(minuteData);
	}

	private class TimeValue
	{

		public TimeValue(int number, String unit)
		{
			this.number = number;
			this.unit = unit;
		}

		public int number;
		public String unit;

		/**
		 * Years show without padding; other units are left-padded to two digits, e.g. 7 with 日
		 * shows as 07日.
		 */
		@Override
		public String toString()
		{
			if ("年".equals(unit))
			{
				return number + unit;
			}
			else
			{
				return StringUtil.padLeft(String.valueOf(number), 2, '0') + unit;
			}
		}
	}

	@Override
	public void onSelectedIndexChanged(PickerView view, int selectedIndex)
	{
		// Only year or month changes affect the day count; the old day is read before the list is
		// replaced. If it no longer fits, the last day is selected, e.g. day 31 moved to a 30-day
		// month lands on index 29, day 30.
		if (dayPickerView != null && (view == yearPickerView || view == monthPickerView))
		{
			int old = getDay();
			initDayPickerView(getYear(), getMonth());
			if (old > dayData.size())
			{
				dayPickerView.setSelectedIndex(dayData.size() - 1);
			}
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		callback = null;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		callback = null;
	}
}
