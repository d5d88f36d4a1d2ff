/*
 * Lets the user edit the label directory fetched from the server and then submit the whole list
 * back. initViews starts the load. When it succeeds, the entries go into modelList, every one is
 * flagged deletable and editable, and they appear in a GridView through AddSizeAdapter. The add
 * button appends blank entries, and a tap from a row's SizeItemView removes that entry; each
 * change passes through setAdapter, which also shows or hides the empty view. The confirm button
 * copies ids and names into the craft fields, rejects any nameless entry, and sends the serialized
 * list through GoodsManager, closing the screen only when no error message comes back.
 */
package com.renrimex.salaryreport.directory.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The same layout is used by the size and craft screens; initViews retitles the add button and
 * hides the title text and edit button.
 */
@ViewMapping(R.layout.activity_add_size)
public class EditLabelActivity extends BaseActivity implements View.OnClickListener {

    @ViewMapping(R.id.view_size)
    private GridView viewSize;
    @ViewMapping(R.id.view_bottom)
    private RelativeLayout viewBottom;
    @ViewMapping(R.id.btn_add_size)
    private Button btnAddSize;
    @ViewMapping(R.id.empty_view)
    private EmptyView emptyView;
    @ViewMapping(R.id.tv_title)
    private TextView tvTitle;
    @ViewMapping(R.id.btn_edit_size)
    private Button btnEditSize;
    /**
     * Created lazily by the first setAdapter call and bound to modelList at that moment.
     */
    private AddSizeAdapter adapter;
    /**
     * Only mutated, never replaced, in this class (the load clears and refills it), so after the
     * first bind setAdapter just notifies the adapter instead of handing it a new list.
     */
    private List<SizeItemModel> modelList = new ArrayList<>();
    private List<SizeItemModel> sizeItemModelList = new ArrayList<>();
    /**
     * Holds the most recently added blank entry; each isAdd call overwrites it.
     */
    private SizeItemModel model;
    @ViewMapping(R.id.btn_editing_size)
    private Button btnEditingSize;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("标签目录");
        setRightBtn("确定");
        btnAddSize.setText("添加目录");
        // The load is asynchronous, so the listener and visibility changes below take effect
        // before data arrives, and entries can be added while it is still in flight.
        initData();
        tvTitle.setVisibility(View.GONE);
        btnAddSize.setOnClickListener(this);
        btnEditSize.setVisibility(View.GONE);
        btnAddSize.setVisibility(View.VISIBLE);
    }

    /**
     * The first call creates the adapter and binds the grid; later calls only signal that the same
     * list changed.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new AddSizeAdapter();
            adapter.setData(modelList);
            viewSize.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // This runs after every change, so deleting the last entry or receiving an empty list
        // brings back the no-data message, and the next add hides it.
        if (modelList.size() == 0) {
            emptyView.setProperty("无数据内容", null);
            emptyView.show(null, null);
        } else {
            emptyView.hide();
        }
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // The copy runs before validation, so even a press that check rejects leaves craft_id and
        // craft_name updated on every entry.
        for (SizeItemModel sizeItemModel : modelList) {
            sizeItemModel.craft_id = sizeItemModel.serial_id;
            sizeItemModel.craft_name = sizeItemModel.name;
        }
        sizeItemModelList.addAll(modelList);
        // A freshly added entry has an empty name, so saving stays blocked until the user types a
        // name into each one.
        if (check()) {
            saveData();
        }
    }

    private void saveData() {
        showWaiting("");
        // Sends the full serialized list rather than just the changes. A null message means
        // success and closes the screen; any message keeps the screen open and redraws the grid
        // from the unchanged list.
        GoodsManager.getInstance().setAddClassfy(ObjectCache.serialization(modelList), new Action2<String, ResponseDataBody<List<SizeItemModel>>>() {
            @Override
            public void run(String message, ResponseDataBody<List<SizeItemModel>> listResponseDataBody) {
                hideWaiting();
                if (message == null) {
                    finish();
                } else {
                    setAdapter();
                }
            }
        });
    }

    private void initData() {
        showWaiting("");
        // Fetches the label list; the result and any error arrive through the ApiSubscriber
        // callbacks, and the subscription is handed to addSubscription.
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).getClassfyLists().compose(DefaultTransformer.<ResponseDataBody<List<SizeItemModel>>>create()).subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
            @Override
            protected void callback(ResponseDataBody<List<SizeItemModel>> data) {
                hideWaiting();
                // Replaces the contents of the initial list in place. If no entry was added before
                // the load finished, the adapter is first bound here, through isDelete.
                modelList.clear();
                modelList.addAll(data.getData());
                // Flags every loaded entry, then calls setAdapter, which refreshes the grid and
                // the empty view.
                isDelete();
            }

            @Override
            protected void callbackError(String message) {
                hideWaiting();
                // On failure the empty view shows the error message, and the grid keeps whatever
                // it already held.
                emptyView.setProperty(message, null);
                emptyView.show(null, null);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // The add button is the only view this listener is registered on.
        switch (v.getId()) {
            case R.id.btn_add_size:
                isAdd();
                break;
        }
    }

    /**
     * Appends a blank entry flagged deletable and editable. For example, three loaded entries
     * become four, and the fourth has name "" until the user edits it.
     */
    private void isAdd() {
        model = new SizeItemModel();
        model.isDelete = true;
        model.name = "";
        model.isAdd = true;
        modelList.add(model);
        setAdapter();
    }

    // Puts every item into deletable, editable mode
    private void isDelete() {
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = true;
            modelList.get(i).isAdd = true;
        }
        setAdapter();
    }

    /**
     * Clears whichever view holds focus in the window before the row disappears;
     * List.remove(Object) then drops the first element equal to the given model, and the grid is
     * refreshed.
     */
    private void dataDelete(SizeItemModel model) {
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        modelList.remove(model);
        setAdapter();
    }

    /**
     * Stops at the first entry whose name StringUtil.isEmpty flags, shows a toast and returns
     * false. An empty list passes, because the loop never runs.
     */
    private boolean check() {
        if (modelList == null) {
            modelList = new ArrayList<>();
        }
        for (SizeItemModel craft : modelList) {
            if (StringUtil.isEmpty(craft.name)) {
                ToastUtil.show("有标签没有名称!");
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one SizeItemView per entry; createView makes the view and wires its listener, and
     * bindView fills it with an item.
     */
    class AddSizeAdapter extends AutoSizeListViewAdapter<SizeItemModel> {
        @Override
        protected View createView(SizeItemModel itemBean) {
            // The third argument, 4, is passed through as is; the size and craft screens pass 0
            // and 3.
            SizeItemView sizeItemView = new SizeItemView(BaseApplication.getApp(), null, 4);
            sizeItemView.setListener(new SizeItemView.SizeItemViewListener() {
                @Override
                public void onTextChanged() {

                }

                @Override
                public void onItemClick(SizeItemModel itemModel) {
                    // Deletion is unconditional on this screen; any tapped entry is removed.
                    dataDelete(itemModel);
                }
            });
            return sizeItemView;
        }

        /**
         * createView here only ever builds SizeItemView instances, and this cast relies on that.
         */
        @Override
        protected void bindView(View convertView, SizeItemModel item) {
            ((SizeItemView) convertView).setData(item);
        }
    }

    /**
     * Names the bottom bar as the only view in the array for BaseActivity's keyboard-display hook.
     */
    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        return new View[]{viewBottom};
    }
}
