/*
 * Shows goods categories from the server in a grid, lets the user pick one, and returns that
 * choice as the "goodsList" result when the screen is opened with the boolean "type" extra. Every
 * onResume reloads the list and marks as selected each item whose serial_id matches one passed in
 * "goodsList". The add button appends a blank unsaved item and sets clickable to false. That
 * blocks grid taps and the confirm button until the editing button checks every name and saves the
 * whole list through GoodsManager. After a successful save the server's list replaces modelList,
 * and select flags are copied back from a snapshot taken just before the save.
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
import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.EmptyView;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.directory.view.SizeItemView;
import com.renrimex.salaryreport.goods.GoodsManager;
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

// 商品分类管理
@ViewMapping(R.layout.activity_add_size)
public class GoodsCategoryActivity extends BaseActivity implements View.OnClickListener {

    @ViewMapping(R.id.view_size)
    private GridView viewSize;
    @ViewMapping(R.id.tv_title)
    private TextView tvTitle;
    @ViewMapping(R.id.view_bottom)
    private RelativeLayout viewBottom;
    @ViewMapping(R.id.btn_add_size)
    private Button btnAddSize;
    @ViewMapping(R.id.btn_edit_size)
    private Button btnEditSize;
    @ViewMapping(R.id.btn_editing_size)
    private Button btnEditingSize;
    @ViewMapping(R.id.empty_view)
    private EmptyView emptyView;

    private List<SizeItemModel> modelList;
    private AddSizeAdapter adapter;
    private List<SizeItemModel> selectNewList = new ArrayList<>();
    /**
     * Items the user has chosen. It starts as the "goodsList" extra, or an empty list, and is what
     * the confirm button hands back.
     */
    private List<SizeItemModel> selectList;
    private SizeItemModel model;//新添加的分类
    /**
     * True when the caller wants a result; only then is the confirm button added, and only then
     * does pressing it finish with RESULT_OK.
     */
    private boolean type = false;
    /**
     * Set to false by the add button and back to true only after a successful save. While it is
     * false, grid taps are ignored and confirm shows a toast.
     */
    private boolean clickable = true;//点击
    /**
     * Copy of modelList's items taken before each save, used to carry select flags onto the
     * objects the server returns, matched by serial_id.
     */
    private List<SizeItemModel> sizeItemModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // initParams must run before the check below, because type is read from the intent there.
        initParams();

        setTitle("商品分类");
        if (type) {
            setRightBtn("确定");
        }

        tvTitle.setText("商品分类选择");
        btnAddSize.setText("添加分类");
        btnEditSize.setText("编辑分类");

        btnEditingSize.setOnClickListener(this);
        btnAddSize.setOnClickListener(this);
        btnEditSize.setOnClickListener(this);
        viewSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!clickable) return;
                // An item still flagged isAdd cannot be selected; the user is asked to save it
                // first.
                if (modelList.get(position).isAdd) {
                    ToastUtil.show("请先保存当前分类");
                } else {
                    setSelect(position);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched on every resume, not only once, so coming back from the screen
        // opened by the edit button reloads it from the server.
        initData();
    }

    private void initParams() {
        modelList = new ArrayList<>();
        // A missing extra becomes an empty list, so the later clear, add and remove calls never
        // meet null.
        selectList = (List<SizeItemModel>) getIntent().getSerializableExtra("goodsList");
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        type = getIntent().getBooleanExtra("type", false);
    }

    /**
     * Creates the adapter on first use and afterwards passes it the current modelList reference.
     * This matters because saves and reloads replace modelList with a new list. An empty list
     * shows the empty view with a no-data message.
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
     * With four items and cur 2, items 0, 1 and 3 get select false, item 2 gets true, and
     * selectList becomes just item 2. Tapping an item that is already selected keeps it selected.
     */
    private void setSelect(int cur) {
        // 单选，选中第cur个
        selectList.clear();
        for (int i = 0; i < modelList.size(); i++) {
            if (cur == i) {
                modelList.get(i).select = true;
                selectList.add(modelList.get(i));
            } else {
                modelList.get(i).select = false;
            }
        }
        setAdapter();
    }

    //确定按钮
    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // Confirm is refused between pressing add and a successful save.
        if (!clickable) {
            ToastUtil.show("请先完成编辑");
            return;
        }
        if (type) {
            Intent intent = new Intent();
            // The selection goes back under the same "goodsList" key that initParams read it from.
            intent.putExtra("goodsList", (Serializable) selectList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //保存数据
    private void saveData() {
        // Sends the whole serialized modelList, the new blank-named item included, and the
        // callback receives a null errMsg on success.
        showWaiting("");
        GoodsManager.getInstance().setAddClassfy(ObjectCache.serialization(modelList), new Action2<String, ResponseDataBody<List<SizeItemModel>>>() {
            @Override
            public void run(String errMsg, ResponseDataBody<List<SizeItemModel>> response) {
                hideWaiting();
                // On success the lock is lifted and the editing button hidden. On failure both
                // stay as they are and the current list is only redrawn.
                if (errMsg == null) {
                    clickable = true;
                    btnEditingSize.setVisibility(View.GONE);
                    modelList = response.getData();
                    // The returned list holds new objects, so each one takes the select flag of
                    // the snapshot item with the same serial_id.
                    for (SizeItemModel modelNew : modelList) {
                        for (SizeItemModel modelAdd : sizeItemModelList) {
                            if (modelNew.serial_id == modelAdd.serial_id) {
                                modelNew.select = modelAdd.select;
                            }
                        }
                    }
                    setAdapter();
                } else {
                    setAdapter();
                }
            }
        });
    }

    private void initData() {
        showWaiting("");
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).getClassfyLists()
                .compose(DefaultTransformer.<ResponseDataBody<List<SizeItemModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<SizeItemModel>> response) {
                        hideWaiting();
                        modelList = response.getData();
                        // initParams always leaves selectList non-null, so this branch runs every
                        // time. Only the flags on the new items change; selectList keeps the
                        // objects it already held.
                        if (selectList != null) {
                            // 按传入的已选集合标记选中项
                            for (SizeItemModel modelNew : modelList) {
                                for (SizeItemModel modelAdd : selectList) {
                                    if (modelNew.serial_id == modelAdd.serial_id) {
                                        modelNew.select = true;
                                    }
                                }
                            }
                            setAdapter();
                        }
                    }

                    @Override
                    protected void callbackError(String errMsg) {
                        hideWaiting();
                        // On failure modelList and the grid are left as they were, and the empty
                        // view shows the error text.
                        emptyView.setProperty(errMsg, null);
                        emptyView.show(null, null);
                    }
                }));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_size:
                // Taps and confirm stay locked until the editing button's save succeeds.
                clickable = false;
                isAdd();
                btnEditingSize.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_edit_size:
                // Opens the separate edit screen; onResume reloads this list when the user
                // returns.
                SytActivityManager.startNew(EditGoodsCategoryActivity.class);
                break;

            case R.id.btn_editing_size:
                isEditing();
                break;
        }
    }

    //添加分类数据
    private void isAdd() {
        // 所有item的删除隐藏
        for (int i = 0; i < modelList.size(); i++) {
            // Setting the flag to true and then negating it leaves isDelete false on every
            // existing item.
            modelList.get(i).isDelete = true;
            modelList.get(i).isDelete = !modelList.get(i).isDelete;
        }

        // The new item has an empty name, so check() rejects saving until the user types one, and
        // isAdd keeps it from being selected.
        model = new SizeItemModel();
        model.isDelete = false;
        model.name = "";
        model.isAdd = true;
        modelList.add(model);
        setAdapter();
    }

    //删除分类数据
    private void isDelete() {
        //所有item的删除出现
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = true;
        }

        setAdapter();
    }

    //更改分类数据
    private void isEditing() {
        // The copy is taken before the save so saveData can restore select flags. addAll appends
        // to whatever earlier calls left in the list.
        sizeItemModelList.addAll(modelList);
        //所有item的删除隐藏
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = false;
        }
        //客户端分类数据进行保存上传
        if (check()) {
            saveData();
        }
    }

    //点击删除图片后分类数据的变化
    private void dataDelete(SizeItemModel model) {
        // The removal changes only the local lists; the server sees it only through a later save.
        modelList.remove(model);
        selectList.remove(model);
        setAdapter();
    }


    private boolean check() {
        // A null list is replaced by an empty one, which then passes the check.
        if (modelList == null) {
            modelList = new ArrayList<>();
        }

        for (SizeItemModel model : modelList) {
            // Stops at the first item with an empty name, such as the item from isAdd before the
            // user names it.
            if (StringUtil.isEmpty(model.name)) {
                ToastUtil.show("有分类没有名称!");
                return false;
            }
        }
        return true;
    }

    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        return new View[]{viewBottom};
    }

    /**
     * Builds one SizeItemView per category. The view's delete callback goes to dataDelete, and
     * text changes are ignored.
     */
    class AddSizeAdapter extends AutoSizeListViewAdapter<SizeItemModel> {

        @Override
        protected View createView(SizeItemModel model) {
            SizeItemView view = new SizeItemView(BaseApplication.getApp(), null, 1L);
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
        protected void bindView(View view, SizeItemModel model) {
            SizeItemView item = (SizeItemView) view;
            item.setData(model);
        }
    }
}
