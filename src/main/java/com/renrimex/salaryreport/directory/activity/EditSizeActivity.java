/*
 * Lets the user edit the size list fetched from the server and submit the whole list back.
 * modelList is created in initViews before the load starts. When the load succeeds, it replaces
 * that list with the server's list, flags every entry deletable and editable, and binds it to the
 * GridView. Because the list object can be swapped, setAdapter passes modelList to the adapter on
 * every call rather than only notifying it. The add button appends blank entries, and a row tap
 * removes its entry. Confirm copies ids and names into the craft fields, rejects nameless entries,
 * and posts the serialized list, closing the screen on success and redrawing it on error.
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
public class EditSizeActivity extends BaseActivity implements View.OnClickListener {

    @ViewMapping(R.id.view_size)
    private GridView viewSize;
    @ViewMapping(R.id.view_bottom)
    private RelativeLayout viewBottom;
    @ViewMapping(R.id.btn_add_size)
    private Button btnAddSize;
    @ViewMapping(R.id.empty_view)
    private EmptyView emptyView;
    @ViewMapping(R.id.tv_title)
    private TextView tv_title;
    @ViewMapping(R.id.btn_edit_size)
    private Button btnEditSize;
    private AddSizeAdapter adapter;
    /**
     * Not initialized at its declaration. initViews creates it, and the load callback later
     * replaces it with the server's list.
     */
    private List<SizeItemModel> modelList;
    private List<SizeItemModel> sizeItemModelList = new ArrayList<>();
    private SizeItemModel model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This must run before initData and before the add listener is set, since isAdd,
        // setAdapter and check all dereference modelList.
        modelList = new ArrayList<>();
        setTitle("编辑尺码");
        setRightBtn("确定");
        initData();

        tv_title.setVisibility(View.GONE);
        btnAddSize.setOnClickListener(this);
        btnEditSize.setVisibility(View.GONE);
        btnAddSize.setVisibility(View.VISIBLE);
    }

    /**
     * After the load swaps modelList, an adapter created earlier by an add would still hold the
     * old list, so setData is called on every pass, not only at creation.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new AddSizeAdapter();
            adapter.setData(modelList);
            viewSize.setAdapter(adapter);
        } else {
            adapter.setData(modelList);
        }
        // A zero-size list, such as after deleting the last entry, shows the no-data message;
        // anything else hides it.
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
        // The copy happens before validation, so a rejected press still updates craft_id and
        // craft_name on every entry.
        for (SizeItemModel sizeItemModel : modelList) {
            sizeItemModel.craft_id = sizeItemModel.serial_id;
            sizeItemModel.craft_name = sizeItemModel.name;
        }
        sizeItemModelList.addAll(modelList);
        // Blank entries from the add button fail this check until they are named, so nothing is
        // posted while one is empty.
        if (check()) {
            saveData();
        }
    }

    private void saveData() {
        showWaiting("");
        // Posts the full serialized list through getAddSize. Success closes the screen whatever
        // data comes back; an error only hides the waiting indicator and redraws the current list.
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).getAddSize(ObjectCache.serialization(modelList)).compose(DefaultTransformer.<ResponseDataBody<List<SizeItemModel>>>create()).subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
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
        // Fetches the size list; the subscription is handed to addSubscription, and results arrive
        // in the callbacks below.
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).getSizeLists().compose(DefaultTransformer.<ResponseDataBody<List<SizeItemModel>>>create()).subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
            @Override
            protected void callback(ResponseDataBody<List<SizeItemModel>> data) {
                hideWaiting();
                // The list is replaced, not refilled, so entries added before the load finished
                // are dropped; isDelete then flags the new entries, and setAdapter hands the new
                // list to the adapter.
                modelList = data.getData();
                isDelete();
            }

            @Override
            protected void callbackError(String message) {
                hideWaiting();
                // On failure the empty view shows the error message, and modelList keeps the list
                // created in initViews.
                emptyView.setProperty(message, null);
                emptyView.show(null, null);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // The add button is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.btn_add_size:
                isAdd();
                break;
        }
    }

    /**
     * Appends a blank, deletable, editable entry. For example, two entries become three, and the
     * new one has name "" until the user edits it.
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
     * Drops focus from whichever view holds it before the row is removed; List.remove(Object)
     * removes the first element equal to the model, and setAdapter redraws.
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
     * The null guard turns a missing list into an empty one, which passes. Otherwise the first
     * entry with an empty name triggers a toast and a false result.
     */
    private boolean check() {
        if (modelList == null) {
            modelList = new ArrayList<>();
        }
        for (SizeItemModel craft : modelList) {
            if (StringUtil.isEmpty(craft.name)) {
                ToastUtil.show("有尺码没有名称!");
                return false;
            }
        }
        return true;
    }

    class AddSizeAdapter extends AutoSizeListViewAdapter<SizeItemModel> {
        @Override
        protected View createView(final SizeItemModel itemBean) {
            // The third argument is 0 here, while the label and craft screens pass 4 and 3.
            SizeItemView sizeItemView = new SizeItemView(BaseApplication.getApp(), null, 0);
            sizeItemView.setListener(new SizeItemView.SizeItemViewListener() {
                @Override
                public void onTextChanged() {

                }

                @Override
                public void onItemClick(SizeItemModel itemModel) {
                    // Any tapped entry is removed; this screen has no protected names.
                    dataDelete(itemModel);
                }
            });
            return sizeItemView;
        }

        /**
         * createView only builds SizeItemView instances, and this cast depends on that.
         */
        @Override
        protected void bindView(View convertView, SizeItemModel item) {
            ((SizeItemView) convertView).setData(item);
        }
    }

    /**
     * Returns the bottom bar as the single view for BaseActivity's keyboard-display hook.
     */
    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        return new View[]{viewBottom};
    }
}
