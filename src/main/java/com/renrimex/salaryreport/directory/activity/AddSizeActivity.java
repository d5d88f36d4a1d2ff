/*
 * Shows the server's size list in a grid where the user toggles any number of sizes, and returns
 * them through a confirm button when the caller asks for one. The list is fetched again on every
 * resume, and sizes recorded in selectNewList, which starts from the caller's editModels and grows
 * with each tap, are marked as selected again by serial_id. Pressing add appends a blank item and
 * sets clickable to false, which blocks toggling and confirming until done checks that every item
 * has a name and posts the whole list. The grid callbacks, the button handler and both request
 * callbacks all share modelList, selectList, selectNewList and clickable.
 */
package com.renrimex.salaryreport.directory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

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

@ViewMapping(R.layout.activity_add_size)
public class AddSizeActivity extends BaseActivity implements View.OnClickListener {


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


    private AddSizeAdapter adapter;
    /**
     * Items currently shown in the grid. Each server response replaces this object, so setAdapter
     * must follow to rebind it.
     */
    private List<SizeItemModel> modelList;
    /**
     * Sizes returned to the caller under the "selectList" extra. initData clears and rebuilds this
     * list on every fetch.
     */
    private List<SizeItemModel> selectList;
    /**
     * Serial ids that stay selected across refetches. It is seeded from editModels and then
     * updated by setSelect, so taps survive a reload in onResume.
     */
    private List<SizeItemModel> selectNewList = new ArrayList<>();
    private boolean type = false;
    private List<SizeEditModel> editModels;
    /**
     * Becomes false when add is pressed and true again only when a save succeeds. It gates both
     * toggling and confirming.
     */
    private boolean clickable = true;
    private SizeItemModel model;
    /**
     * Items gathered each time done is pressed, used after a save to copy select flags onto the
     * server's items by serial_id.
     */
    private List<SizeItemModel> sizeItemModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initParams();
        setTitle("添加尺码");
        // The confirm button appears only when the caller passed type as true, and onRightBtnClick
        // checks the same flag.
        if (type) {
            setRightBtn("确定");
        }
        btnEditingSize.setOnClickListener(this);
        btnAddSize.setOnClickListener(this);
        btnEditSize.setOnClickListener(this);
        viewSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickable) {
                    // Only the unsaved placeholder is marked with isAdd, and tapping it shows a
                    // hint instead of toggling.
                    if (!modelList.get(position).isAdd) {
                        setSelect(position);
                    } else {
                        ToastUtil.show("请先保存当前尺码");
                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        // Reloading here refreshes the grid each time the screen returns, for example after
        // EditSizeActivity closes, while selectNewList keeps the user's picks.
        super.onResume();
        //调用请求尺码列表接口
        initData();
    }


    /**
     * 获取传过来的数据
     */
    private void initParams() {
        selectList = new ArrayList<>();
        modelList = new ArrayList<>();
        editModels = (List<SizeEditModel>) getIntent().getSerializableExtra("editModels");
        if (editModels != null) {
            for (int i =0;i<editModels.size();i++) {
                SizeItemModel model = new SizeItemModel();
                model.serial_id = editModels.get(i).serial_id;
                selectNewList.add(model);
            }
        }
        // Defaults to false, and then no confirm button is shown and nothing is returned.
        type = getIntent().getBooleanExtra("type", false);
    }

    /**
     * The adapter is built once and afterwards only given the current modelList, which the request
     * callbacks replace. An empty list shows the empty view with a fixed message.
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
            SizeItemView sizeItemView = new SizeItemView(BaseApplication.getApp(), null, 0);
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

    //    多选
    private void setSelect(int position) {
        // Deselecting removes the size by serial_id from both lists; they are in different orders.
        if (modelList.get(position).select) {
            modelList.get(position).select = !modelList.get(position).select;
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i).serial_id == modelList.get(position).serial_id) {
                    selectList.remove(i);
                }
            }
            for (int i = 0; i < selectNewList.size(); i++) {
                if (selectNewList.get(i).serial_id == modelList.get(position).serial_id) {
                    selectNewList.remove(i);
                }
            }
        } else {
            // Selecting appends the same object to both lists, so a later refetch can restore its
            // num through selectNewList.
            modelList.get(position).select = !modelList.get(position).select;
            selectList.add(modelList.get(position));
            selectNewList.add(modelList.get(position));

        }
        setAdapter();
    }



    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // Returns selectList with result code -1, the value of Activity.RESULT_OK. While an added
        // item is unsaved it only asks the user to finish editing.
        if (clickable) {
            if (type) {
                Intent intent = new Intent();
                intent.putExtra("selectList", (Serializable) selectList);
                setResult(-1, intent);
                finish();
            }
        } else {
            ToastUtil.show("请先完成编辑");
        }
    }

    private void saveData() {
        showWaiting("");
        // The serialized full list, including newly added items, is posted in one request.
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).getAddSize(ObjectCache.serialization(modelList)).compose(DefaultTransformer.create()).subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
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
                // clickable stays false and the done button stays visible, so the user can fix the
                // list and press done again.
                hideWaiting();
                setAdapter();
            }
        }));
    }

    private void initData() {
        showWaiting("");
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).getSizeLists().compose(DefaultTransformer.create()).subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
            @Override
            protected void callback(ResponseDataBody<List<SizeItemModel>> result) {
                hideWaiting();
                modelList = result.getData();
                selectList.clear();
                // Example: the user taps size 4, then returns from EditSizeActivity. selectNewList
                // holds the old item with id 4, so the fresh item 4 gets select set to true and
                // the old num, and it is added to selectList.
                if (!selectNewList.isEmpty()) {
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
                // The request's error text is shown in place of the grid contents.
                emptyView.setProperty(msg, null);
                emptyView.show(null, null);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_size:
                // Set before isAdd, so taps on the grid are ignored while the placeholder exists.
                clickable = false;
                isAdd();
                btnEditingSize.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_edit_size:
                SytActivityManager.startNew(EditSizeActivity.class);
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
        // Setting the flag to true and then inverting it leaves isDelete false on every existing
        // item.
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = true;
            modelList.get(i).isDelete = !modelList.get(i).isDelete;

        }

        // The placeholder starts with an empty name and isAdd set to true, so check blocks the
        // save until it is named.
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
        // addAll appends, so this list keeps items from every earlier press of done.
        sizeItemModelList.addAll(modelList);
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = false;
        }
        // If any name is empty nothing is sent and clickable remains false.
        if (check()) {
            saveData();
        }

    }

    //    条目内的删除按钮
    private void dataDelete(SizeItemModel model) {
        // Removal goes by equals and takes the first match in each list. selectNewList is left as
        // it is.
        modelList.remove(model);
        selectList.remove(model);
        setAdapter();
    }

    /**
     * A null list becomes empty and passes. Otherwise the method returns false after a toast at
     * the first item whose name is empty.
     */
    private boolean check() {
        if (modelList == null) {
            modelList = new ArrayList<>();
        }
        for (SizeItemModel model : modelList) {
            if (StringUtil.isEmpty(model.name)) {
                ToastUtil.show("有尺码没有名称!");
                return false;
            }
        }

        return true;
    }

    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        // Returns the bottom bar as the one view BaseActivity is given to hide while the keyboard
        // is displayed.
        return new View[]{viewBottom};
    }
}
