/*
 * Lets the user pick a cut order from a searchable list, load its packages into the editor view,
 * select packages and either record received quantities or mark receiving as finished. onLoad
 * fills the list, and onLoadEnd picks the row to show. setRightData then requests that order's
 * packages, and onSelected hands them to goodsEditorView. Editor and check-all callbacks keep
 * listCheckedMode and the "已选" summary in step, and the radio group sets type, which decides what
 * the submit button does. After a successful submit, tailorModel is cleared and the list reloaded,
 * so the first row is shown again.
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
import com.renrimex.salaryreport.goods.adapter.ReceivingGoodsSingleAdapter;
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

@ViewMapping(R.layout.activity_menage_goods)
public class ReceivingGoodsSingleActivity extends BaseActivity implements View.OnClickListener {
    @ViewMapping(R.id.goods_editor_view)
    private ReceivingGoodsEditorView goodsEditorView;
    private ReceivingGoodsSingleAdapter adapter;
    /**
     * Handed to the editor view as the package list when the loaded cut-order list is empty.
     */
    private List<SizeEditAModel> listRightData = new ArrayList<>();
    /**
     * The cut order whose packages are shown. Null means none is chosen, and a null value makes
     * onLoadEnd fall back to the first row.
     */
    private TailorModel tailorModel;
    @ViewMapping(R.id.lv_goods)
    private GpListView lvGoods;
    @ViewMapping(R.id.tv_aggregate)
    private TextView tvAggregate;
    /**
     * Crafts taken from the first package of the latest load; onBinding checks it is non-empty
     * before assigning a craft.
     */
    public List<EmployeeBindingProcess> craftList = new ArrayList<>();
    /**
     * Packages the user has selected. It is shared with the editor view through update and
     * updateCheck, handed to GoodsManager in onBinding, and cleared whenever a new package list
     * arrives or a submit succeeds.
     */
    List<SizeEditAModel> listCheckedMode = new ArrayList<>();
    @ViewMapping(R.id.cb_check_all)
    private CheckBox cbCheckAll;
    @ViewMapping(R.id.tv_selected)
    private TextView tvSelected;
    @ViewMapping(R.id.view_bottom_container)
    private View viewBottomContainer;
    @ViewMapping(R.id.btn_submit)
    private Button btnSubmit;
    /**
     * Read from the intent in onLoad, with -1 when the extra is absent; it is passed to the
     * adapter as text.
     */
    private long tailor_id;
    @ViewMapping(R.id.search_text_view)
    private SearchTextView searchTextView;
    @ViewMapping(R.id.radioGroup)
    private RadioGroup radioGroup;
    @ViewMapping(R.id.radio_receiving)
    private RadioButton radioReceiving;
    @ViewMapping(R.id.radio_finish)
    private RadioButton radioFinish;

    @ViewMapping(R.id.view_enpty)
    private EmptyView view_enpty;


    @Override
    protected void initViews() {
        super.initViews();
        setTitle("管理收货");
        goodsEditorView.setTvTitele("管理收货");
        btnSubmit.setOnClickListener(this);
        // Registers this activity so onEvent receives GoodsEvent posts; onDestroy removes it
        // again.
        GoodsManager.getInstance().getEventBus().addSubscriber(this);
        searchTextView.setHint("请输入关键词搜索");
        searchTextView.setBackgroundColor(UIUtil.getColor(R.color.white));
        searchTextView.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                adapter.update(text);
            }
        });
        goodsEditorView.setListener(new ReceivingGoodsEditorView.ManageViewListener() {
            @Override
            public void onChanged() {
                onChangedNum();
            }

            @Override
            public void onChecked(SizeEditAModel bao, boolean checked) {
                // Adds or removes the package that the editor reports as checked or unchecked,
                // keeping listCheckedMode equal to the visible check marks.
                if (checked) {
                    listCheckedMode.add(bao);
                } else {
                    listCheckedMode.remove(bao);
                }
                // Recounts both totals from scratch, for example two packages with num 10 and 5
                // show "已选:2包/15件".
                int n = 0;
                for (SizeEditAModel s : listCheckedMode) {
                    n += s.num;
                }
                tvSelected.setText(String.format("已选:%d包/%d件", listCheckedMode.size(), n));
                // The check-all box follows a size comparison only, so it is ticked exactly when
                // the selection holds as many entries as the editor's package list.
                if (listCheckedMode.size() != goodsEditorView.getListBao().size()) {
                    cbCheckAll.setChecked(false);
                } else {
                    cbCheckAll.setChecked(true);
                }
            }

            @Override
            public void onBinding(CraftModel craftModel) {
                // Binding a craft needs either full permissions or the PUTOFFSUBPK privilege.
                if (!AccountManager.getInstance().allPermissions()
                        && !AccountManager.getInstance().checkPermission(EmployeePrivilege.PUTOFFSUBPK.getCode())) {
                    ToastUtil.show("您没有权限!");
                    return;
                }
                // With a selection, the craft is written onto the selected packages, which are
                // handed over through GoodsManager. Without one, the craft itself is passed to
                // StaffActivity as an extra; type 6 is sent in both cases.
                if (listCheckedMode.size() > 0) {
                    boolean isSubpk = false;
                    for (int i = 0; i < listCheckedMode.size(); i++) {
                        // Only requires that at least one selected package share the craft's
                        // subpk_id; the craft is then written onto every selected package.
                        if (listCheckedMode.get(i).subpk_id == craftModel.subpk_id) {
                            isSubpk = true;
                            break;
                        }
                    }
                    if (isSubpk) {
                        // An empty craftList, meaning the first loaded package carried no crafts,
                        // blocks the assignment with a prompt.
                        if (craftList.size() > 0) {
                            for (SizeEditAModel s : listCheckedMode) {
                                s.craft_id = craftModel.craft_id;
                                s.craft_name = craftModel.craft_name;
                                s.price = craftModel.price;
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
                    SytActivityManager.startNew(StaffActivity.class, "craft", craftModel, "type", 6);
                }
            }
        });
        cbCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first makes check-all replace the selection rather than append to it;
                // unticking leaves it empty.
                listCheckedMode.clear();
                // With no adapter or no cut orders loaded, the box is forced back to unchecked and
                // nothing is selected.
                if (adapter != null && adapter.getData().size() > 0) {
                    if (cbCheckAll.isChecked()) {
                        // Selects every package the editor currently holds, not only those visible
                        // after a search.
                        listCheckedMode.addAll(goodsEditorView.getListBao());
                    }
                    int n = 0;
                    for (SizeEditAModel s : listCheckedMode) {
                        n += s.num;
                    }
                    tvSelected.setText(String.format("已选:%d包/%d件", listCheckedMode.size(), n));
                    // Pushes the new selection back so the editor's row check marks match
                    // listCheckedMode.
                    goodsEditorView.updateCheck(listCheckedMode);
                } else {
                    cbCheckAll.setChecked(false);
                    ToastUtil.show("暂无可选商品");
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int id) {
                // Each radio change recomputes type, which the submit button reads later.
                selectRadioButton();
            }
        });
    }

    /**
     * Starts at 0, so submit records receiving until the other radio button is chosen.
     */
    private int type = 0;//0代表收货，1代表完成收货

    private void selectRadioButton() {
        // The mode is decided by the checked button's label; any label other than "收货" gives type
        // 1.
        RadioButton radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        String str = radioButton.getText().toString();
        if (str.equals("收货")) {
            type = 0;
        } else {
            type = 1;
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // A missing extra gives -1, which reaches the adapter as the text "-1".
        tailor_id = getIntent().getLongExtra("tailor_id", -1);
        adapter = new ReceivingGoodsSingleAdapter(tailor_id + "");
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<TailorModel>() {
            @Override
            public void onClick(TailorModel tailorModel) {
                if (ReceivingGoodsSingleActivity.this.tailorModel == null) {
                    // Choosing a row resets the selection, the check-all box and the summary to
                    // zero before that order's packages are requested.
                    listCheckedMode.clear();
                    cbCheckAll.setChecked(false);
                    tvSelected.setText(String.format("已选:%d包/%d件", 0, 0));
                    setRightData(tailorModel);
                } else {
                    listCheckedMode.clear();
                    cbCheckAll.setChecked(false);
                    tvSelected.setText(String.format("已选:%d包/%d件", 0, 0));
                    setRightData(tailorModel);
                }
            }

            @Override
            public void onLongClick(TailorModel tailorModel) {

            }

            @Override
            public void onCmd(int id, TailorModel tailorModel) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean append) {
                if (adapter != null) {
                    if (adapter.getData().size() > 0) {
                        view_enpty.setVisibility(View.GONE);
                        // A loaded list that still holds the current cut order keeps it. Otherwise,
                        // including the refresh after a submit, the first row is shown automatically.
                        TailorModel current = findLoadedCurrent();
                        if (current != null) {
                            // findLoadedCurrent returns the row object from the freshly loaded
                            // data. Storing it keeps the identity comparisons here and in
                            // onSelected pointing at an object the adapter holds.
                            ReceivingGoodsSingleActivity.this.tailorModel = current;
                            for (TailorModel g : adapter.getData()) {
                                g.isCurrent = g == current;
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // setRightData on the first row also fires the package request, so the
                            // editor fills without a tap.
                            ReceivingGoodsSingleActivity.this.setRightData(adapter.getData().get(0));
                        }
                    } else {
                        // With no cut orders, the empty view is shown, the summary reads zero and
                        // the editor is updated with no order.
                        view_enpty.setVisibility(View.VISIBLE);
                        tvSelected.setText(String.format("已选:%d包/%d件", 0, 0));
                        goodsEditorView.update(null, listRightData, listCheckedMode);
                    }
                }
            }
        });
        lvGoods.setAdapter(adapter);
        // Starts the first load; its completion arrives in onLoadEnd above.
        lvGoods.refresh();

    }

    /**
     * Matches by tailor_id rather than by reference, because a reload brings new objects. Returns
     * null when nothing is chosen or the chosen order is no longer in the list.
     */
    private TailorModel findLoadedCurrent() {
        if (tailorModel == null) {
            return null;
        }
        for (TailorModel g : adapter.getData()) {
            if (g.tailor_id == tailorModel.tailor_id) {
                return g;
            }
        }
        return null;
    }

    /**
     * Stores the order before the request, so onSelected and the event handler see it; a null
     * order stores null and sends no request.
     */
    private void setRightData(TailorModel tailorModel) {
        this.tailorModel = tailorModel;
        if (tailorModel != null)
            getSubpackListByTailorId(tailorModel.tailor_id + "", tailorModel.goods_main_id + "");
    }
    /**
     * 根据裁单号获取所有的分包信息
     */
    protected void getSubpackListByTailorId(String tailor_id, String main_id) {
        // The waiting indicator is hidden in the callback whatever the result. On an error nothing
        // else changes, so the previous packages stay shown.
        showWaiting("");
        HomeManager.getInstance().getSubpackListByTailorId(tailor_id, 1, null, main_id, new Action2<String, ResponseDataBody<List<SizeEditAModel>>>() {
            @Override
            public void run(String errorMsg, ResponseDataBody<List<SizeEditAModel>> body) {
                hideWaiting();
                if (errorMsg == null && body.getData() != null) {
                    List<SizeEditAModel> ss = body.getData();
                    for (int i = 0; i < ss.size(); i++) {
                        // Each package's num starts at its remaining quantity, for example
                        // quentity 100 and finish_num 40 give num 60.
                        ss.get(i).num = ss.get(i).quentity - ss.get(i).finish_num;
                    }
                    onSelected(ss);
                }
            }
        });
    }

    private void onSelected(List<SizeEditAModel> data) {
        // The craft list comes from the first package only, and onBinding refuses to assign a
        // craft while it is empty. An empty response gives an empty craft list.
        craftList = data.isEmpty() ? new ArrayList<EmployeeBindingProcess>() : data.get(0).list;
        // The incoming packages replace the old ones, so any earlier selection and the check-all
        // box are reset.
        listCheckedMode.clear();
        cbCheckAll.setChecked(false);
        // Highlights only the row that is the same object as tailorModel and redraws the list.
        for (TailorModel g : adapter.getData()) {
            g.isCurrent = g == tailorModel;
        }
        adapter.notifyDataSetChanged();
        goodsEditorView.update(tailorModel, data, listCheckedMode);
    }

    /**
     * Runs when the editor reports an edited quantity; it recounts the summary from the selected
     * packages' current num values.
     */
    private void onChangedNum() {
        long n = 0L;
        for (SizeEditAModel s : listCheckedMode) {
            n += s.num;
        }
        tvSelected.setText(String.format("已选:%d包/%d件", listCheckedMode.size(), n));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Type 0 records received quantities after check passes; it needs full permissions
                // or PUTINSUBPK.
                if (type == 0) {
                    if (!AccountManager.getInstance().allPermissions()
                            && !AccountManager.getInstance().checkPermission(EmployeePrivilege.PUTINSUBPK.getCode())) {
                        ToastUtil.show("您没有权限!");
                        return;
                    }
                    if (check()) {
                        submitData();
                    }
                } else {
                    // The finish path uses the same PUTINSUBPK privilege and also needs at least
                    // one selected package.
                    if (!AccountManager.getInstance().allPermissions()
                            && !AccountManager.getInstance().checkPermission(EmployeePrivilege.PUTINSUBPK.getCode())) {
                        ToastUtil.show("您没有权限!");
                        return;
                    }
                    if (listCheckedMode.size() == 0) {
                        ToastUtil.show("请勾选商品！");
                        return;
                    }
                    // Becomes true when any selected package still has a nonzero num. For example
                    // nums 0 and 5 give true, and the user must confirm before the price details
                    // appear.
                    boolean isOldZero = false;
                    for (SizeEditAModel s : listCheckedMode) {
                        if (s.num != 0) {
                            isOldZero = true;
                        }
                    }
                    if (isOldZero) {
                        DialogUtil.alert("当前剩余数量不为0，是否继续？", "取消", "继续", new AlertDialogBase.DialogListener() {
                            @Override
                            public boolean onClick(Dialog dialog, int which) {
                                // 2 = right-hand ("继续") button
                                if (which == 2) {
                                    double sum = 0;
                                    String str = "";
                                    // Prices are read only from the first selected package's list.
                                    // Any price of exactly zero stops with a prompt; otherwise
                                    // each craft adds a line and its price to the sum.
                                    for (EmployeeBindingProcess eb : listCheckedMode.get(0).list) {
                                        if (eb.price == 0.00) {
                                            ToastUtil.show("请先添加工价！");
                                            return true;
                                        } else {
                                            sum += eb.price;
                                            str += eb.craft_name + ":  " + eb.price + "元/件\n";
                                        }
                                    }
                                    // For example prices 0.5 and 1.2 list two lines, then a sum of
                                    // 1.7 formatted by getFormatNumberTextsc.
                                    str+= "工价和：" + " " + SytStringFormatUtil.getFormatNumberTextsc(sum) + "元/件";
                                    showNoticeDialog(str);
                                    return true;
                                }
                                return true;
                            }

                            @Override
                            public void onDialogCancel() {

                            }
                        });
                    } else {
                        // Same price summary as in the confirmation dialog, shown directly because
                        // every selected num is zero.
                        double sum = 0;
                        String str = "";
                        for (EmployeeBindingProcess eb : listCheckedMode.get(0).list) {
                            if (eb.price == 0.00) {
                                ToastUtil.show("请先添加工价！");
                                return;
                            } else {
                                sum += eb.price;
                                str += eb.craft_name + ":  " + eb.price + "元/件\n";
                            }
                        }
                        str+= "工价和：" + " " + SytStringFormatUtil.getFormatNumberTextsc(sum) + "元/件";
                        showNoticeDialog(str);
                    }

                }
                break;
        }
    }

    /**
     * Shows the price summary. Only the confirm button goes on to submitFinishData; cancel leaves
     * everything as it was.
     */
    private void showNoticeDialog(String str) {
        AlertDialogList listDialog = new AlertDialogList(this);
        listDialog.setTitle("工价详情");
        listDialog.setContent("\n" + str);
        listDialog.setLeftRightMode("取消", "确定");
        listDialog.setListener(new AlertDialogListBase.DialogListener() {
            @Override
            public boolean onClick(Dialog dialog, int which) {
                // 2 = right-hand ("确定") button
                if (which == 2) {
                    submitFinishData();
                }
                return true;
            }

            @Override
            public void onDialogCancel() {

            }
        });
        listDialog.show();
    }

    /**
     * 收货入库
     */
    private void submitData() {
        // Builds one record per selected package. finish_num adds the entered num to what was
        // already finished, for example 40 plus 60 gives 100 with add_num 60.
        showWaiting("");
        List<ReceiveAndDeliverGoods> listRe = new ArrayList<>();
        ReceiveAndDeliverGoods re;
        for (SizeEditAModel r : listCheckedMode) {
            re = new ReceiveAndDeliverGoods();
            re.subpk_id = r.subpk_id;
            re.subpk_number = r.subpk_number;
            re.finish_num = r.finish_num + r.num;
            re.add_num = r.num;
            re.tailor_id = r.tailor_id;
            re.goods_id = r.goods_id;
            re.main_id = r.main_id;
            re.goods_item_id = r.goods_item_id;
            re.quentity = r.quentity;
            // is_finish is copied unchanged from the package here, whereas submitFinishData sets
            // it to 2.
            re.is_finish = r.is_finish;
            listRe.add(re);
        }
        // The records are serialized through ObjectCache before being sent. The callback's Boolean
        // reports success.
        GoodsManager.getInstance().setSubpackageReady(ObjectCache.serialization(listRe), new Action2<Boolean, String>() {
            @Override
            public void run(Boolean isShoudong, String msg) {
                hideWaiting();
                // On success, tailorModel is cleared so the reload shows the first row, and the
                // selection is emptied.
                if (isShoudong) {
                    tailorModel = null;
                    lvGoods.refresh();
                    listCheckedMode.clear();
                }
            }
        });
    }

    /**
     * 收货完成
     */
    private void submitFinishData() {
        // Checked again because this is reached from a dialog rather than straight from the
        // button.
        if (listCheckedMode.size() == 0) {
            ToastUtil.show("请选择包！");
        } else {
            showWaiting("");
            List<ReceiveAndDeliverGoods> listRe = new ArrayList<>();
            ReceiveAndDeliverGoods re;
            for (SizeEditAModel r : listCheckedMode) {
                re = new ReceiveAndDeliverGoods();
                re.subpk_id = r.subpk_id;
                re.subpk_number = r.subpk_number;
                re.finish_num = r.finish_num + r.num;
                re.add_num = r.num;
                re.tailor_id = r.tailor_id;
                re.goods_id = r.goods_id;
                re.main_id = r.main_id;
                re.goods_item_id = r.goods_item_id;
                re.quentity = r.quentity;
                // Every selected package is sent with is_finish 2, regardless of its previous
                // value.
                re.is_finish = 2;
                listRe.add(re);
            }
            GoodsManager.getInstance().setSubpackageReady(ObjectCache.serialization(listRe), new Action2<Boolean, String>() {
                @Override
                public void run(Boolean isShoudong, String msg) {
                    hideWaiting();
                    if (isShoudong) {
                        // When the returned message equals "收货完成", the reload waits until the user
                        // acknowledges the alert; any other message reloads at once.
                        if (msg.equals("收货完成")) {
                            DialogUtil.alert("收货已完成", "确定", new AlertDialogBase.DialogListener() {
                                @Override
                                public boolean onClick(Dialog dialog, int which) {
                                    tailorModel = null;
                                    lvGoods.refresh();
                                    listCheckedMode.clear();
                                    return true;
                                }

                                @Override
                                public void onDialogCancel() {

                                }
                            });
                        } else {
                            tailorModel = null;
                            lvGoods.refresh();
                            listCheckedMode.clear();
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes when at least one package is selected and at least one of them has a nonzero num.
     * inputNum counts such packages, not their quantities, and packages with num 0 are still sent
     * by submitData.
     */
    private boolean check() {
        if (listCheckedMode.size() == 0) {
            ToastUtil.show("请勾选商品！");
            return false;
        } else {
            long inputNum = 0;
            for (SizeEditAModel s : listCheckedMode) {
                if (s.num != 0) {
                    inputNum++;
                }
            }
            if (inputNum == 0) {
                ToastUtil.show("请输入需要收货的数量");
                return false;
            }
        }
        return true;
    }


    /********************************************************************************
     * 事件处理
     */
    @EventBus.Event
    private void onEvent(final GoodsEvent event) {
        // Event type 22 reloads the current order's packages, doing nothing when none is chosen;
        // type 25 closes the activity.
        if (event.getEventArg().eventType == 22) {
            setRightData(tailorModel);
        } else if (event.getEventArg().eventType == 25) {
            finish();
        }
    }

    /********************************************************************************
     * 生命周期部分
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties GoodsManager's handed-over selection so it does not outlive this screen, then
        // stops receiving events.
        GoodsManager.getInstance().setListCheckedMode(new ArrayList<>());
        GoodsManager.getInstance().getEventBus().removeSubscriber(this);
    }

    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        // The bottom bar holding the summary and submit button is hidden while the keyboard is
        // shown.
        return new View[]{viewBottomContainer,};
    }
}
