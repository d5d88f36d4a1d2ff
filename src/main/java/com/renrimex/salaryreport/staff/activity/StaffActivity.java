/*
 * Lists the company's staff and lets the user either open one or pick one for a calling screen.
 * initParams reads the launch extras and works out the craft context. loadData asks StaffManager
 * for the staff, then updateData filters the locally cached contacts by the search text and fills
 * data. refresh puts data into a new Adapter. A row tap either goes to openContact, which returns,
 * binds or opens the staff, or to setAddRelation, which binds the staff to crafts. Subscribing to
 * StaffManager's event bus in initViews and unsubscribing in onDestroy keeps the list reloading on
 * staff events.
 */
package com.renrimex.salaryreport.staff.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.control.EmptyView;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.data.EventBus;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.account.model.EmployeePrivilege;
import com.renrimex.salaryreport.goods.GoodsManager;
import com.renrimex.salaryreport.goods.model.AddRelationModel;
import com.renrimex.salaryreport.goods.model.CraftModel;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.event.StaffEvent;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.staff.model.StaffGroup;
import com.renrimex.salaryreport.staff.view.StaffItemView;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * 员工管理
 */
@ViewMapping(R.layout.activity_staff)
public class StaffActivity extends BaseActivity {
	/**
	 * One entry per StaffItemView the adapter has built, so hasEditing and cancelEditing can reach
	 * every row; cleared on each updateData.
	 */
	private List<StaffItemView> itemViews = new ArrayList<>();
	/**
	 * Rows shown by the adapter, rebuilt from the filtered staff list on each updateData.
	 */
	private List<StaffItem> data = new ArrayList<>();

	@ViewMapping(R.id.lv_contacts)
	private ListView lvContacts;
	@ViewMapping(R.id.contacts_empty_view)
	private EmptyView emptyView;
	@ViewMapping(R.id.search_text_view)
	private SearchTextView searchTextView;

	private Adapter adapter;
	/**
	 * Per instance, so each screen keeps the type it was started with. 3 and 6 return the
	 * staff with RESULT_OK, 4 returns it with 101, 5 binds a tailor first and then returns 101,
	 * and any other value opens the detail screen.
	 */
	private int intentType = 1;// 启动类型，3~6 为选择员工
	/**
	 * Set here and not read anywhere else in this class.
	 */
	private Date orderTime = new Date();

	/**
	 * A single craft to bind; when set it takes priority over listMode for both craft_id and the
	 * relation sent.
	 */
	private CraftModel craftModel = null;
	/**
	 * Craft passed to modifyStaff when loading; 0 when no craft was given.
	 */
	private long craft_id = 0;
	/**
	 * Checked size models taken from GoodsManager; a non-empty list, like a non-null craftModel,
	 * turns row taps into binding.
	 */
	private List<SizeEditAModel> listMode = new ArrayList<>();

	@Override
	protected void initViews() {
		super.initViews();
		setTitle("员工管理");
		setRightBtn(R.mipmap.icon_addto);
		searchTextView.setHint("输入员工姓名或电话号码");
		searchTextView.setListener(new SearchTextView.SearchTextViewListener() {
			@Override
			public void onTextChanged(String text) {
				// Filtering reads only the contacts StaffManager already holds, so typing never
				// triggers a new load.
				StaffGroup staffGroup = StaffManager.getInstance().getLocalContacts();
				if (staffGroup != null) {
					updateData(staffGroup.userList);
				} else {
					searchTextView.setStyle("0人");
					emptyView.setProperty("加载数据失败", null);
					emptyView.show(null, null);
				}
			}
		});

		StaffManager.getInstance().getEventBus().addSubscriber(this);
		initParams();
	}

	private void initParams() {
		intentType = getIntent().getIntExtra("type", 1);
		craft_id = getIntent().getLongExtra("craft_id", 0);
		craftModel = (CraftModel) getIntent().getSerializableExtra("craft");
		listMode = GoodsManager.getInstance().getListCheckedMode();
		// Types 3 to 6 are the picking modes, so only the title changes here.
		if (intentType == 3 || intentType == 4 || intentType == 5 || intentType == 6) {
			setTitle("员工选择");
		}
		// craft_id comes from craftModel if present, otherwise from the first checked model. For
		// example, with no craftModel and checked models of craft 7 and then 9, craft_id becomes
		// 7.
		if (craftModel != null || listMode.size() > 0) {
			if (craftModel == null) {
				craft_id = listMode.get(0).craft_id;
			} else {
				craft_id = craftModel.craft_id;
			}
		}
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		loadData();
	}

	private void loadData() {
		showWaiting("");
		// The callback only reports success; the list itself is read back from getLocalContacts
		// afterwards.
		StaffManager.getInstance().modifyStaff(craft_id,new Action2<Boolean, String>() {
			@Override
			public void run(Boolean result, String info) {
				hideWaiting();
				if (result) {
					StaffGroup staffGroup = StaffManager.getInstance().getLocalContacts();
					if (staffGroup != null) {
						updateData(staffGroup.userList);
					}
				} else {
					// On failure the count label is reset and the error text from the callback
					// fills the empty view.
					searchTextView.setStyle("0人");
					emptyView.setProperty(info, null);
					emptyView.show(null, null);
				}
			}
		});
	}

	private void updateData(List<Staff> lists) {
		if (lists == null) {
			return;
		}
		// Both lists are emptied before refilling, so repeated searches never stack rows.
		itemViews.clear();
		data.clear();
		String key = searchTextView.getText().trim();
		List<Staff> staffList = lists;
		// This is a substring match on name or phone. For example, key "138" matches phone
		// "13800001111". Staff with neither a name nor a phone are dropped only while a key is typed.
		if (!StringUtil.isEmpty(key)) {
			staffList = new ArrayList<>();
			for (Staff staff : lists) {
				if ((staff.user_name != null && staff.user_name.contains(key)) || (staff.phone != null && staff.phone.contains(key))) {
					staffList.add(staff);
				}
			}
		}

		// The count label shows the filtered number, not the total.
		searchTextView.setStyle(staffList.size()+"人");
		for (Staff contact : staffList) {
			StaffItem item = new StaffItem();
			item.isHeader = true;
			item.contact = contact;
			data.add(item);
		}
		refresh();
	}

	@Override
	protected void onRightBtnClick() {
		super.onRightBtnClick();
		Account account = AccountManager.getInstance().getAccount();
		// With the staff-management privilege the account needs at least one entry in companyList;
		// without it, a non-empty company name is enough to add staff.
		if (AccountManager.getInstance().checkPermission(EmployeePrivilege.EMPMANAGE.getCode())) {
			if (account.companyList.size() != 0) {
				SytActivityManager.startNew(StaffEditActivity.class);
			} else {
				ToastUtil.show("请先填写公司名称再添加员工");
			}
		} else {
			if (!StringUtil.isEmpty(account.company)) {
				SytActivityManager.startNew(StaffEditActivity.class);
			} else {
				ToastUtil.show("请先填写公司名称再添加员工");
			}
		}
	}

	/**
	 * A fresh adapter is set on each call instead of notifying the old one, so getView builds new
	 * StaffItemViews that land in the just-cleared itemViews.
	 */
	private void refresh() {
		adapter = new Adapter();
		lvContacts.setAdapter(adapter);
		if (data.size() == 0) {
			emptyView.setProperty("无数据内容", null);
			emptyView.show(null, null);
		} else {
			emptyView.hide();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StaffManager.getInstance().getEventBus().removeSubscriber(this);
	}

	/**
	 * When the request fails the screen stays open, showing the toast with the returned message.
	 */
	private void openContact(Staff data) {
		if (intentType == 3 || intentType == 6) {
			Intent intent = new Intent();
			intent.putExtra("staff", data);
			setResult(RESULT_OK, intent);
			finish();
		} else if (intentType == 4) {
			Intent intent = new Intent();
			intent.putExtra("staff", data);
			setResult(101, intent);
			finish();
		} else if (intentType == 5) {
			showWaiting(null);
			long tailor_id = getIntent().getLongExtra("tailor_id", 0);
			// This local shadows the field and takes the raw extra, not the value initParams may
			// have replaced from craftModel or listMode.
			long craft_id = getIntent().getLongExtra("craft_id", 0);
			GoodsManager.getInstance().setAddCaijian(tailor_id, craft_id, data.emp_id, new Action2<Boolean, String>() {
				@Override
				public void run(Boolean result, String info) {
					hideWaiting();
					ToastUtil.show(info);
					if (result) {
						Intent intent = new Intent();
						intent.putExtra("staff", data);
						setResult(101, intent);
						finish();
					}
				}
			});

		} else {
			SytActivityManager.startNew(StaffDetailsActivity.class, "staff", data);
		}
	}

	private void setAddRelation(Staff data) {
		// Without a craft or checked models there is nothing to bind, so the user is asked to pick
		// again.
		if (craftModel == null && listMode.size() == 0) {
			ToastUtil.show("请重新选择");
		} else {
			List<AddRelationModel> list = new ArrayList<>();
			showWaiting("");
			// With no single craft, one relation is built per checked model, each carrying the
			// tapped staff.
			if (craftModel == null) {
				for (SizeEditAModel mode : listMode) {
					AddRelationModel relation = new AddRelationModel();
					relation.relation_id = mode.relation_id;
					relation.tailor_id = mode.tailor_id;
					relation.craft_id = mode.craft_id;
					relation.craft_name = mode.craft_name;
					relation.price = mode.price;
					relation.subpackage_id = mode.subpk_id;
					relation.subpackage_num = mode.subpk_number;
					relation.employee_id = data.emp_id;
					relation.employee_name = data.user_name;
					// If a binding for the same craft exists, its relation_id replaces the
					// model's; with several matches the last one wins.
					for (EmployeeBindingProcess e : mode.list){
						if (e.craft_id == mode.craft_id){
							relation.relation_id = e.relation_id;
						}
					}
					list.add(relation);
				}
			} else {
				AddRelationModel relation = new AddRelationModel();
				relation.relation_id = craftModel.relation_id;
				relation.tailor_id = craftModel.tailor_id;
				relation.craft_id = craftModel.craft_id;
				relation.craft_name = craftModel.craft_name;
				relation.price = craftModel.price;
				relation.subpackage_id = craftModel.subpk_id;
				relation.subpackage_num = craftModel.subpk_number;
				relation.employee_id = data.emp_id;
				relation.employee_name = data.user_name;
				list.add(relation);
			}
			// The list goes out serialized through ObjectCache; the screen closes only on success.
			GoodsManager.getInstance().setAddRelation(ObjectCache.serialization(list), new Action2<Boolean, String>() {
				@Override
				public void run(Boolean result, String info) {
					hideWaiting();
					ToastUtil.show(info);
					if (result) {
						// The completion alert is skipped in mode 6. Confirming or cancelling it
						// both close the screen.
						if (info.equals("发货完成") && intentType != 6) {
							DialogUtil.alert("发货已完成", "确定", new AlertDialogBase.DialogListener() {
								@Override
								public boolean onClick(Dialog alert, int which) {
									finish();
									return true;
								}

								@Override
								public void onDialogCancel() {
									finish();
								}
							});
						} else {
							finish();
						}
					}
				}
			});
		}
	}


	@EventBus.Event
	private void onEvent(StaffEvent action) {
		// Event types 0, 1 and 31 trigger a full reload; any other type is ignored.
		if (action.getEventArg().eventType == 0 || action.getEventArg().eventType == 1 || action.getEventArg().eventType == 31) {
			loadData();
		}
	}

	private class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Listeners are attached only when a view is first built; recycled views just get new
			// data below.
			if (convertView == null) {
				StaffItemView itemView = new StaffItemView(getApplicationContext(), null,intentType);
				itemView.setTopLineVisibility(false);
				itemView.setBottomLineVisibility(false);
				itemView.setEditButtons(new String[]{"删除"}, position);
				itemView.setListenerd(new StaffItemView.ContactItemViewListener() {
					@Override
					public void onChanged(final Staff data) {
						// The second button (which == 2) places the call; any other choice just
						// closes the dialog.
						DialogUtil.alert("是否拨打电话给:" + data.phone, "取消", "确认", new AlertDialogBase.DialogListener() {
							@Override
							public boolean onClick(Dialog alert, int which) {
								if (which == 2){
									Intent intent = new Intent(Intent.ACTION_CALL);
									intent.setData(Uri.parse("tel:" + data.phone));
									startActivity(intent);
								}
								return true;
							}

							@Override
							public void onDialogCancel() {
							}
						});
					}
				});
				itemView.setListener(new GpMiscListViewItem.GpMiscListViewItemListener<Staff>() {
					@Override
					public void onClick(Staff data) {
						// Rows are redrawn before the tap is handled.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						// The presence of a craft context decides between returning or opening the
						// staff and binding it to crafts.
						if (craftModel == null && listMode.size() == 0) {
							openContact(data);
						} else {
							setAddRelation(data);
						}
					}

					@Override
					public void onLongClick(Staff data) {

					}

					@Override
					public void onCmd(int cmd, Staff data, int pos) {
						// Whatever the command index, the row's action calls setChangeCompany with
						// the staff's emp_id and main_id and the value 1, then reloads the list on
						// success.
						showWaiting("");
						AccountManager.getInstance().setChangeCompany(data.emp_id, data.main_id, 1, new Action2<Boolean, String>() {
							@Override
							public void run(Boolean result, String info) {
								hideWaiting();
								if (result) {
									loadData();
								}
							}
						});
					}

					@Override
					public boolean canTouch(GpMiscListViewItem pointer) {
						// While any row is in edit mode, a touch only closes editing and is
						// refused.
						if (Adapter.this.hasEditing()) {
							Adapter.this.cancelEditing();
							return false;
						}
						return true;
					}
				});

				itemViews.add(itemView);
				convertView = itemView;
			}

			StaffItemView itemView = (StaffItemView) convertView;
			itemView.setData(data.get(position).contact, position);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids; the id is the position.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		private TextView createSectionView() {
			TextView textView = new TextView(getApplicationContext());
			textView.setTextColor(UIUtil.getColor(R.color.c3));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			final int line = UIUtil.getDimen(R.dimen.line);
			final int padding = UIUtil.dp2px(5);
			textView.setPadding(line, padding, line, padding);
			return textView;
		}

		boolean hasEditing() {
			for (StaffItemView view : itemViews) {
				if (view.isEditing()) return true;
			}
			return false;
		}

		void cancelEditing() {
			for (StaffItemView view : itemViews) {
				if (view.isEditing()){
					view.cancelEditing();
				}
			}
		}
	}

	/**
	 * Wraps one staff for the list; updateData sets only isHeader and contact.
	 */
	private static class StaffItem {
		public boolean isHeader;
		public StaffGroup group;
		public Staff contact;
	}
}
