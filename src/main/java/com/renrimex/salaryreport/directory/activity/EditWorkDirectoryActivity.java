/*
 * Lets the user edit the craft directory fetched from the server and submit the whole list back.
 * modelList starts as an empty list, and the load callback replaces it with the server's list. If
 * the adapter already exists, the callback hands it the new list itself, because setAdapter here
 * only notifies an existing adapter. After that, every entry is flagged deletable and editable and
 * the grid is refreshed. The add button appends blank entries, and a row tap removes its entry
 * unless that entry carries the protected cutting name. Confirm copies ids and names into the
 * craft fields, rejects nameless entries, and posts the serialized list, closing the screen on
 * success and redrawing it on error.
 */
package com.renrimex.salaryreport.directory.activity;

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
public class EditWorkDirectoryActivity extends BaseActivity implements View.OnClickListener {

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
    private AddSizeAdapter adapter;
    /**
     * Starts as an empty list so adds made before the load finishes have a target; the load
     * callback then replaces the object.
     */
    private List<SizeItemModel> modelList = new ArrayList<>();
    private List<SizeItemModel> sizeItemModelList = new ArrayList<>();
    private SizeItemModel model;
    @ViewMapping(R.id.btn_editing_size)
    private Button btnEditingSize;

    @Override
    protected void initViews() {
        super.initViews();
        // Retitles the shared layout and, below, relabels its add button for directory entries.
        setTitle("工种目录");
        setRightBtn("确定");
        btnAddSize.setText("添加目录");
        initData();

        tvTitle.setVisibility(View.GONE);
        btnAddSize.setOnClickListener(this);
        btnEditSize.setVisibility(View.GONE);
        btnAddSize.setVisibility(View.VISIBLE);
    }

    /**
     * Creates and binds the adapter once, then only notifies it; a swapped list is handed over by
     * initData instead of here.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new AddSizeAdapter();
            adapter.setData(modelList);
            viewSize.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // An empty list, for example after deleting every removable entry, shows the no-data
        // message.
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
        // This copy runs before check, so even a rejected press leaves craft_id and craft_name
        // overwritten on each entry.
        for (SizeItemModel sizeItemModel : modelList) {
            sizeItemModel.craft_id = sizeItemModel.serial_id;
            sizeItemModel.craft_name = sizeItemModel.name;
        }
        sizeItemModelList.addAll(modelList);
        // Posting only happens once every entry, including newly added blanks, has a non-empty
        // name.
        if (check()) {
            saveData();
        }
    }

    private void saveData() {
        showWaiting("");
        // Sends the whole serialized list through getAddCraft. Success closes the screen; an error
        // hides the waiting indicator and redraws the list unchanged.
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).getAddCraft(ObjectCache.serialization(modelList)).compose(DefaultTransformer.<ResponseDataBody<List<SizeItemModel>>>create()).subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
            @Override
            protected void callback(ResponseDataBody<List<SizeItemModel>> data) {
                hideWaiting();
                finish();
            }

            @Override
            protected void callbackError(String message) {
                hideWaiting();
                setAdapter();
            }
        }));
    }

    private void initData() {
        showWaiting("");
        // Fetches the craft list, with the subscription handed to addSubscription.
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).getCraftlists().compose(DefaultTransformer.<ResponseDataBody<List<SizeItemModel>>>create()).subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
            @Override
            protected void callback(ResponseDataBody<List<SizeItemModel>> data) {
                hideWaiting();
                // Replacing the list drops any entries added before the load finished. An adapter
                // created by one of those adds still points at the old list, so it is given the
                // new one here before isDelete triggers a notify.
                modelList = data.getData();
                if (adapter != null) {
                    adapter.setData(modelList);
                }
                isDelete();
            }

            @Override
            protected void callbackError(String message) {
                hideWaiting();
                // On failure the error message is shown in the empty view, and the grid keeps its
                // current entries.
                emptyView.setProperty(message, null);
                emptyView.show(null, null);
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

    /**
     * Appends a blank, deletable, editable entry. For example, four entries become five, and the
     * fifth has name "" until it is edited.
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
        // Flags every entry so its row offers deletion and editing, then redraws.
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).isDelete = true;
            modelList.get(i).isAdd = true;
        }
        setAdapter();
    }

    /**
     * Releases focus held by any view before the row goes, then removes the first element equal to
     * the model and redraws.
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
     * Returns false at the first entry whose name StringUtil.isEmpty flags, after a toast; an
     * empty or null list passes.
     */
    private boolean check() {
        if (modelList == null) {
            modelList = new ArrayList<>();
        }
        for (SizeItemModel craft : modelList) {
            if (StringUtil.isEmpty(craft.name)) {
                ToastUtil.show("有工种没有名称!");
                return false;
            }
        }
        return true;
    }

    class AddSizeAdapter extends AutoSizeListViewAdapter<SizeItemModel> {
        @Override
        protected View createView(SizeItemModel itemBean) {
            // The third argument is 3 here, while the label and size screens pass 4 and 0.
            SizeItemView sizeItemView = new SizeItemView(BaseApplication.getApp(), null, 3);
            sizeItemView.setListener(new SizeItemView.SizeItemViewListener() {
                @Override
                public void onTextChanged() {

                }

                @Override
                public void onItemClick(SizeItemModel itemModel) {

                    // The cutting craft must always exist
                    if (!itemModel.name.equals("裁剪")) {
                        // The comparison uses the entry's name field when the tap arrives; a fresh
                        // blank entry named "" is not equal to it and is removed.
                        dataDelete(itemModel);
                    } else {
                        // The list is left unchanged and the user is told this craft cannot be
                        // deleted.
                        ToastUtil.show("裁剪工种无法删除！");
                    }

                }
            });
            return sizeItemView;
        }

        /**
         * createView only builds SizeItemView instances, and this cast relies on that.
         */
        @Override
        protected void bindView(View convertView, SizeItemModel item) {
            ((SizeItemView) convertView).setData(item);
        }
    }

    /**
     * Supplies the bottom bar as the single view for BaseActivity's keyboard-display hook.
     */
    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        return new View[]{viewBottom};
    }
}
