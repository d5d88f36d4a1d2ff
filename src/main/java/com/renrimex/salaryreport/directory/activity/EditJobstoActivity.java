/*
 * Lets the user edit the list of positions. When the views are set up, it fetches the positions
 * and shows each as an editable, deletable grid row. The user can add blank rows or delete rows
 * locally. On confirm it copies each row's id and name into its craft fields, checks that every
 * row has a name, and posts the serialized list. Everything works on modelList: the fetch callback
 * replaces it, isAdd and dataDelete edit it, and setAdapter refreshes the GridView and empty view
 * after each change. A successful save closes the screen; a failed one keeps it open and rebinds
 * the grid.
 */
package com.renrimex.salaryreport.directory.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.BaseApplication;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.EmptyView;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.directory.view.SizeItemView;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.AutoSizeListViewAdapter;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.activity_add_size)
public class EditJobstoActivity extends BaseActivity implements View.OnClickListener {

    @ViewMapping(R.id.view_size)
    private GridView viewSize;
    @ViewMapping(R.id.view_bottom)
    private RelativeLayout viewBottom;
    /**
     * Each confirm press appends every current row here; the list is never cleared.
     */
    private List<SizeItemModel> sizeItemModelList = new ArrayList<>();
    @ViewMapping(R.id.tv_title)
    private TextView tv_title;
    //添加按钮
    @ViewMapping(R.id.btn_add_size)
    private Button btnAddSize;
    @ViewMapping(R.id.btn_edit_size)
    private Button btnEditSize;
    /**
     * Working list shown in the grid and posted on save. It starts empty in initViews and is
     * replaced whole by the fetched list, so rows added before the response arrives are dropped.
     */
    private List<SizeItemModel> modelList;
    private AddSizeAdapter adapter;
    /**
     * Last blank row created by isAdd; the list holds the same reference.
     */
    private SizeItemModel model;
    @ViewMapping(R.id.empty_view)
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Created before initData because the fetch is asynchronous: an add tap before the
        // response appends to this list and builds the adapter.
        modelList = new ArrayList<>();
        setTitle("编辑岗位");
        setRightBtn("确定");
        btnAddSize.setText("添加岗位");
        // The edit button gets its label, but it is hidden a few lines below.
        btnEditSize.setText("编辑岗位");
        // Starts the fetch; its callbacks later fill the grid or the empty view.
        initData();
        tv_title.setVisibility(View.GONE);
        btnAddSize.setOnClickListener(this);

        btnEditSize.setVisibility(View.GONE);
        btnAddSize.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the adapter once and attaches it to the grid; later calls pass the current list,
     * which may be a new object after the fetch. Example: fetching zero positions gives size 0, so
     * the empty view shows its no-data text until the user adds a row.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new AddSizeAdapter();
            adapter.setData(modelList);
            viewSize.setAdapter(adapter);
        } else {
            adapter.setData(modelList);
        }
        if (modelList.size()==0){
            emptyView.setProperty("无数据内容",null);
            emptyView.show(null,null);
        }else {
            emptyView.hide();
        }
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();

        // The id and name are copied into the craft fields for every row before validation. A row
        // with serial_id 3 and name "Cutter" is sent with craft_id 3 and craft_name "Cutter"; a
        // new blank row copies its empty name.
        for (SizeItemModel model : modelList) {
            model.craft_id = model.serial_id;
            model.craft_name = model.name;
        }
        sizeItemModelList.addAll(modelList);
        // The request is skipped when any row lacks a name.
        if (check()){
            saveData();
        }

    }

    //保存岗位
    private void saveData() {
        showWaiting("");
        // The whole list, untouched fetched rows included, is serialized with ObjectCache and
        // posted in one request.
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class)
                .setAddPosition(ObjectCache.serialization(modelList))
                .compose(DefaultTransformer.<ResponseDataBody<List<SizeItemModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<SizeItemModel>> responseDataBody) {
                        hideWaiting();
                        // On success the screen closes.
                        finish();
                    }

                    @Override
                    protected void callbackError(String error) {
                        hideWaiting();
                        // On failure the user's rows stay in place and the grid is rebound.
                        setAdapter();
                    }
                }));
    }
    //岗位列表接口
    private void initData() {
        showWaiting("");
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getPositionLists()
                .compose(DefaultTransformer.<ResponseDataBody<List<SizeItemModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<SizeItemModel>> responseDataBody) {
                        hideWaiting();
                        // Replaces the working list instead of merging, then marks every row
                        // editable and binds it.
                        modelList = responseDataBody.getData();
                        isDelete();
                    }

                    @Override
                    protected void callbackError(String error) {
                        hideWaiting();
                        // A failed fetch shows the error text in the empty view; the grid stays
                        // unbound.
                        emptyView.setProperty(error,null);
                        emptyView.show(null,null);
                    }
                }));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_size:
                isAdd();
                break;
        }
    }

    //添加出来新空白的条目用来填写
    private void isAdd() {
        // A new row starts with an empty name, so check refuses to save until the user types one.
        // It carries the same flags isDelete sets on fetched rows.
        model = new SizeItemModel();
        model.isDelete = true;
        model.name = "";
        model.isAdd = true;
        modelList.add(model);
        setAdapter();

    }

    //将已加载的条目都标记为可删除、可编辑
    private void isDelete() {
        // Gives fetched rows the flags isAdd gives new rows, so both render alike, then binds the
        // list.
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = true;
            modelList.get(i).isAdd = true;
        }
        setAdapter();
    }

    //删除条目
    private void dataDelete(SizeItemModel item) {
        // Focus is cleared before the row is removed, so no view keeps focus while the grid is
        // rebound.
        View view = getCurrentFocus();
        if (null != view) {
            view.clearFocus();
        }
        // List.remove drops the first element equal to the item; with no match only the rebind
        // happens.
        modelList.remove(item);
        setAdapter();
    }

    private boolean check(){
        // Guards a null list; an empty list passes, so an empty list is posted.
        if (modelList == null) {
            modelList = new ArrayList<>();
        }
        //检查是否有条目没有填写名称
        for (SizeItemModel model : modelList) {
            // Returns false at the first unnamed row after one toast. Rows "Cutter", "" and
            // "Packer" fail at the second row.
            if (StringUtil.isEmpty(model.name)) {
                ToastUtil.show("有岗位没有名称!");
                return false;
            }
        }
        return true;
    }

    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        // The bottom bar is the only view handed to the base class's keyboard hook.
        return new View[]{viewBottom};
    }

    /**
     * Row factory for the grid: each SizeItemView sends its item click to dataDelete, and bindView
     * pushes the row's model into it.
     */
    class AddSizeAdapter extends AutoSizeListViewAdapter<SizeItemModel> {
        @Override
        protected View createView(SizeItemModel item) {
            // Built on the application context with 2 as its third argument; the color screen
            // passes 5 and the category screen 1.
            SizeItemView view = new SizeItemView(BaseApplication.getApp(),null,2);
            view.setListener(new SizeItemView.SizeItemViewListener() {
                @Override
                public void onItemClick(SizeItemModel item) {
                    dataDelete(item);
                }
                @Override
                public void onTextChanged() {
                }
                });
            return view;
        }
        @Override
        protected void bindView(View view, SizeItemModel item) {
            SizeItemView v = (SizeItemView) view;
            v.setData(item);
        }
    }
}
