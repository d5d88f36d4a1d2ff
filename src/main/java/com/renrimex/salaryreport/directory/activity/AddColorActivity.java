/*
 * Shows the server's color list in a grid and lets the user either pick one color to hand back to
 * the caller or append new colors and save them. The list is fetched again on every resume, and
 * colors whose serial_id the caller passed in editModels come back marked as selected. Pressing
 * add appends a blank item and sets clickable to false, which blocks picking until the done button
 * checks that every item has a name and posts the whole list. The server's reply then replaces the
 * list. The grid callbacks, the button handler and both request callbacks all share modelList,
 * selectList and clickable.
 */
package com.renrimex.salaryreport.directory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.BaseApplication;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.EmptyView;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.directory.view.SizeItemView;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;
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

@ViewMapping(R.layout.activity_add_color)
public class AddColorActivity extends BaseActivity implements View.OnClickListener {


    @ViewMapping(R.id.view_size)
    private GridView viewSize;
    @ViewMapping(R.id.btn_edit_size)
    private Button btnEditSize;
    @ViewMapping(R.id.btn_add_size)
    private Button btnAddSize;
    @ViewMapping(R.id.view_bottom)
    private RelativeLayout viewBottom;
    @ViewMapping(R.id.btn_editing_size)
    private Button btnEditingSize;
    @ViewMapping(R.id.empty_view)
    private EmptyView emptyView;
    @ViewMapping(R.id.tv_title)
    private TextView tvTitle;


    private AddSizeAdapter adapter;
    /**
     * Items currently shown in the grid. Each server response replaces this object, so setAdapter
     * must be called afterwards to hand the new list to the adapter.
     */
    private List<SizeItemModel> modelList;
    /**
     * Colors handed back to the caller under the "selectList" extra. initData clears and rebuilds
     * this list on every fetch.
     */
    private List<SizeItemModel> selectList;
    /**
     * Preselection keys built from editModels in initParams. Only serial_id is set on these items,
     * so num on them keeps its default.
     */
    private List<SizeItemModel> selectNewList = new ArrayList<>();
    private boolean type = false;
    private List<SizeEditModel> editModels;
    /**
     * Becomes false when add is pressed and true again only when a save succeeds. While it is
     * false, grid taps are ignored and the confirm action only shows a toast.
     */
    private boolean clickable = true;
    private SizeItemModel model;
    /**
     * Items gathered each time done is pressed. After a save their select flags are copied onto
     * the server's fresh items by serial_id.
     */
    private List<SizeItemModel> sizeItemModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must run before the listeners and requests touch selectList or modelList, because it is
        // what creates both lists.
        initParams();
        setTitle("添加颜色");
        tvTitle.setText("请选择颜色");
        btnEditSize.setText("编辑颜色");
        if (type) {
        }
        // All three buttons share onClick, which branches on the view id.
        btnEditingSize.setOnClickListener(this);
        btnAddSize.setOnClickListener(this);
        btnEditSize.setOnClickListener(this);

//设置条目点击事件
        viewSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 编辑中（含未保存的新颜色）不能选择
                    if (!clickable) return;
                    // Any preselected colors are dropped so that exactly one color goes back to
                    // the caller, under result code 102.
                    selectList.clear();
                    selectList.add(modelList.get(position));
                    Intent intent = new Intent();
                    intent.putExtra("selectList", (Serializable) selectList);
                    setResult(102, intent);
                    finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate means the list is reloaded whenever the screen
        // returns to the foreground, for example after EditColorActivity started from onClick
        // closes.
        super.onResume();
        //调用请求颜色列表接口
        initData();
    }


    /**
     * 获取传过来的数据
     */
    private void initParams() {
        selectList = new ArrayList<>();
        modelList = new ArrayList<>();
        // Null when the caller sent no such extra, and then nothing is preselected.
        editModels = (List<SizeEditModel>) getIntent().getSerializableExtra("editModels");
        if (editModels != null) {
            for (int i = 0; i < editModels.size(); i++) {
                SizeItemModel model = new SizeItemModel();
                model.serial_id = editModels.get(i).serial_id;
                selectNewList.add(model);
            }
        }
//      判断是否能够点击确定按钮
        type = getIntent().getBooleanExtra("type", false);
    }

    /**
     * The adapter is built once and afterwards only given the current modelList. This matters
     * because the request callbacks swap in a new list object. An empty list shows the empty view
     * with a fixed message instead of a blank grid.
     */
    private void setAdapter() {
        if (adapter == null) {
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
     * Every cell's delete callback goes to dataDelete for its item, and text-change events are
     * ignored.
     */
    class AddSizeAdapter extends AutoSizeListViewAdapter<SizeItemModel> {

        @Override
        protected View createView(SizeItemModel sizeItemModel) {
            SizeItemView sizeItemView = new SizeItemView(BaseApplication.getApp(), null, 5);
            sizeItemView.setListener(new SizeItemView.SizeItemViewListener() {
                @Override
                public void onItemClick(SizeItemModel model) {
                    dataDelete(model);
                }

                @Override
                public void onTextChanged() {

                }
            });
            return sizeItemView;
        }

        @Override
        protected void bindView(View view, SizeItemModel sizeItemModel) {
            SizeItemView siv = (SizeItemView) view;
            siv.setData(sizeItemModel);
        }
    }

    /**
     * Toggles an item's select flag. Deselecting removes the entries whose serial_id matches from
     * selectList, and selecting appends the item to both selectList and selectNewList before the
     * grid is redrawn.
     */
    private void setSelect(int position) {
        if (modelList.get(position).select) {
            modelList.get(position).select = !modelList.get(position).select;
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i).serial_id == modelList.get(position).serial_id) {
                    selectList.remove(i);
                    selectNewList.remove(i);
                }
            }
        } else {
            modelList.get(position).select = !modelList.get(position).select;
            selectList.add(modelList.get(position));
            selectNewList.add(modelList.get(position));
        }
        setAdapter();
    }


    /**
     * Returns the current selectList under result code 102 only when the caller set the type
     * extra. While an added item is unsaved it just asks the user to finish editing.
     */
    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        if (clickable) {
            if (type) {
                Intent intent = new Intent();
                intent.putExtra("selectList", (Serializable) selectList);
                setResult(102, intent);
                finish();
            }
        } else {
            ToastUtil.show("请先完成编辑");
        }
    }

    private void saveData() {
        showWaiting("");
        // The serialized full list, both existing and newly added items, is posted in one request.
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).getAddColor(ObjectCache.serialization(modelList)).compose(DefaultTransformer.create()).subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
            @Override
            protected void callback(ResponseDataBody<List<SizeItemModel>> result) {
                hideWaiting();
                clickable = true;
                btnEditingSize.setVisibility(View.GONE);
                // The server's list replaces the local one, so the isAdd placeholder object is
                // gone after a successful save.
                modelList = result.getData();

                // Select flags are matched by serial_id so that selections made before saving
                // carry over to the new objects.
                for (SizeItemModel item : modelList) {
                    for (SizeItemModel subItem : sizeItemModelList) {
                        if (item.serial_id == subItem.serial_id) {
                            item.select = subItem.select;
                        }
                    }
                }
                setAdapter();
            }

            @Override
            protected void callbackError(String msg) {
                // clickable stays false and the done button stays visible, so the user can correct
                // the list and press done again.
                hideWaiting();
                setAdapter();
            }
        }));
    }

    private void initData() {
        showWaiting("");
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).getColorLists().compose(DefaultTransformer.create()).subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
            @Override
            protected void callback(ResponseDataBody<List<SizeItemModel>> result) {
                hideWaiting();
                // Example: if editModels held serial_ids 3 and 7 and the server returns 1, 3, 5,
                // 7, then items 3 and 7 get select set to true and are added to selectList in
                // server order.
                modelList = result.getData();
                selectList.clear();
                if (editModels != null) {
                    for (SizeItemModel itemModel : modelList) {
                        for (SizeItemModel sizeItemModel : selectNewList) {
                            if (itemModel.serial_id == sizeItemModel.serial_id) {
                                itemModel.select = true;
                                itemModel.num = sizeItemModel.num;
                                selectList.add(itemModel);
                            }
                        }
                    }
                }

                setAdapter();
            }

            @Override
            protected void callbackError(String msg) {
                hideWaiting();
                // The error text from the request is shown in place of the grid contents.
                emptyView.setProperty(msg, null);
                emptyView.show(null, null);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_size:
                // Set before isAdd, so grid taps are ignored for as long as the placeholder
                // exists.
                clickable = false;
                isAdd();
                btnEditingSize.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_edit_size:
                SytActivityManager.startNew(EditColorActivity.class);
                break;
            case R.id.btn_editing_size:
                isEditing();
                break;
            default:
                break;
        }
    }

    /**
     * 点击添加按钮触发的方法
     */
    private void isAdd() {
        // The loop sets the flag to true and then inverts it, so every existing item ends with
        // isDelete false.
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = true;
            modelList.get(i).isDelete = !modelList.get(i).isDelete;

        }

        // The new placeholder has an empty name and isAdd set to true, so check rejects any save
        // until it is given a name.
        model = new SizeItemModel();
        model.isDelete = false;
        model.name = "";
        model.isAdd = true;
        modelList.add(model);
        setAdapter();
    }

    /**
     * 点击删除按钮触发的方法
     */
    private void isDelete() {
        // Marks every item with isDelete true and redraws the grid.
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = true;
        }
        setAdapter();
    }

    //     完成按钮
    private void isEditing() {
        // addAll appends, so this list also keeps items from earlier presses of done.
        sizeItemModelList.addAll(modelList);
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = false;
        }
        // If any name is empty the request is skipped and editing stays open, with clickable still
        // false.
        if (check()) {
            saveData();
        }

    }

    //    条目内的删除按钮
    private void dataDelete(SizeItemModel model) {
        // Both removals go by equals and take the first match. The item may not be present in
        // selectList at all.
        modelList.remove(model);
        selectList.remove(model);
        setAdapter();
    }

    /**
     * A null list is replaced by an empty one, which passes. Otherwise the method returns false
     * after a toast at the first item without a name.
     */
    private boolean check() {
        if (modelList == null) {
            modelList = new ArrayList<>();
        }
        for (SizeItemModel model : modelList) {
            if (StringUtil.isEmpty(model.name)) {
                ToastUtil.show("有颜色没有名称!");
                return false;
            }
        }

        return true;
    }

    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        // Returns the bottom button bar as the one view BaseActivity is given to hide while the
        // keyboard shows.
        return new View[]{viewBottom};
    }
}
