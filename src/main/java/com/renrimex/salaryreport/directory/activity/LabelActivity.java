/*
 * Shows the label directory as a grid and, when opened with the boolean "type" extra set, lets the
 * user multi-select labels and hand them back under the "goodsList" key. Each onResume reloads the
 * list through GoodsManager and re-marks loaded items whose serial_id matches the incoming
 * selection, copying their prices and remark. The add button appends a blank entry and clears
 * clickable, which blocks selection and the confirm button until the finish button passes the name
 * check and the whole list is posted to the server. The server's reply replaces the list, with
 * select, prices and remark carried over by serial_id from a snapshot.
 */
package com.renrimex.salaryreport.directory.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.EmptyView;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.directory.view.SizeItemView;
import com.renrimex.salaryreport.goods.GoodsManager;
import com.renrimex.salaryreport.goods.event.GoodsEvent;
import com.renrimex.salaryreport.goods.event.GoodsEventArg;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.AutoSizeListViewAdapter;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签目录
 */

@ViewMapping(R.layout.activity_add_size)
public class LabelActivity extends BaseActivity implements View.OnClickListener {
    @ViewMapping(R.id.view_size)
    private GridView viewSize;
    @ViewMapping(R.id.tv_title)
    private TextView tvTitle;
    @ViewMapping(R.id.btn_add_size)
    private Button btnAddSize;
    @ViewMapping(R.id.btn_edit_size)
    private Button btnEditSize;
    @ViewMapping(R.id.btn_editing_size)
    private Button btnEditingSize;
    @ViewMapping(R.id.empty_view)
    private EmptyView emptyView;
    @ViewMapping(R.id.view_bottom)
    private RelativeLayout viewBottom;
    private List<SizeItemModel> modelList;//适配器数据
    private List<SizeItemModel> selectList;//选中状态的数据
    /**
     * Holds the most recent blank entry appended by isAdd.
     */
    private SizeItemModel model;
    private AddSizeAdapter adapter;
    /**
     * Scratch list rebuilt on each load with the loaded items that matched the selection; it is
     * then copied into selectList.
     */
    private List<SizeItemModel>sizeModelList=new ArrayList<>();
    private boolean type = false;//是否选择 是选择状态进来的
    private boolean clickable = true;//是否可点击

    /**
     * Snapshot of modelList taken in isEditing and only ever appended to, so it grows with each
     * finish press; saveData's callback copies state from it by serial_id, and with repeated
     * serial_ids the last match in the list wins.
     */
    private List<SizeItemModel> sizeItemModelList = new ArrayList<>();

    @Override
    protected void initViews() {
        super.initViews();
        // Must run before the type check below, because it is what reads the "type" extra.
        initParams();
        setTitle("标签目录");
        if (type) {
            setRightBtn("确定");
        }
        tvTitle.setText("标签目录选择（多选）");

        btnAddSize.setText("添加目录");
        btnEditSize.setText("编辑目录");
        btnEditingSize.setOnClickListener(this);
        btnAddSize.setOnClickListener(this);
        btnEditSize.setOnClickListener(this);
        // Taps only act in selection mode and outside edit mode; an entry added locally (isAdd) is
        // refused until a save replaces the list.
        viewSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type) {   //选择型 且可以点击
                    if (clickable) {
                        if (modelList.get(position).isAdd) {
                            ToastUtil.show("请先保存当前岗位");
                        } else {
                            setSelect(position);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in EditLabelActivity, and also rebuilds
        // selectList from the fresh data.
        initData();
    }

    private void initParams() {
        modelList = new ArrayList<>();
        // The extra may be absent, which the null check below turns into an empty selection.
        selectList = (List<SizeItemModel>) getIntent().getSerializableExtra("goodsList");
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        type = getIntent().getBooleanExtra("type", false);
    }

    /**
     * Builds the adapter on the first call and afterwards only passes it the current modelList, so
     * it must be called again whenever modelList is replaced or changed; it also shows the empty
     * view when the list has no items.
     */
    private void setAdapter() {
        if (null == adapter) {
            adapter = new AddSizeAdapter();
            adapter.setData(modelList);
            viewSize.setAdapter(adapter);
        } else {
            adapter.setData(modelList);
        }
        if (modelList.size() == 0) {
            emptyView.setProperty("无数据内容", null);
            emptyView.show(null, null);
        } else {
            emptyView.hide();
        }
    }

    /**
     * 选中
     *
     * @param position
     */
    private void setSelect(int position) {
        // Toggles one item. Deselecting removes each selectList entry with the same serial_id;
        // selecting appends the model object itself. Example: tapping a selected item with
        // serial_id 7 sets select to false and drops the serial_id 7 entry from selectList.
        if (modelList.get(position).select) {
            modelList.get(position).select = !modelList.get(position).select;
            for (int m = 0; m < selectList.size(); m++) {   //遍历选中的数据里是否有对应的item数据id
                SizeItemModel startWorkModel = selectList.get(m);
                if (startWorkModel.serial_id == modelList.get(position).serial_id) {
                    selectList.remove(m);   //有则删除
                }
            }
        } else {
            // select is false on this branch, so this always sets it to true.
            modelList.get(position).select = modelList.get(position).select ? false : true;
            selectList.add(modelList.get(position));
        }
        setAdapter();
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // While clickable is false (an unsaved add is pending) confirm only shows a toast and the
        // screen stays open.
        if (clickable) {
            if (type) { //选中模式
                Intent intent = new Intent();
                // The caller reads the list back under the same "goodsList" key that initParams
                // reads.
                intent.putExtra("goodsList", (Serializable) selectList);    //存入选中类型的列表
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            ToastUtil.show("请先完成编辑");
        }
    }


    private void saveData() {
        // Posts the entire modelList, serialized through ObjectCache, and on success exits edit
        // mode and swaps in the server's list. On error clickable stays false and the finish
        // button stays visible, so the user can press it again to retry.
        showWaiting("");
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).setAddClassfy(ObjectCache.serialization(modelList)).compose(DefaultTransformer.<ResponseDataBody<List<SizeItemModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<SizeItemModel>> body) {
                        hideWaiting();
                        clickable = true;   //恢复可点击状态
                        btnEditingSize.setVisibility(View.GONE);
                        // The reply replaces the local objects, so select, prices and remark are
                        // restored from the snapshot by serial_id below.
                        modelList = body.getData();
                        for (SizeItemModel model : modelList) {
                            for (SizeItemModel model1 : sizeItemModelList) {
                                if (model.serial_id == model1.serial_id) {
                                    model.select = model1.select;
                                    model.prices = model1.prices;
                                    model.remark = model1.remark;
                                }
                            }
                        }
                        setAdapter();
                        // The warehouse's label header reloads on CLASSFY, as after EditLabelActivity's save.
                        GoodsManager.getInstance().getEventBus().post(new GoodsEvent(GoodsManager.getInstance(), new GoodsEventArg(GoodsManager.CLASSFY, modelList)));
                    }

                    @Override
                    protected void callbackError(String msg) {
                        hideWaiting();
                        setAdapter();
                    }
                }));
    }

    /**
     * A null param means the load failed, and message is shown in the empty view instead of the
     * grid. On success each loaded item matching a selectList entry by serial_id is marked
     * selected and takes that entry's prices and remark. Example: incoming selection serial_ids
     * {3, 5}, loaded items {1, 3, 4}: item 3 becomes selected, and selectList ends up holding only
     * loaded item 3, while 5 is dropped.
     */
    private void initData() {
        showWaiting("");
        GoodsManager.getInstance().getClassfyLists(new Action2<String, ResponseDataBody<List<SizeItemModel>>>() {
            @Override
            public void run(String message, ResponseDataBody<List<SizeItemModel>> param) {
                hideWaiting();
                if (param != null) {
                    sizeModelList.clear();  //清除数据
                    modelList=param.getData();
                    if (selectList !=null){
                        for (SizeItemModel startWorkModel:modelList){
                            for (SizeItemModel model:selectList){
                                if (startWorkModel.serial_id == model.serial_id){
                                    startWorkModel.select =true;
                                    startWorkModel.prices=model.prices;
                                    startWorkModel.remark=model.remark;
                                    sizeModelList.add(startWorkModel);
                                }
                            }
                        }
                        // selectList is refilled with the loaded objects rather than the passed-in
                        // ones, so later toggles and deletes act on the same instances the grid
                        // shows.
                        selectList.clear();
                        selectList.addAll(sizeModelList);
                    }
                    setAdapter();
                } else {
                    emptyView.setProperty(message, null);
                    emptyView.show(null, null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_size://添加
                // Stays false until saveData succeeds, which keeps selection and confirm disabled
                // while a blank entry exists.
                clickable = false;  //不可点击
                isAdd();
                btnEditingSize.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_edit_size://编辑
                SytActivityManager.startNew(EditLabelActivity.class);
                break;
            case R.id.btn_editing_size://完成
                isEditing();
                break;
        }
    }

    /**
     * 添加岗位
     */
    private void isAdd() {
        // Each existing item ends with isDelete false: it is set to true, then flipped. A blank
        // entry flagged isAdd is appended, and pressing add twice appends two blanks.
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = true;
            modelList.get(i).isDelete = modelList.get(i).isDelete ? false : true;
        }
        model = new SizeItemModel();
        model.isDelete = false;
        model.name = "";
        model.isAdd = true;
        modelList.add(model);
        setAdapter();
    }

    /**
     * Marks every item as deletable and refreshes the grid.
     */
    private void isDelete() {
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = true;
        }
        setAdapter();
    }

    /**
     * 编辑完成
     */
    private void isEditing() {
        // The snapshot is taken before the name check, so it is appended even when the check
        // fails.
        sizeItemModelList.addAll(modelList);
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = false;
        }
        // An empty name stops the request, and the screen stays in edit mode.
        if (check()) {  //先通过本地检查是否可以请求
            saveData(); //网络请求
        }
    }

    /**
     * Invoked from a cell's delete callback, and removes the item from both the grid data and the
     * current selection.
     */
    private void dataDelete(SizeItemModel size) {
        modelList.remove(size);
        selectList.remove(size);
        setAdapter();
    }

    /**
     * 本地规则验证
     *
     * @return
     */
    private boolean check() {
        // Returns false with a toast at the first item whose name StringUtil treats as empty; a
        // null list is replaced by an empty one and passes.
        if (null == modelList) {
            modelList = new ArrayList<>();
        }
        for (SizeItemModel workModel : modelList) {
            if (StringUtil.isEmpty(workModel.name)) {
                ToastUtil.show("有标签没有名称!");
                return false;
            }
        }
        return true;
    }

    /**
     * Each cell's delete callback is routed to dataDelete, and text changes are ignored.
     */
    class AddSizeAdapter extends AutoSizeListViewAdapter<SizeItemModel> {
        @Override
        protected View createView(SizeItemModel data) {
            // WorkDirectoryActivity passes 3L in the same position.
            SizeItemView view = new SizeItemView(BaseApplication.getApp(), null, 4L);
            view.setListener(new SizeItemView.SizeItemViewListener() {
                @Override
                public void onItemClick(SizeItemModel model) {
                    dataDelete(model);
                }

                @Override
                public void onTextChanged() {

                }
            });
            return view;
        }

        @Override
        protected void bindView(View view, SizeItemModel data) {
            ((SizeItemView) view).setData(data);
        }
    }

    /**
     * The bottom button bar is hidden while the soft keyboard is shown.
     */
    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        return new View[]{viewBottom};
    }
}
