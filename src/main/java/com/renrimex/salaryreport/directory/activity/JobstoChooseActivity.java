/*
 * Shows positions from the server in a grid for single selection, where tapping the selected item
 * again clears the choice. When opened with the boolean "type" extra, it returns the choice as the
 * "goodsList" result. Every onResume reloads the list, lifts any add lock, and marks items whose
 * serial_id matches the passed "goodsList", clearing the selection if none match. The add button
 * appends a blank unsaved item and locks taps and confirm until the editing button checks the
 * names and saves the whole list through the setAddPosition request. After a successful save the
 * returned list replaces modelList, and select flags are copied back from a snapshot taken just
 * before saving.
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
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 岗位管理
@ViewMapping(R.layout.activity_add_size)
public class JobstoChooseActivity extends BaseActivity implements View.OnClickListener {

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
    /**
     * Chosen positions. The list starts as the "goodsList" extra, or an empty list, and is what
     * confirm returns; it holds at most one item after any tap.
     */
    private List<SizeItemModel> selectList;
    private AddSizeAdapter adapter;
    /**
     * When true the confirm button is shown, and pressing it finishes with RESULT_OK.
     */
    private boolean type = false;
    private SizeItemModel model;//新添加的岗位
    /**
     * Items copied from modelList before each save, whose select flags are carried onto the
     * returned objects by serial_id.
     */
    private List<SizeItemModel> sizeItemModelList = new ArrayList<>();
    /**
     * False from pressing add until a save succeeds or the list is reloaded. While it is false,
     * grid taps are ignored and confirm shows a toast.
     */
    private boolean clickable = true;//点击

    @Override
    protected void initViews() {
        super.initViews();

        // type is read inside initParams, so it has to run before the check that adds the confirm
        // button.
        initParams();

        setTitle("岗位管理");
        if (type) {
            setRightBtn("确定");
        }
        tvTitle.setText("请选择岗位(单选)");
        btnAddSize.setText("添加岗位");
        btnEditSize.setText("编辑岗位");

        btnEditingSize.setOnClickListener(this);
        btnAddSize.setOnClickListener(this);
        btnEditSize.setOnClickListener(this);
        viewSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!clickable) return;
                // A blank item that has not been saved yet cannot be selected.
                if (modelList.get(position).isAdd) {
                    ToastUtil.show("请先保存当前岗位");
                } else {
                    setSelect(position);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes after returning from the screen opened by the
        // edit button. The reload also clears a pending add.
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
     * Creates the adapter once and then passes it the current modelList reference, which saves and
     * reloads replace. An empty list shows the empty view with a no-data message.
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
     * The item at cur flips its flag, and every other item is deselected. With items A, B, C and B
     * selected, tapping B leaves nothing selected and selectList empty. Tapping C instead selects
     * only C, and selectList becomes just C.
     */
    private void setSelect(int cur) {
        // 单选，再次点击已选中项则取消选中
        selectList.clear();
        for (int i = 0; i < modelList.size(); i++) {
            if (cur == i) {
                if (modelList.get(i).select) {
                    modelList.get(i).select = false;
                } else {
                    modelList.get(i).select = true;
                    selectList.add(modelList.get(i));
                }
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
        // Confirm is refused while an added position is unsaved.
        if (!clickable) {
            ToastUtil.show("请先完成编辑");
            return;
        }
        if (type) {
            Intent intent = new Intent();
            // The selection goes back under the "goodsList" key that initParams read; after
            // deselecting, that list is empty.
            intent.putExtra("goodsList", (Serializable) selectList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //保存数据
    private void saveData() {
        showWaiting("");
        // The request is registered through addSubscription and sends the whole serialized
        // modelList, the new item included.
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).setAddPosition(ObjectCache.serialization(modelList)).compose(DefaultTransformer.<ResponseDataBody<List<SizeItemModel>>>create()).subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
            @Override
            protected void callback(ResponseDataBody<List<SizeItemModel>> response) {
                hideWaiting();
                // Only a successful save lifts the lock and hides the editing button.
                clickable = true;
                btnEditingSize.setVisibility(View.GONE);
                modelList = response.getData();
                // The returned objects are new, so each one takes the select flag of the snapshot
                // item with the same serial_id.
                for (SizeItemModel modelNew : modelList) {
                    for (SizeItemModel modelAdd : sizeItemModelList) {
                        if (modelNew.serial_id == modelAdd.serial_id) {
                            modelNew.select = modelAdd.select;
                        }
                    }
                }
                setAdapter();
            }

            @Override
            protected void callbackError(String errMsg) {
                // On error the lock and the editing button stay, and the current list is only
                // redrawn.
                hideWaiting();
                setAdapter();
            }
        }));
    }

    private void initData() {
        showWaiting("");
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).getPositionLists()
                .compose(DefaultTransformer.<ResponseDataBody<List<SizeItemModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<SizeItemModel>> response) {
                        hideWaiting();
                        modelList = response.getData();
                        // The reload drops any unsaved added position, so the lock is lifted.
                        clickable = true;
                        btnEditingSize.setVisibility(View.GONE);
                        // initParams always leaves selectList non-null, so this branch always
                        // runs.
                        if (selectList != null) {
                            // 按传入的已选集合标记选中项，都不在列表中时清空已选
                            boolean noSelect = true;
                            for (SizeItemModel modelNew : modelList) {
                                for (SizeItemModel modelAdd : selectList) {
                                    if (modelNew.serial_id == modelAdd.serial_id) {
                                        modelNew.select = true;
                                        noSelect = false;
                                    }
                                }
                            }
                            if (noSelect) {
                                selectList.clear();
                            }
                            setAdapter();
                        }
                    }

                    @Override
                    protected void callbackError(String errMsg) {
                        hideWaiting();
                        // On failure the grid keeps its previous contents and the empty view shows
                        // the error text.
                        emptyView.setProperty(errMsg, null);
                        emptyView.show(null, null);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_size:
                // Taps and confirm stay locked until a save succeeds or the next reload.
                clickable = false;
                isAdd();
                btnEditingSize.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_edit_size:
                // Opens the separate edit screen; onResume reloads the positions when the user
                // returns.
                SytActivityManager.startNew(EditJobstoActivity.class);
                break;

            case R.id.btn_editing_size:
                isEditing();
                break;
        }
    }

    //添加岗位数据
    private void isAdd() {
        // 所有item的删除隐藏
        for (int i = 0; i < modelList.size(); i++) {
            // Setting the flag to true and then negating it leaves isDelete false on each existing
            // item.
            modelList.get(i).isDelete = true;
            modelList.get(i).isDelete = !modelList.get(i).isDelete;
        }

        // The blank name makes check() reject a save until the user fills it in, and isAdd keeps
        // the item from being selected.
        model = new SizeItemModel();
        model.isDelete = false;
        model.name = "";
        model.isAdd = true;
        modelList.add(model);
        setAdapter();
    }

    //删除岗位数据
    private void isDelete() {
        //所有item的删除出现
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = true;
        }

        setAdapter();
    }

    //更改岗位数据
    private void isEditing() {
        // The copy is taken before the save so saveData can restore select flags. addAll appends
        // to whatever earlier calls left in the list.
        sizeItemModelList.addAll(modelList);
        //所有item的删除隐藏
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = false;
        }
        //客户端岗位数据进行保存上传
        if (check()) {
            saveData();
        }
    }

    //点击删除图片后岗位数据的变化
    private void dataDelete(SizeItemModel model) {
        // The removal changes only the local lists; the server sees it only through a later save,
        // and a reload brings the item back.
        modelList.remove(model);
        selectList.remove(model);
        setAdapter();
    }


    private boolean check() {
        // A null list is replaced by an empty one, which passes the check.
        if (modelList == null) {
            modelList = new ArrayList<>();
        }

        for (SizeItemModel model : modelList) {
            // Stops at the first position with an empty name, such as the item from isAdd before
            // the user names it.
            if (StringUtil.isEmpty(model.name)) {
                ToastUtil.show("有岗位没有名称!");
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
     * Builds one SizeItemView per position. Its delete callback goes to dataDelete, and text
     * changes are ignored.
     */
    class AddSizeAdapter extends AutoSizeListViewAdapter<SizeItemModel> {

        @Override
        protected View createView(SizeItemModel model) {
            SizeItemView view = new SizeItemView(BaseApplication.getApp(), null, 2L);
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
            // Each reused row is refilled from its current model, so selection and delete flags
            // set above show after setAdapter.
            SizeItemView item = (SizeItemView) view;
            item.setData(model);
        }
    }
}
