/*
 * Lets a user manage the delivery of goods packages. A left list of TailorModel entries, loaded
 * through DeliverGoodsAdapter, drives a right-hand DeliverGoodsEditorView, which shows the
 * packages (SizeEditAModel) that HomeManager returns for the chosen entry. Ticking packages fills
 * listCheckedMode, and that list feeds the selected-count footer, the check-all box and the bind,
 * unbind and submit actions. Clicking a process sends the selection, stamped with that process,
 * through GoodsManager to StaffActivity; submit sends it to ChooseProcessActivity instead, and
 * long-pressing a process unbinds employees through GoodsManager.setDelRelation. GoodsManager
 * events reload the packages or the left list, and the subscription taken in initViews is removed
 * in onDestroy.
 */
package com.renrimex.salaryreport.goods.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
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
import com.renrimex.salaryreport.goods.adapter.DeliverGoodsAdapter;
import com.renrimex.salaryreport.goods.event.GoodsEvent;
import com.renrimex.salaryreport.goods.model.AddRelationModel;
import com.renrimex.salaryreport.goods.model.CraftModel;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.salaryreport.goods.view.DeliverGoodsEditorView;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.staff.activity.StaffActivity;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.activity_deliver_goods)
public class DeliverGoodsActivity extends BaseActivity implements View.OnClickListener{

    @ViewMapping(R.id.lv_goods)
    private GpListView lvGoods;//列表
    /**
     * Created in onLoad. The check-all handler tests it for null, but the search listener calls it
     * directly.
     */
    private DeliverGoodsAdapter adapter;//适配器
    /**
     * Packages of the current left entry as last returned by the server. onSelected replaces its
     * contents, and isLastUnchecked reads it to find a package's own process list.
     */
    private List<SizeEditAModel> listRightData = new ArrayList<>();
    @ViewMapping(R.id.tv_aggregate)
    private TextView tvAggregate;
    @ViewMapping(R.id.btn_submit)
    private Button btnSubmit;//提交
    /**
     * The left entry whose packages are shown. It is set in setRightData before the request goes
     * out, so event 22 reloads the same entry, and onSelected marks as current the adapter row
     * that is this very object.
     */
    private TailorModel tailorModel;//当前选中的包
    /**
     * Process list of the first returned package, or empty when no packages come back. A non-empty
     * list is required before binding, unbinding or submitting a selection, and isLastUnchecked
     * falls back to it when no package matches.
     */
    public List<EmployeeBindingProcess> craftList = new ArrayList<>();//同包下工种
    @ViewMapping(R.id.tv_selected)
    private TextView tvSelected;//已选

    @ViewMapping(R.id.view_bottom_container)
    private View viewBottomContainer;

    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        // The bottom container is the only view this BaseActivity hook receives.
        return new View[] { viewBottomContainer };
    }
    @ViewMapping(R.id.cb_check_all)
    private CheckBox cbCheckAll;
    @ViewMapping(R.id.view_enpty)
    private EmptyView view_enpty;

    @ViewMapping(R.id.goods_editor_view)
    private DeliverGoodsEditorView goodsEditorView;
    @ViewMapping(R.id.search_text_view)
    private SearchTextView searchTextView;

    /**
     * Packages currently ticked. The list is only cleared and refilled, never reassigned, and this
     * reference is what goodsEditorView.update, updateCheck and GoodsManager.setListCheckedMode
     * receive.
     */
    List<SizeEditAModel> listCheckedMode = new ArrayList<>();//已选中的数组

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("管理发货");
        btnSubmit.setOnClickListener(this);
        // Registers this activity's @EventBus.Event methods; onDestroy removes the registration.
        GoodsManager.getInstance().getEventBus().addSubscriber(this);
        searchTextView.setHint("请输入关键词搜索");
        searchTextView.setBackgroundColor(UIUtil.getColor(R.color.white));
        searchTextView.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String k) {
                // Filters the left list by the typed keyword.
                adapter.update(k);

            }
        });
        goodsEditorView.setListener(new DeliverGoodsEditorView.ManageViewListener() {
            @Override
            public void onChanged() {
            onChangedNum();


            }
            @Override
            public void onChecked(SizeEditAModel data, boolean isChecked) {
                // Unticking relies on remove finding an equal SizeEditAModel in the list.
                if (isChecked){
                    listCheckedMode.add(data);
                }else {
                    listCheckedMode.remove(data);
                }
                // Totals are recomputed from the whole selection each time; for example, ticked
                // packages of 10 and 15 pieces show 2 packages and 25 pieces.
                int size =0;
                /*筛选出已选中的件数*/
                for (SizeEditAModel itemObject : listCheckedMode) {
                    size+=itemObject.quentity;
                }
                tvSelected.setText(String.format("已选:%d包/%d件",listCheckedMode.size(),size));
                /*当数量改变时调，检测全选是否需更改*/
                onChangedNum();
            }

            @Override
            public void onBinding(CraftModel data) {
                /* 管理员或者有分包解绑权限 走*/
                boolean mapFlag = false;
                // Full permissions or the PUTOFFSUBPK privilege is required. With packages ticked,
                // the clicked process must belong to one of them (matched by subpk_id) and
                // craftList must be non-empty. With nothing ticked, the single process goes
                // straight to isLastUnchecked without the craftList check.
                if (AccountManager.getInstance().allPermissions()||
                        AccountManager.getInstance().checkPermission(EmployeePrivilege.PUTOFFSUBPK.getCode())) {
                    /*如果有选中项*/
                    if (listCheckedMode.size()>0){
                        /*判断有选中的item里是否包含正在操作的item*/
                        for (int i = 0; i < listCheckedMode.size(); i++) {
                            if (listCheckedMode.get(i).subpk_id == data.subpk_id){
                                mapFlag  = true;
                                break;
                            }
                        }
                        if (mapFlag){
                            if (craftList.size() > 0) {
                                isLastUnchecked(data);
                            } else {
                                ToastUtil.show("请先在工价表中为商品添加工种！");
                            }
                        }else {
                            ToastUtil.show("请对已选择的包进行操作！");
                        }
                    }else {
                        isLastUnchecked(data);
                    }
                }else{
                    ToastUtil.show("您没有权限!");
                }
            }

            @Override
            public void onLongClick(CraftModel data) {
                /*管理员或者有分包解绑权限 走*/
                if (AccountManager.getInstance().allPermissions()||
                        AccountManager.getInstance().checkPermission(EmployeePrivilege.PUTOFFSUBPK.getCode())) {
                    // Unbinding needs the same privilege plus a confirmation. Only dialog action 2
                    // proceeds to isDelRelation; any other action does nothing.
                    DialogUtil.alert("确定解除员工绑定？", "取消", "确定", new AlertDialogBase.DialogListener() {
                        @Override
                        public boolean onClick(Dialog dialog, int action) {
                            if (action == 2) {
                               isDelRelation(data);
                            }
                            return true;
                        }
                        @Override
                        public void onDialogCancel() {

                        }
                    });
                }else{
                    ToastUtil.show("您没有权限!");
                }

            }
        });
        /*全选按钮(点击)*/
        cbCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check-all acts only on the packages now shown. They are first removed from the
                // selection, so adding them back cannot duplicate entries, and all of them are
                // re-added only if the box is now checked. Other entries in listCheckedMode are
                // left alone.
                if (adapter!=null && adapter.getData().size()>0){
                    /*点击全选之前，先从已选数组中移除右侧列表的项*/
                    for (int i = 0; i < goodsEditorView.getListBao().size(); i++) {
                        listCheckedMode.remove(goodsEditorView.getListBao().get(i));
                    }
                    /*如果被选中*/
                    if (cbCheckAll.isChecked()){
                        listCheckedMode.addAll(goodsEditorView.getListBao());
                    }

                    int size = 0;
                    /*筛选出已选中的件数*/
                    for (SizeEditAModel itemObject : listCheckedMode) {
                        size+=itemObject.quentity;
                    }
                    /*将已选的 包数和件数显示到底部总计*/
                    tvSelected.setText(String.format("已选:%d包/%d件",listCheckedMode.size(),size));
                    /*将已选数组传到小票列表*/
                    goodsEditorView.updateCheck(listCheckedMode);
                }else {
                    // With no left entries loaded, the click is undone so the box stays unchecked.
                    cbCheckAll.setChecked(false);
                    ToastUtil.show("暂无可选商品");
                }

            }
        });
    }

    /**
     * 当数量改变时调，检测全选是否需更改
     */
    private void onChangedNum(){
        // Counts matching subpk_id pairs between the shown packages and the selection, and checks
        // the box only when the count equals the number shown. For 3 shown packages with 2 ticked,
        // i is 2 and the box clears. With no packages shown, 0 equals 0 and the box is checked.
        int i=0;
        /*遍历右侧列表*/
        for (int k = 0; k < goodsEditorView.getListBao().size(); k++) {
            /*遍历已选中数组*/
            for (int j = 0; j < listCheckedMode.size(); j++) {
                /*比对*/
                if (goodsEditorView.getListBao().get(k).subpk_id ==
                        listCheckedMode.get(j).subpk_id){
                    //如果相同，则i+=1
                    i+=1;
                }
            }
        }
        /*如果相同个数不等于右侧列表总数*/
        if (i!= goodsEditorView.getListBao().size()){
            /*说明全选没选上*/
            cbCheckAll.setChecked(false);
        }else {
           /* 否则如果i个数等于右侧小票组的组数*/
            cbCheckAll.setChecked(true);
        }
    }

    /**
     * 发货判断是否最后一道工序
     * @param data
     */
    private void isLastUnchecked(CraftModel data) {
        // i counts unbound processes (employee_id 0), and selectid keeps the craft_id of the last
        // such process found.
        int i=0;
        long selectid=0;
        /*取被点击包的工种*/
        List<EmployeeBindingProcess> processes = craftList;
        // Prefers the clicked package's own process list from listRightData, matched by subpk_id.
        // craftList, taken from the first package, is used only if no package matches.
        for (SizeEditAModel bao : listRightData){
            if (bao.subpk_id == data.subpk_id) processes = bao.list;
        }
        for (EmployeeBindingProcess process : processes){
            if (process.employee_id==0){
                i+=1;
                selectid=process.craft_id;
            }
        }
            // The clicked process counts as the final step only when it is the sole unbound one.
            // With employee_ids 5, 0, 7 on crafts 10, 11, 12, i is 1 and selectid is 11, so
            // clicking craft 11 asks for delivery confirmation, while clicking any other craft
            // goes straight to staff selection.
            if(i==1&&selectid == data.craft_id){
                /*是最后一道工序 提示是否发货完成*/
                DialogUtil.alert("是否确认发货完成？", "取消", "确定", new AlertDialogBase.DialogListener() {
                    @Override
                    public boolean onClick(Dialog dialog, int action) {
                        // On dialog action 2, both outcomes open StaffActivity with type 3, just
                        // as the non-final branch below does; any other action abandons the step.
                        if (action == 2) {
                            /* 发货完成传结束id的打包数据*/
                            if (listCheckedMode.size()>0){
                                // Every ticked package is stamped with the clicked process's id,
                                // name and price, and the list is handed to GoodsManager, because
                                // StaffActivity then receives only type 3. Without a selection,
                                // the CraftModel itself travels as the craft extra.
                                for(SizeEditAModel item: listCheckedMode){
                                    item.craft_id = data.craft_id;
                                    item.craft_name = data.craft_name;
                                    item.price = data.price;
                                }
                                GoodsManager.getInstance().setListCheckedMode(listCheckedMode);
                                SytActivityManager.startNew(StaffActivity.class, "type", 3);
                            }else{
                                /*无选中项 打开员工选择界面*/
                                SytActivityManager.startNew(StaffActivity.class, "craft", data, "type", 3);
                            }
                        }
                        return true;
                    }

                    @Override
                    public void onDialogCancel() {

                    }
                });
            }else{
                /*否则不是最后一道 打开员工选择界面*/
                if (listCheckedMode.size()>0){
                    // Same stamping and hand-off as the final-step branch, but without asking for
                    // confirmation.
                    for(SizeEditAModel item: listCheckedMode){
                        item.craft_id = data.craft_id;
                        item.craft_name = data.craft_name;
                        item.price = data.price;
                    }
                    GoodsManager.getInstance().setListCheckedMode(listCheckedMode);
                    SytActivityManager.startNew(StaffActivity.class, "type", 3);
                }else{
                    /*不是最后一道工序 打开员工选择界面*/
                    SytActivityManager.startNew(StaffActivity.class, "craft", data, "type", 3);
                }
            }


    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // The adapter must exist before the list refreshes, because onLoadEnd and the search
        // listener use it.
        adapter = new DeliverGoodsAdapter();
        /* 列表设置适配器 */
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<TailorModel>() {
            @Override
            public void onClick(TailorModel data) {
                /*当左侧数据点击后，取消 原先已选择项和 选择框 */
                if (tailorModel==null){
                    listCheckedMode.clear();
                    cbCheckAll.setChecked(false);
                    tvSelected.setText(String.format("已选:%d包/%d件",0,0));
                    setRightData(data);
                }else {
                    listCheckedMode.clear();
                    cbCheckAll.setChecked(false);
                    tvSelected.setText(String.format("已选:%d包/%d件",0,0));
                    setRightData(data);
                }
            }

            @Override
            public void onLongClick(TailorModel data) {

            }

            @Override
            public void onCmd(int cmd, TailorModel data) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean ok) {
                /*adapter非空时才处理数据*/
                hideWaiting();
                // After each load the first entry is selected automatically, which triggers its
                // package request. An empty result clears the packages, the selection and the
                // totals, and gives goodsEditorView a null entry.
                if (adapter!=null){
                    /*初始化-默认选择左侧最上栏*/
                    if (adapter.getData().size()>0){
                        view_enpty.setVisibility(View.GONE);
                        setRightData(adapter.getData().get(0));
                    }else {
                        view_enpty.setVisibility(View.VISIBLE);
                        listRightData.clear();
                        listCheckedMode.clear();
                        cbCheckAll.setChecked(false);
                        tvSelected.setText(String.format("已选:%d包/%d件",0,0));
                        goodsEditorView.update(null,listRightData,listCheckedMode);
                    }
                }
            }
        });
        lvGoods.setAdapter(adapter);
        lvGoods.refresh();
    }


    /**
     * 设置右侧数据
     * @param data 数据源
     */
    private void setRightData(TailorModel data) {
        // tailorModel is stored even when null; a null entry requests nothing, and the right side
        // keeps its old contents.
        this.tailorModel = data;
        if(data!=null){
            /*请求右侧包信息*/
            getSubpackListByTailorId(""+data.tailor_id,""+data.goods_main_id);
        }
    }
    /**
     * @Description: http请求-右侧包列表实现
     */
    protected void getSubpackListByTailorId(String tailor_id,String good_main_id) {
        showWaiting("");
        // Ids are sent as strings. On error or null data, only the waiting indicator is hidden,
        // and the right side keeps its previous contents.
        HomeManager.getInstance().getSubpackListByTailorId(tailor_id,0,"0", good_main_id, new Action2<String, ResponseDataBody<List<SizeEditAModel>>>() {
            @Override
            public void run(String errorInfo, ResponseDataBody<List<SizeEditAModel>> result) {
                hideWaiting();
                if(errorInfo == null && result.getData()!=null){
                    onSelected(result.getData());
                }
            }
        });
    }


    /**
     * 右侧包列表请求成功后更新数据
     * @param data 数据源
     */
    private void onSelected(List<SizeEditAModel> data) {
        /*取同包下工种*/
        craftList = data.size() > 0 ? data.get(0).list : new ArrayList<>();
            /*如果已经有数据，重新请求后先清空再重新添加*/
        if (listRightData.size()>0){
            // On a reload, when the right side already held packages, the selection is rebuilt
            // from the fresh objects whose subpk_id was ticked, so packages that disappeared drop
            // out. For example, if 4 and 7 were ticked and the new data holds 4 and 5, only the
            // new package 4 stays selected. After a left-entry switch the selection is already
            // empty, so it stays empty.
            List<SizeEditAModel> listTemp = new ArrayList<>();
            /*如果选中的数组中有此项在传进来的数据中有，添加数据*/
            for (int i = 0; i < data.size(); i++) {
                for (SizeEditAModel item : listCheckedMode) {
                    if (item.subpk_id == data.get(i).subpk_id){
                        listTemp.add(data.get(i));
                    }
                }
            }
            /*清空后重新添加 取消的项去除 已选的数据更新*/
            listCheckedMode.clear();
            listCheckedMode.addAll(listTemp);

            int size =0;
            /*筛选出已选中的件数*/
            for (SizeEditAModel itemObject : listCheckedMode) {
                size+=itemObject.quentity;
            }
            /*将已选的 包数和件数显示到底部总计*/
            tvSelected.setText(String.format("已选:%d包/%d件",listCheckedMode.size(),size));
        }
            /*列表选中*/
        for (TailorModel item: adapter.getData()){
            // Rows are compared by object identity with the entry set in setRightData, not by id.
            item.isCurrent = item == this.tailorModel;
        }
        // The list keeps its identity; only its contents are replaced by the new response before
        // the adapter and editor view are refreshed.
        listRightData.clear();
        listRightData.addAll(data);
            /*更新列表数据*/
        adapter.notifyDataSetChanged();
            /*更新数据*/
        goodsEditorView.update(this.tailorModel,listRightData,listCheckedMode);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                /* 管理员或者有权限 走*/
                if (AccountManager.getInstance().allPermissions()||
                        AccountManager.getInstance().checkPermission(EmployeePrivilege.PUTOFFSUBPK.getCode())) {
                    // Submit needs the privilege, at least one ticked package and a non-empty
                    // craftList. The selection goes through GoodsManager, while craftList and type
                    // 3 go as extras to ChooseProcessActivity.
                    if (listCheckedMode.size()>0){
                        /*跳转选择工序*/
                        if (craftList.size() > 0) {
                            GoodsManager.getInstance().setListCheckedMode(listCheckedMode);
                            SytActivityManager.startNew(ChooseProcessActivity.class, "craftList", craftList, "type", 3);
                        } else {
                            ToastUtil.show("请先在工价表中为商品添加工种！");
                        }

                    }else {
                        ToastUtil.show("请选择包！");
                    }
                }else{
                    ToastUtil.show("您没有权限!");
                }
                break;
        }
    }

    @EventBus.Event
    private void onEvent(GoodsEvent goodsEvent) {
        // Event type 22 re-requests packages for the current entry, and ticks survive through
        // onSelected's filtering. Type 25 reloads the left list, whose onLoadEnd then selects the
        // first entry again.
        if (goodsEvent.getEventArg().eventType == 22) {
            /*重新请求数据*/
            setRightData(tailorModel);
        }else if (goodsEvent.getEventArg().eventType == 25){
            lvGoods.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the selection held by GoodsManager with an empty list, and drops the event
        // subscription taken in initViews.
        GoodsManager.getInstance().setListCheckedMode(new ArrayList<>());
        GoodsManager.getInstance().getEventBus().removeSubscriber(this);
    }


    /**
     * 请求-解除分包绑定
     * @param data
     */
    private void setDelRelation(CraftModel data) {
        List<AddRelationModel> mListAddRelation = new ArrayList<>();
        showWaiting("");
        /*已选的多个包操作*/
        if (data == null){
            for (SizeEditAModel record :
                    listCheckedMode) {
                AddRelationModel item = new AddRelationModel();
                item.relation_id = record.relation_id;
                item.tailor_id = record.tailor_id;
                item.craft_id = record.craft_id;
                item.craft_name = record.craft_name;
                item.price = record.price;
                item.subpackage_id = record.subpk_id;
                item.subpackage_num = record.subpk_number;
                /*取对应工种的绑定关系id*/
                for (EmployeeBindingProcess i:
                        record.list) {
                    if (i.craft_id == record.craft_id)
                        item.relation_id = i.relation_id;
                }
                mListAddRelation.add(item);

            }
        }else {
            // Single-package case: the record is copied straight from the clicked CraftModel.
            AddRelationModel item = new AddRelationModel();
            item.relation_id = data.relation_id;
            item.tailor_id = data.tailor_id;
            item.craft_id = data.craft_id;
            item.craft_name = data.craft_name;
            item.price = data.price;
            item.subpackage_id = data.subpk_id;
            item.subpackage_num = data.subpk_number;
            mListAddRelation.add(item);
        }
        // All records are serialized with ObjectCache and sent in one call. On failure, only the
        // waiting indicator is hidden, and no message is shown.
        GoodsManager.getInstance().setDelRelation(ObjectCache.serialization(mListAddRelation), new Action2<Boolean, String>() {
            @Override
            public void run(Boolean ok, String errorInfo) {
                hideWaiting();
                if(ok){
                    ToastUtil.show("解绑成功！");
                }
            }
        });
    }
    /**
     * Applies the same gates as onBinding. With packages ticked, the long-pressed process must
     * belong to a ticked package and craftList must be non-empty, and every ticked package is
     * stamped with that process before setDelRelation(null) reads craft_id. With nothing ticked,
     * only the long-pressed binding is removed.
     */
    private void isDelRelation(CraftModel data) {
        boolean mapFlag = false;

        /*如果有选中项*/
        if (listCheckedMode.size()>0){
            /*判断有选中的item里是否包含正在长按的item*/
            for (int i = 0; i < listCheckedMode.size(); i++) {
                if (listCheckedMode.get(i).subpk_id == data.subpk_id){
                    mapFlag = true;
                    break;
                }
            }
            if (mapFlag){
                if (craftList.size() > 0) {
                    for(SizeEditAModel item: listCheckedMode){
                        item.craft_id = data.craft_id;
                        item.craft_name = data.craft_name;
                        item.price = data.price;
                    }
                    setDelRelation(null);
                } else {
                    ToastUtil.show("请先在工价表中为商品添加工种！");
                }
            }else {
                ToastUtil.show("请对已选择的包进行操作！");
            }
        }else {
            setDelRelation(data);
        }
    }
}
