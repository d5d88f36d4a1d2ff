/*
 * Lets the user select published job positions and then either republish them or stop hiring for
 * them in one request. positionList holds the rows the adapter last loaded, and positionModelList
 * holds the selected subset. Row checkbox taps, the select-all box and the two buttons all work on
 * these two lists and on each model's isChecked flag. After a status change, the manager's
 * list-refresh event makes this screen reload, and the screen closes on success.
 */
package com.renrimex.salaryreport.talentrecruitment.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.data.EventBus;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.talentrecruitment.TalentRecruitmentManager;
import com.renrimex.salaryreport.talentrecruitment.adapter.ToReleaseAdapter;
import com.renrimex.salaryreport.talentrecruitment.event.TalentRecruitmentEvent;
import com.renrimex.salaryreport.talentrecruitment.model.PostPositionModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.activity_management_release)
public class ManagementReleaseActivity extends BaseActivity implements View.OnClickListener {
	@ViewMapping(R.id.lv_talent_recruitment)
	private GpListView lvTalentRecruitment;
	@ViewMapping(R.id.goto_top_view)
	private GoToTopView gotoTopView;

	@ViewMapping(R.id.rl_bottom)
	private RelativeLayout rlBottom;
	@ViewMapping(R.id.cb_check_all)
	private CheckBox cbCheckAll;
	@ViewMapping(R.id.btn_stop_hiring)
	private Button btnStopHiring;
	@ViewMapping(R.id.btn_republish)
	private Button btnRepublish;

	private ToReleaseAdapter adapter;
	/**
	 * Selected positions. Cleared whenever the list refreshes, so no selection outlives the rows
	 * it came from.
	 */
	private List<PostPositionModel> positionModelList;
	/**
	 * Set from adapter.getData() after each load that returns rows, and left unchanged by an empty
	 * load.
	 */
	private List<PostPositionModel> positionList = new ArrayList<>();
	@Override
	protected void initViews() {
		super.initViews();
		setTitle("管理发布");
		positionModelList = new ArrayList<>();
		btnRepublish.setOnClickListener(this);
		btnStopHiring.setOnClickListener(this);

		/** 全选 */
		cbCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ignored until rows have loaded, so toggling the box on an empty list selects
				// nothing.
				if (positionList != null && positionList.size() > 0) {
					checkAll(isChecked);
				}
			}
		});
		TalentRecruitmentManager.getInstance().getEventBus().addSubscriber(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		adapter = new ToReleaseAdapter();
		adapter.setListeners(new ToReleaseAdapter.OnCheckedChangeListener() {
			@Override
			public void onCheckedChangeDetails(PostPositionModel model) {
				updata(model);
			}
		});
		adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<PostPositionModel>() {
			@Override
			public void onClick(PostPositionModel data) {
				SytActivityManager.startNew(PositionDetailsActivity.class,"model",data, "flag","1");
			}

			@Override
			public void onLongClick(PostPositionModel data) {

			}

			@Override
			public void onCmd(int cmdCode, PostPositionModel data) {

			}

			@Override
			public void onRefresh() {
				if (positionModelList != null) {
					positionModelList.clear();
				}
			}

			@Override
			public void onLoadEnd(boolean isData) {
				if (adapter != null) {
					if (adapter.getData() != null && adapter.getData().size() > 0) {
						positionList = adapter.getData();
						rlBottom.setVisibility(View.VISIBLE);
					} else {
						rlBottom.setVisibility(View.GONE);
					}
				}
			}
		});

		lvTalentRecruitment.setAdapter(adapter);
		lvTalentRecruitment.refresh();
		gotoTopView.setListView(lvTalentRecruitment.getListView());
	}

	/**
	 * 切换岗位的选中状态
	 */
	private void updata(PostPositionModel model) {
		// Finds the selected entry with the model's id by a full scan. If it is present, the model
		// is deselected and removed; otherwise it is selected and added.
		int position = 0;
		boolean isCheck = false;
		for (int i = 0; i < positionModelList.size(); i++) {
			if (model.id == positionModelList.get(i).id) {
				position = i;
				isCheck = true;
			}
		}
		if (isCheck) {
			model.isChecked = false;
			positionModelList.remove(position);
		} else {
			model.isChecked = true;
			positionModelList.add(model);
		}
		// Copies the new flag onto any loaded row with the same id, keeping positionList in step
		// with the selection.
		for (PostPositionModel models: positionList) {
			if (models.id == model.id) {
				models.isChecked = model.isChecked;
			}
		}

		// Changing the select-all box fires its listener, but checkAll then finds the counts
		// already consistent and changes nothing. For example, with 3 rows and 2 selected,
		// deselecting one unchecks the box, and checkAll(false) sees 1 against 3, so the remaining
		// selection survives.
		if (positionModelList.size() == positionList.size()) {
			cbCheckAll.setChecked(true);
		} else {
			cbCheckAll.setChecked(false);
		}
	}

	/**
	 * 全选或取消全选
	 */
	private void checkAll(boolean flag) {
		// Bulk changes run only when needed: selecting all happens when not everything is
		// selected, and clearing happens only when everything is.
		if (flag) {
			if (positionModelList.size() != positionList.size()) {
				for (PostPositionModel model : positionList) {
					model.isChecked = true;
				}
				positionModelList.clear();
				positionModelList.addAll(positionList);
			}
		} else {
			if (positionModelList.size() == positionList.size()) {
				for (PostPositionModel model : positionList) {
					model.isChecked = false;
				}
				positionModelList.clear();
			}
		}
		// Setting the adapter again redraws the rows with their updated isChecked flags.
		lvTalentRecruitment.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_republish:
				/** 重新发布 */
				if (checkRepublish()) {
					showWaiting("");
					// Status 0 marks the selected positions for republishing, and status 1 (below)
					// stops hiring. The list is serialized with ObjectCache and sent in a single
					// request.
					for (PostPositionModel model : positionModelList) {
						model.status = 0;
					}
					TalentRecruitmentManager.getInstance()
							.setChangeJobInfoStatus(ObjectCache.serialization(positionModelList), new Action2<Boolean, String>() {
								@Override
								public void run(Boolean flag, String message) {
									hideWaiting();
									// On success the screen closes; on failure it stays open with
									// the selection unchanged.
									if (flag) {
										finish();
									}
								}
							});
				}
				break;
			case R.id.btn_stop_hiring:
				/** 停止招聘 */
				if (check()) {
					showWaiting("");
					for (PostPositionModel model : positionModelList) {
						model.status = 1;
					}
					TalentRecruitmentManager.getInstance()
						.setChangeJobInfoStatus(ObjectCache.serialization(positionModelList), new Action2<Boolean, String>() {
							@Override
							public void run(Boolean flag, String message) {
								hideWaiting();
								if (flag) {
									finish();
								}
							}
						});
				}
				break;
		}
	}

	/**
	 * 重新发布前校验
	 */
	private boolean checkRepublish() {
		// A non-empty selection passes only if every position asks for more than zero people. The
		// first position that does not is named in a toast.
		if (positionModelList == null || positionModelList.size() > 0) {
			for (PostPositionModel model : positionModelList) {
				if (model.peopleNum <= 0) {
					ToastUtil.show(model.jobName+"招聘人数小于等于0人,请重新编辑后再重新发布!");
					return false;
				}
			}
		} else {
			ToastUtil.show("请选择招聘岗位!");
			return false;
		}
		return true;
	}

	/**
	 * 停止招聘前校验
	 */
	private boolean check() {
		// Stopping needs only a non-empty selection, with no check on head count.
		if (positionModelList != null && positionModelList.size() <= 0) {
			ToastUtil.show("请选择招聘岗位!");
			return false;
		}
		return true;
	}

	@EventBus.Event
	private void onEvent(TalentRecruitmentEvent event) {
		// Only the list-refresh code reloads the list; other event codes are ignored here.
		if (event.getEventArg().eventType == TalentRecruitmentManager.TALENTPUTJOBINFO) {
			lvTalentRecruitment.refresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews, so the destroyed screen no longer receives
		// events.
		TalentRecruitmentManager.getInstance().getEventBus().removeSubscriber(this);
	}
}
