/*
 * Shows a filterable list of tailor records on the left and, for the chosen record, its packages
 * in ReceivingGoodsEditorView on the right, where the user ticks packages and edits num. The
 * screen shares four pieces of state: tailorModel (the current record), listRightData (its
 * packages), listCheckedMode (the ticked packages) and craftList (the crafts of the first
 * package). onLoad builds the adapter and refreshes the list. Its onLoadEnd and onClick callbacks
 * call setRightData, which fetches the packages and hands them to onSelected. Submit either sends
 * the received quantities (type 0) or, after a price review dialog, marks the packages finished;
 * both go through GoodsManager.setSubpackageReady and then reload.
 */
package com.renrimex.salaryreport.goods.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.control.AlertDialogList;
import com.renrimex.control.AlertDialogListBase;
import com.renrimex.control.EmptyView;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.data.EventBus;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.EmployeePrivilege;
import com.renrimex.salaryreport.goods.GoodsManager;
import com.renrimex.salaryreport.goods.adapter.ReceivingGoodsAdapter;
import com.renrimex.salaryreport.goods.event.GoodsEvent;
import com.renrimex.salaryreport.goods.model.CraftModel;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.salaryreport.goods.model.ReceiveAndDeliverGoods;
import com.renrimex.salaryreport.goods.view.ReceivingGoodsEditorView;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.staff.activity.StaffActivity;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.SytStringFormatUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理收货.
 */
@ViewMapping(R.layout.activity_menage_goods)
public class ReceivingGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onLoad and null before that, which is why the check-all handler and onLoadEnd
     * test it for null.
     */
    private ReceivingGoodsAdapter adapter;
    /**
     * The same list instance is passed to goodsEditorView.update every time, so it is cleared and
     * refilled in place instead of being replaced.
     */
    private List<SizeEditAModel> listRightData = new ArrayList<>();

    /**
     * Replaced by the first package's list on each successful load; onBinding refuses to open the
     * staff picker while it is empty.
     */
    public List<EmployeeBindingProcess> craftList = new ArrayList<>();
    /**
     * Ticked packages, passed to the editor view through update and updateCheck. Adding and
     * removing here use the list's own equality, while the other matching code compares subpk_id.
     */
    List<SizeEditAModel> listCheckedMode = new ArrayList<>();

    /**
     * Set by selectRadioButton and read only by onClick to choose between the receive path and the
     * finish path.
     */
    private int type = 0;//type 0 收货 1 完成

    @ViewMapping(R.id.search_text_view)
    private SearchTextView searchTextView;
    @ViewMapping(R.id.lv_goods)
    private GpListView lvGoods;
    @ViewMapping(R.id.tv_selected)
    private TextView tvSelected;
    @ViewMapping(R.id.tv_aggregate)
    private TextView tvAggregate;
    @ViewMapping(R.id.cb_check_all)
    private CheckBox cbCheckAll;
    @ViewMapping(R.id.view_enpty)
    private EmptyView view_enpty;
    @ViewMapping(R.id.radio_finish)
    private RadioButton radioFinish;
    @ViewMapping(R.id.radio_receiving)
    private RadioButton radioReceiving;
    @ViewMapping(R.id.btn_submit)
    private Button btnSubmit;
    @ViewMapping(R.id.view_bottom_container)
    private View viewBottomContainer;
    @ViewMapping(R.id.goods_editor_view)
    private ReceivingGoodsEditorView goodsEditorView;
    @ViewMapping(R.id.radioGroup)
    private RadioGroup radioGroup;

    /**
     * Null until the first record is chosen and again after a load returns no rows; setRightData
     * ignores a null argument.
     */
    private TailorModel tailorModel;

    /**
     * Wires the search box, editor, check-all box and radio group to the shared selection state,
     * and subscribes to GoodsManager's event bus.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setTitle("管理收货");
        goodsEditorView.setTvTitele("管理收货");
        btnSubmit.setOnClickListener(this);
        // Lets onEvent receive GoodsEvent; onDestroy removes the subscription, so the two calls
        // must stay paired.
        GoodsManager.getInstance().getEventBus().addSubscriber(this);
        searchTextView.setHint("请输入关键词搜索");
        searchTextView.setBackgroundColor(UIUtil.getColor(R.color.white));
        searchTextView.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                // Filters the left list by the typed text; the adapter must already exist when
                // this fires.
                adapter.update(text);
            }
        });
        goodsEditorView.setListener(new ReceivingGoodsEditorView.ManageViewListener() {
            @Override
            public void onChanged() {
                onChangedNum();
            }

            @Override
            public void onChecked(SizeEditAModel model, boolean checked) {
                if (checked) {
                    listCheckedMode.add(model);
                } else {
                    listCheckedMode.remove(model);
                }
                // Recounts from the whole ticked list instead of adjusting a running total. For
                // example, two ticked packages with num 5 and 3 show "已选:2包/8件".
                int sum = 0;
                for (SizeEditAModel item : listCheckedMode) {
                    sum += item.num;
                }
                tvSelected.setText(String.format("已选:%d包/%d件", listCheckedMode.size(), sum));
                // Keeps the check-all box consistent with the new selection.
                onChangedSelect();
            }

            @Override
            public void onBinding(CraftModel model) {
                // Binding needs either all permissions or the PUTOFFSUBPK privilege.
                if (!AccountManager.getInstance().allPermissions() && !AccountManager.getInstance().checkPermission(EmployeePrivilege.PUTOFFSUBPK.getCode())) {
                    ToastUtil.show("您没有权限!");
                } else {
                    // With packages ticked, the tapped craft must belong to one of them (same
                    // subpk_id). Every ticked package then takes that craft's id, name and price,
                    // and the list goes to GoodsManager before StaffActivity opens with type 6.
                    // With nothing ticked, only the tapped craft is passed as an extra.
                    if (listCheckedMode.size() > 0) {
                        boolean b = false;
                        for (int i = 0; i < listCheckedMode.size(); i++) {
                            if (listCheckedMode.get(i).subpk_id == model.subpk_id) {
                                b = true;
                                break;
                            }
                        }
                        if (b) {
                            // craftList comes from the first loaded package, so this is empty when
                            // that package has no crafts.
                            if (craftList.size() > 0) {
                                for (SizeEditAModel sizeEditAModel : listCheckedMode) {
                                    sizeEditAModel.craft_id = model.craft_id;
                                    sizeEditAModel.craft_name = model.craft_name;
                                    sizeEditAModel.price = model.price;
                                }
                                GoodsManager.getInstance().setListCheckedMode(listCheckedMode);
                                SytActivityManager.startNew(StaffActivity.class, "type", 6);
                            } else {
                                ToastUtil.show("请先在工价表中为商品添加工种！");
                            }
                        } else {
                            ToastUtil.show("请对已选择的包进行操作！");
                        }
                    } else {
                        SytActivityManager.startNew(StaffActivity.class, "craft", model, "type", 6);
                    }
                }
            }
        });
        cbCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts when the left list has rows; otherwise the tick is undone and a toast
                // is shown.
                if (adapter != null && adapter.getData().size() > 0) {
                    //1.首先删除listCheckModel中已有的数据
                    for (int i = 0; i < goodsEditorView.getListBao().size(); i++) {
                        listCheckedMode.remove(goodsEditorView.getListBao().get(i));
                    }
                    if (cbCheckAll.isChecked()) {
                        //2.将所有的数据加入
                        listCheckedMode.addAll(goodsEditorView.getListBao());
                    }
                    int sum = 0;
                    for (SizeEditAModel listCheckedMode : listCheckedMode) {
                        sum += listCheckedMode.num;
                    }
                    tvSelected.setText(String.format("已选:%d包/%d件", listCheckedMode.size(), sum));
                    goodsEditorView.updateCheck(listCheckedMode);
                } else {
                    cbCheckAll.setChecked(false);
                    ToastUtil.show("暂无可选商品");
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Re-reads the checked button so type follows the radio group.
                selectRadioButton();
            }
        });
    }

    /**
     * 单选按钮
     */
    private void selectRadioButton() {
        // Decides by the button's visible text: any label other than "收货" gives type 1.
        RadioButton rb = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        //0:收货
        if (rb.getText().equals("收货")) {
            type = 0;
        } else {
            type = 1;
        }
    }

    /**
     * Builds the adapter whose load and click callbacks drive the right panel, then starts the
     * first load.
     */
    @Override
    protected void onLoad() {
        super.onLoad();
        adapter = new ReceivingGoodsAdapter();
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<TailorModel>() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean b) {
                //判断adapter是否为空
                if (adapter != null) {
                    // After a load with rows, the right panel is reloaded only when no record is
                    // current or the current one is no longer in the list.
                    if (adapter.getData().size() > 0) {
                        view_enpty.setVisibility(View.GONE);
                        if (tailorModel == null) {
                            setRightData(adapter.getData().get(0));
                        } else {
                            // Matches by tailor_id, so a record that is still present keeps its
                            // panel and ticks without a new fetch.
                            boolean b1 = false;
                            for (TailorModel model : adapter.getData()) {
                                if (model.tailor_id == tailorModel.tailor_id) {
                                    b1 = true;
                                }
                            }
                            if (!b1) {
                                setRightData(adapter.getData().get(0));
                            }
                        }
                    } else {
                        // With no rows, the empty view is shown and the editor gets a null tailor.
                        // listRightData and the selection are cleared first.
                        view_enpty.setVisibility(View.VISIBLE);
                        // With no rows, every piece of right-side state is reset and the editor
                        // gets a null tailor.
                        tailorModel = null;
                        listRightData.clear();
                        listCheckedMode.clear();
                        tvSelected.setText(String.format("已选:%d包/%d件", 0,0));
                        goodsEditorView.update(null, listRightData, listCheckedMode);
                    }
                }
            }

            @Override
            public void onClick(TailorModel model) {
                // Switching records drops all ticks and the check-all state before the new
                // packages are loaded.
                listCheckedMode.clear();
                cbCheckAll.setChecked(false);
                tvSelected.setText(String.format("已选:%d包/%d件", 0,0));
                setRightData(model);
            }

            @Override
            public void onCmd(int cmd, TailorModel model) {

            }

            @Override
            public void onLongClick(TailorModel model) {

            }
        });
        lvGoods.setAdapter(adapter);
        // Triggers a load whose end is reported through onLoadEnd.
        lvGoods.refresh();
    }

    /**
     * Makes the record current, marks it in the adapter and fetches its packages. It is also
     * called after a submit and on event type 22 to reload the current record.
     */
    private void setRightData(TailorModel tailorModel) {
        if (tailorModel != null) {
            this.tailorModel = tailorModel;
            adapter.setChoseModel(this.tailorModel);
            getSubpackListByTailorId(tailorModel.tailor_id + "", tailorModel.goods_main_id + "");
        }
    }

    /**
     * Shows the waiting indicator until the callback runs; the arguments 1 and null are passed
     * through unchanged.
     */
    protected void getSubpackListByTailorId(String tailor_id, String goods_main_id) {
        showWaiting("");
        HomeManager.getInstance().getSubpackListByTailorId(tailor_id, 1, null, goods_main_id, new Action2<String, ResponseDataBody<List<SizeEditAModel>>>() {
            @Override
            public void run(String error, ResponseDataBody<List<SizeEditAModel>> body) {
                hideWaiting();
                // On error or an empty list, the right panel and the selection are cleared.
                if (error == null) {
                    if (body.getData().size() > 0) {
                        List<SizeEditAModel> data = body.getData();
                        for (int i = 0; i < data.size(); i++) {
                            // Prefills num with the remaining count. For example, quentity 10 and
                            // finish_num 4 give num 6.
                            data.get(i).num = data.get(i).quentity - data.get(i).finish_num;
                        }
                        onSelected(data);
                        return;
                    }
                }
                // Reached on an error or an empty list; the editor keeps the current tailorModel
                // but shows no packages.
                listRightData.clear();
                listCheckedMode.clear();
                tvSelected.setText(String.format("已选:%d包/%d件", 0, 0));
                goodsEditorView.update(tailorModel, listRightData, listCheckedMode);
            }
        });
    }

    /**
     * Callers pass a non-empty list, so get(0) is always present here.
     */
    private void onSelected(List<SizeEditAModel> list) {
        craftList = list.get(0).list;
        // On a reload, ticks are kept only for packages whose subpk_id is in the new list, and
        // they are replaced by the new objects. Any num edited before the reload is therefore
        // reset to the remaining count. On the first load listRightData is empty and the ticks are
        // left as they are.
        if (listRightData.size() > 0) {
            List<SizeEditAModel> models = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                for (SizeEditAModel listCheckedMode : listCheckedMode) {
                    if (listCheckedMode.subpk_id == list.get(i).subpk_id) {
                        models.add(list.get(i));
                    }
                }
            }
            listCheckedMode.clear();
            listCheckedMode.addAll(models);
            int sum = 0;
            for (SizeEditAModel listCheckedMode : listCheckedMode) {
                // Like the other selection counters, this counter sums num.
                sum += listCheckedMode.num;
            }
            tvSelected.setText(String.format("已选:%d包/%d件", listCheckedMode.size(),sum));
        }
        for (TailorModel model : adapter.getData()) {
            // Uses reference comparison, so only the exact instance stored in tailorModel is
            // flagged as current.
            model.isCurrent = model == tailorModel;
        }
        listRightData.clear();
        listRightData.addAll(list);
        adapter.notifyDataSetChanged();
        goodsEditorView.update(tailorModel, listRightData, listCheckedMode);
    }

    /**
     * 数量变化后更新已选包数/件数
     */
    private void onChangedNum() {
        // Same count as the editor callbacks, but summed into a long.
        long sum = 0;
        for (SizeEditAModel item : listCheckedMode) {
            sum += item.num;
        }
        tvSelected.setText(String.format("已选:%d包/%d件", listCheckedMode.size(), sum));
        onChangedSelect();
    }

    /**
     * Counts the pairs of editor package and ticked package that share a subpk_id. The box is
     * ticked only when that count equals the number of editor packages. For example, 3 packages
     * with all 3 ticked give 3 == 3, so it is checked. An empty editor with no ticks also gives 0
     * == 0.
     */
    private void onChangedSelect() {
        int num = 0;
        for (int i = 0; i < goodsEditorView.getListBao().size(); i++) {
            for (int j = 0; j < listCheckedMode.size(); j++) {
                if (goodsEditorView.getListBao().get(i).subpk_id == listCheckedMode.get(j).subpk_id) {
                    num++;
                }
            }
        }
        if (num != goodsEditorView.getListBao().size()) {
            cbCheckAll.setChecked(false);
        } else {
            cbCheckAll.setChecked(true);
        }
    }

    /**
     * Both paths need either all permissions or PUTINSUBPK; type picks receiving or finishing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (type == 0) {
                    if (!AccountManager.getInstance().allPermissions() && !AccountManager.getInstance().checkPermission(EmployeePrivilege.PUTINSUBPK.getCode())) {
                        ToastUtil.show("您没有权限!");
                    } else {
                        // Receiving goes ahead only when check finds at least one ticked package
                        // with a non-zero num.
                        if (check()) {
                            submitData();
                        }
                    }
                } else {
                    if (!AccountManager.getInstance().allPermissions() && !AccountManager.getInstance().checkPermission(EmployeePrivilege.PUTINSUBPK.getCode())) {
                        ToastUtil.show("您没有权限!");
                    } else {
                        // The finish path needs at least one ticked package.
                        if (listCheckedMode.size() == 0) {
                            ToastUtil.show("请勾选商品！");
                            return;
                        }
                        // If any ticked package still has a non-zero num, the user must confirm
                        // before the price summary appears. Otherwise the summary is shown
                        // directly.
                        boolean b = false;
                        for (SizeEditAModel sizeEditAModel : listCheckedMode) {
                            if (sizeEditAModel.num != 0){
                                b = true;
                            }
                        }
                        if (b) {
                            DialogUtil.alert("当前剩余数量不为0，是否继续？", "取消", "继续", new AlertDialogBase.DialogListener() {
                                @Override
                                public boolean onClick(Dialog dialog, int buttonIndex) {
                                    // Only buttonIndex 2 continues; returning true in every case
                                    // closes the dialog.
                                    if (buttonIndex == 2) {
                                        String content = "";
                                        double sum = 0;
                                        // Prices come only from the first ticked package's list,
                                        // and any zero price stops with a toast. For example,
                                        // prices 0.5 and 1.2 list two lines and give a sum of 1.7,
                                        // formatted by SytStringFormatUtil.
                                        for (EmployeeBindingProcess item : listCheckedMode.get(0).list) {
                                            if (item.price == 0) {
                                                ToastUtil.show("请先添加工价！");
                                                return true;
                                            }
                                            sum += item.price;
                                            content += item.craft_name + ":  " + item.price + "元/件\n";
                                        }
                                        content = content + "工价和： " + SytStringFormatUtil.getFormatNumberTextsc(sum) + "元/件";
                                        showNoticeDialog(content);
                                    }
                                    return true;
                                }

                                @Override
                                public void onDialogCancel() {

                                }

                            });
                        } else {
                            // Same summary as in the confirm dialog, built without asking first.
                            String content = "";
                            double sum = 0;
                            for (EmployeeBindingProcess item : listCheckedMode.get(0).list) {
                                if (item.price == 0) {
                                    ToastUtil.show("请先添加工价！");
                                    return;
                                }
                                sum += item.price;
                                content += item.craft_name + ":  " + item.price + "元/件\n";
                            }
                            content = content + "工价和： " + SytStringFormatUtil.getFormatNumberTextsc(sum) + "元/件";
                            showNoticeDialog(content);
                        }

                    }
                }
                break;
        }
    }

    /**
     * Shows the price summary; confirming with buttonIndex 2 calls submitFinishData.
     */
    private void showNoticeDialog(String message) {
        final AlertDialogList dlg = new AlertDialogList(this);
        dlg.setTitle("工价详情");
        dlg.setContent("\n" + message);
        dlg.setLeftRightMode("取消", "确定");
        dlg.setListener(new AlertDialogListBase.DialogListener() {

            @Override
            public boolean onClick(Dialog dialog, int buttonIndex) {
                if (buttonIndex == 2) {
                    submitFinishData();
                }
                return true;
            }

            @Override
            public void onDialogCancel() {
            }

        });
        dlg.show();
    }

    /**
     * Sends one ReceiveAndDeliverGoods per ticked package. The new finish_num is the old one plus
     * num, for example 4 + 6 = 10, and add_num is num.
     */
    private void submitData() {
        showWaiting("");
        List<ReceiveAndDeliverGoods> goods = new ArrayList<>();
        for (SizeEditAModel model : listCheckedMode) {
            ReceiveAndDeliverGoods receiveAndDeliverGoods = new ReceiveAndDeliverGoods();
            receiveAndDeliverGoods.subpk_id = model.subpk_id;
            receiveAndDeliverGoods.subpk_number = model.subpk_number;
            receiveAndDeliverGoods.finish_num = model.finish_num + model.num;
            receiveAndDeliverGoods.add_num = model.num;
            receiveAndDeliverGoods.tailor_id = model.tailor_id;
            receiveAndDeliverGoods.goods_id = model.goods_id;
            receiveAndDeliverGoods.main_id = model.main_id;
            receiveAndDeliverGoods.goods_item_id = model.goods_item_id;
            receiveAndDeliverGoods.quentity = model.quentity;
            receiveAndDeliverGoods.is_finish = model.is_finish;
            goods.add(receiveAndDeliverGoods);
        }
        // The whole batch is serialized by ObjectCache into one string for GoodsManager.
        String s = ObjectCache.serialization(goods);
        GoodsManager.getInstance().setSubpackageReady(s, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean success, String error) {
                hideWaiting();
                // On success, the current record is reloaded and the ticks are cleared; on failure
                // only the waiting indicator is hidden.
                if (success) {
                    setRightData(tailorModel);
                    listCheckedMode.clear();
                }
            }
        });
    }

    /**
     * Rechecks that something is ticked, because it runs from a dialog button.
     */
    private void submitFinishData() {
        if (listCheckedMode.size() == 0) {
            ToastUtil.show("请选择包！");
        } else {
            showWaiting("");
            List<ReceiveAndDeliverGoods> goods = new ArrayList<>();
            for (SizeEditAModel model : listCheckedMode) {
                ReceiveAndDeliverGoods receiveAndDeliverGoods = new ReceiveAndDeliverGoods();
                receiveAndDeliverGoods.subpk_id = model.subpk_id;
                receiveAndDeliverGoods.subpk_number = model.subpk_number;
                receiveAndDeliverGoods.finish_num = model.finish_num + model.num;
                receiveAndDeliverGoods.add_num = model.num;
                receiveAndDeliverGoods.tailor_id = model.tailor_id;
                receiveAndDeliverGoods.goods_id = model.goods_id;
                receiveAndDeliverGoods.main_id = model.main_id;
                receiveAndDeliverGoods.goods_item_id = model.goods_item_id;
                receiveAndDeliverGoods.quentity = model.quentity;
                // Unlike submitData, is_finish is forced to 2 instead of copied from the model.
                receiveAndDeliverGoods.is_finish = 2;
                goods.add(receiveAndDeliverGoods);
            }
            String s = ObjectCache.serialization(goods);
            GoodsManager.getInstance().setSubpackageReady(s, new Action2<Boolean, String>() {
                @Override
                public void run(Boolean success, String error) {
                    hideWaiting();
                    if (success) {
                        // On success, the second callback argument carries a message. "收货完成" shows
                        // an alert whose button refreshes the left list; any other message just
                        // reloads the current record.
                        if (error.equals("收货完成")) {
                            DialogUtil.alert("收货已完成", "确定", new AlertDialogBase.DialogListener() {
                                @Override
                                public boolean onClick(Dialog dialog, int buttonIndex) {
                                    lvGoods.refresh();
                                    return true;
                                }

                                @Override
                                public void onDialogCancel() {

                                }
                            });
                        } else {
                            setRightData(tailorModel);
                        }
                    }
                }
            });
        }
    }


    /**
     * 校验已勾选的包中是否填写了收货数量
     */
    private boolean check() {
        long finishNum = 0; //已修改的
        boolean rt = true;
        for (SizeEditAModel sizeEditAModel : listCheckedMode) {
            if (sizeEditAModel.num != 0) {
                finishNum++;
            }
        }
        if (finishNum == 0) {
            ToastUtil.show("请输入需要收货的数量");
            rt = false;
        }
        return rt;
    }


    /**
     * Event type 22 reloads the current record's packages, and types 23 and 25 refresh the left
     * list. Other types are ignored.
     */
    @EventBus.Event
    private void onEvent(GoodsEvent arg) {
        if (arg.getEventArg().eventType == 22) {
            setRightData(tailorModel);
        } else if (arg.getEventArg().eventType == 25 || arg.getEventArg().eventType == 23) {
            lvGoods.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the list handed to GoodsManager in onBinding so it does not outlive this screen,
        // then unsubscribes from the event bus.
        GoodsManager.getInstance().setListCheckedMode(new ArrayList<>());
        GoodsManager.getInstance().getEventBus().removeSubscriber(this);
    }

    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        // The bottom container holding the submit controls is hidden while the keyboard is shown.
        View[] _views = {viewBottomContainer};
        return _views;
    }
}
