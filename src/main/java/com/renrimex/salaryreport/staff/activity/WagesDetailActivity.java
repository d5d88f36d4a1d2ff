/*
 * Shows and edits the per-craft piece rates of a product in one of two modes. In add mode the
 * craft rows, product name and image come in through the intent, and confirming returns the edited
 * rows as the activity result. Otherwise the cutting beds come through the intent, the rows are
 * fetched by the first bed's tailor id, and confirming posts one record per bed per craft row. The
 * shared detailModel.craftList backs the adapter, the running total and both confirm paths, and
 * refresh rebuilds the list after each change to it.
 */
package com.renrimex.salaryreport.staff.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.EmptyView;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.model.GoodsWagesModel;
import com.renrimex.salaryreport.staff.model.WagesDetailModel;
import com.renrimex.salaryreport.staff.model.WagesListModel;
import com.renrimex.salaryreport.staff.view.WagesDetailView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.AutoSizeListView;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.ListToString;
import com.renrimex.utils.SytStringFormatUtil;
import com.renrimex.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工价详情
 */
@ViewMapping(R.layout.activity_wages_detail)
public class WagesDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewMapping(R.id.wages_head_view)
    private ImageView wagesHeadView;//商品头像
    @ViewMapping(R.id.empty_view)
    private EmptyView emptyView;
    @ViewMapping(R.id.tv_wages_name)
    private TextView tvWagesName;//商品名称
    @ViewMapping(R.id.tv_cutting_bed)
    private TextView tvCuttingBed;//分床号
    @ViewMapping(R.id.lv_wages)
    private AutoSizeListView lvWages;
    @ViewMapping(R.id.tv_total_wages)
    private TextView tvTotalWages;//总工资
    @ViewMapping(R.id.ll_affirm)
    private LinearLayout llAffirm;
    @ViewMapping(R.id.btn_affirm)
    private Button btnAffirm;//确认提交

    /**
     * Replaced with a new instance on every refresh, so all rows are rebuilt from craftList.
     */
    private Adapter adapter;
    /**
     * Every row view the current adapter has created, used to find and cancel an open edit across
     * rows. Cleared by refresh because the old views go with the old adapter.
     */
    private List<WagesDetailView> itemViews = new ArrayList<>();
    private List<GoodsWagesModel> wagesModelList = new ArrayList<>();//从上一级页面传递过来的
    private GoodsWagesModel wagesModel = new GoodsWagesModel();//从上一级页面传递过来的
    private WagesDetailModel detailModel = new WagesDetailModel();//从网络接口请求读取
    /**
     * Set by initParams and read when the fetched rows arrive in onLoad.
     */
    private boolean isPrice = false;//分床号大于1，则工价都是0
    private boolean isAddGoods = false;//是否是从加号添加商品跳转过来
    private Long historyId;//历史单号

    @Override
    protected void initViews() {
        super.initViews();

        // The mode flag picks both the data source here and the confirm path in onRightBtnClick.
        isAddGoods = getIntent().getBooleanExtra("isAddGoods", false);
        if (isAddGoods) {
            // In add mode the rows come from the caller and no request is made, so the list can be
            // drawn right away.
            detailModel.craftList = (List<WagesListModel>) getIntent().getSerializableExtra("detailModel");
            //头像商品名称从上一个界面传递过来
            String goodName = getIntent().getStringExtra("goodName");
            String url = getIntent().getStringExtra("url");
            tvWagesName.setText(goodName);
            ImageViewUtil.setScaleUrlGlideRound(wagesHeadView, url);

            // A product added this way has no cutting beds to show.
            tvCuttingBed.setVisibility(View.GONE);

            setTitle("工价编辑");
            setRightBtn("确认修改");

            refresh();
        } else {
            setTitle("工价维护");
            setRightBtn("确认修改");

            // The list stays unset here and is drawn only after the request in onLoad returns.
            initParams();
        }

        btnAffirm.setOnClickListener(this);

        //是否是历史数据过来的
        historyId = getIntent().getLongExtra("historyId", 0L);
        // A nonzero history id blanks the right button text, so a record opened from history has
        // no top confirm action.
        if (historyId != 0 && historyId != null) {
            setRightBtn("");
        }
    }

    private void initParams() {
        //商品的工资
        wagesModelList = (List<GoodsWagesModel>) getIntent().getSerializableExtra("wagesModel");
        if (wagesModelList == null) {
            wagesModelList = new ArrayList<>();
        }
        // With no beds the default wagesModel stays in place, so onLoad still sends a request with
        // its tailorId.
        if (wagesModelList == null || wagesModelList.size() == 0) {
            return;
        }

        // For example, two beds make isPrice true, and every fetched rate is then reset to zero.
        isPrice = wagesModelList.size() > 1;

        wagesModel = wagesModelList.get(0);

        ImageViewUtil.setScaleUrlGlideRound(wagesHeadView, wagesModel.goodsUrl);

        tvWagesName.setText(wagesModel.goodsName);

        String wagesText = ListToString.listToStringWages(wagesModelList);
        tvCuttingBed.setText(String.format("分床号:%s", wagesText));
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Add mode already has its rows from the intent.
        if (isAddGoods) {
            return;
        }

        if (wagesModel != null) {
            showWaiting("");
            // Rates are fetched for the first bed only. With several beds they are zeroed below,
            // and submitWages later copies whatever is entered to every bed.
            StaffManager.getInstance().getCraftPriceList(wagesModel.tailorId, new Action2<String, ResponseDataBody<WagesDetailModel>>() {
                @Override
                public void run(String s, ResponseDataBody<WagesDetailModel> data) {
                    hideWaiting();
                    // On a failed or empty response the waiting dialog closes but nothing is
                    // redrawn.
                    if (data != null && data.getData() != null) {
                        //加载数据
                        detailModel = data.getData();

                        // Gives the adapter, calculate and check a non-null list.
                        if (detailModel.craftList == null) {
                            detailModel.craftList = new ArrayList<>();
                        }

                        //分床号大于1，则工价都是0
                        if (isPrice) {
                            for (WagesListModel model : detailModel.craftList) {
                                model.price = 0;
                            }
                        }

                        //刷新Ui
                        refresh();
                    }
                }
            });
        }
    }

    /**
     * Rebuilds rather than notifies: a fresh adapter drops all recycled views, and the empty view
     * follows the list size. The total is not updated here; that is left to calculate.
     */
    private void refresh() {
        itemViews.clear();
        adapter = new Adapter();
        lvWages.setAdapter(adapter);

        if (detailModel.craftList.size() == 0) {
            emptyView.setProperty("无数据内容", null);
            emptyView.show(null, null);
        } else {
            emptyView.hide();
        }
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();

        // Add mode hands the edited rows back under the same extra key they came in with, instead
        // of posting them.
        if (isAddGoods) {
            if (checkPrice()) {
                Intent intent = new Intent();
                intent.putExtra("detailModel", (Serializable) detailModel.craftList);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // A save is blocked when any bed is finished or there are no craft rows.
            if (check()) {
                submitWages();
            }
        }
    }

    /**
     * Sums every row's price and shows it with the yuan suffix. For rates 1.5 and 2 the total
     * shown is 3.5. It is called after each row edit and each delete.
     */
    private void calculate() {
        double price = 0;
        for (WagesListModel model : detailModel.craftList) {
            price += model.price;
        }
        SytStringFormatUtil.setTextMoney(tvTotalWages, price, "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_affirm:
                // The bottom button confirms as the right button does, in add mode too.
                onRightBtnClick();
                break;
            default:
                break;
        }
    }

    private void submitWages() {
        showWaiting("");
        // Builds the cross product of beds and craft rows: each row is copied once per bed with
        // that bed's tailor id. For example, 2 beds and 3 rows post 6 records with the same
        // prices.
        List<WagesListModel> models = new ArrayList<>();
        for (GoodsWagesModel wages : wagesModelList) {
            for (WagesListModel listModel : detailModel.craftList) {
                // A copy is made instead of editing listModel, so the rows on screen keep their
                // own tailor id.
                WagesListModel addModel = new WagesListModel();
                addModel.main_id = listModel.main_id;
                addModel.info_id = listModel.info_id;
                addModel.craft_id = listModel.craft_id;
                addModel.craft_name = listModel.craft_name;
                addModel.goods_main_id = listModel.goods_main_id;
                addModel.price = listModel.price;
                addModel.tailor_id = wages.tailorId;
                addModel.remark = listModel.remark;

                models.add(addModel);
            }
        }

        String json = ObjectCache.serialization(models);

        StaffManager.getInstance().setAddCraftPrice(json, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean aBoolean, String s) {
                hideWaiting();
                // On failure the screen stays open with the entered rates, so confirming can be
                // tried again.
                if (aBoolean) {
                    finish();
                }
            }
        });
    }

    /**
     * 工价是否有为0的
     */
    private boolean checkPrice() {
        // Stops at the first zero rate and names its craft in the toast, so only one missing rate
        // is reported at a time.
        for (WagesListModel model : detailModel.craftList) {
            if (model.price == 0) {
                ToastUtil.show(String.format("请输入%s的工价", model.craft_name));
                return false;
            }
        }

        return true;
    }

    private boolean check() {
        // A status of 3 or above on any bed blocks the whole save. This is checked before the row
        // count.
        for (int i = 0; i < wagesModelList.size(); i++) {
            //修改，如果该床完工了的话，工价不能够操作了
            if (wagesModelList.get(i).status >= 3) {
                ToastUtil.show("该床已完工，工价无法修改！");
                return false;
            }
        }

        if (detailModel.craftList == null || detailModel.craftList.size() <= 0) {
            ToastUtil.show("没有工种!");
            return false;
        }

        return true;
    }

    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        return new View[]{llAffirm};
    }

    /**
     * Binds craftList rows to WagesDetailView rows. It reads the activity's list directly, so each
     * change to craftList must be followed by refresh.
     */
    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return detailModel.craftList.size();
        }

        @Override
        public Object getItem(int i) {
            return detailModel.craftList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, so ids shift when a row is deleted.
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            View convert;
            // Listeners are attached only when a row view is first created. Recycled views keep
            // them and just get new data at the bottom.
            if (convertView == null) {
                final WagesDetailView itemView = new WagesDetailView(getApplicationContext(), null);
                convert = itemView;
                itemView.setTopLineVisibility(false);
                itemView.setBottomLineVisibility(false);
                itemView.setEditButtons(new String[]{"删除"}, i);
                itemView.setEditable(false);
                itemView.setListener(new GpMiscListViewItem.GpMiscListViewItemListener<WagesListModel>() {
                    @Override
                    public void onClick(WagesListModel wagesListModel) {

                    }

                    @Override
                    public void onLongClick(WagesListModel wagesListModel) {

                    }

                    // The delete command closes any open edit, then removes the row's model,
                    // recomputes the total and rebuilds the list.
                    @Override
                    public void onCmd(int i, WagesListModel model, int j) {
                        if (hasEditing()) {
                            cancelEditing();
                        }
                        detailModel.craftList.remove(model);

                        calculate();

                        refresh();
                    }

                    // While any row is in edit state the touch is consumed to close it, so a tap
                    // elsewhere only cancels the edit.
                    @Override
                    public boolean canTouch(GpMiscListViewItem item) {
                        if (hasEditing()) {
                            cancelEditing();
                            return false;
                        }
                        return true;
                    }
                });

                itemView.setListenerd(new WagesDetailView.WagesDetailViewListener() {
                    @Override
                    public void onChanged() {
                        calculate();
                    }
                });
                // Recorded so hasEditing and cancelEditing can reach every row, not just the one
                // touched.
                itemViews.add(itemView);
            } else {
                convert = convertView;
            }

            final WagesDetailView wagesDetailView = (WagesDetailView) convert;
            // Runs for new and recycled views alike, rebinding the view to the row at position i.
            wagesDetailView.setData(detailModel.craftList.get(i), i);
            return convert;
        }

        boolean hasEditing() {
            for (WagesDetailView itemView : itemViews) {
                if (itemView.isEditing()) {
                    return true;
                }
            }
            return false;
        }

        void cancelEditing() {
            for (WagesDetailView itemView : itemViews) {
                if (itemView.isEditing()) {
                    itemView.cancelEditing();
                }
            }
        }
    }
}
