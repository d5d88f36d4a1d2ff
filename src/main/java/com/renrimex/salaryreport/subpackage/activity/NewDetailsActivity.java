/*
 * Shows the sub-packages of one cut task, passed in under the intent key "tailor", and lets the
 * user search, sort, select, print and merge them. getItemData clears both lists and the
 * selection, then fills detailsList from SubpackageManager.getCutList using the search text, the
 * sort flag and the task id. Each row view reports check changes to updata, which toggles the row
 * in pitchsList, syncs the select-all box and recomputes the total. checkAll does the same for
 * every row at once. Print hands pitchsList to EncodeActivity; merge sends it to the server and
 * reloads on success.
 */
package com.renrimex.salaryreport.subpackage.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.SearchTextView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.manage.model.ShoesStatisticsModel;
import com.renrimex.salaryreport.my.activity.EncodeActivity;
import com.renrimex.salaryreport.subpackage.SubpackageManager;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.salaryreport.subpackage.view.NewDetailsView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ListToString;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.activity_new_details)
public class NewDetailsActivity extends BaseActivity implements View.OnClickListener {
    @ViewMapping(R.id.view_details)
    private ListView viewDetails;
    @ViewMapping(R.id.rl_style)
    private RelativeLayout rlStyle;
    @ViewMapping(R.id.tv_style_name)
    private TextView tvStyleName;
    @ViewMapping(R.id.tv_total)
    private TextView tvTotal;
    @ViewMapping(R.id.btn_print)
    private Button btnPrint;
    @ViewMapping(R.id.btn_merge)
    private Button btnMerge;
    @ViewMapping(R.id.ll_bottom)
    private LinearLayout llBottom;
    @ViewMapping(R.id.ll_contract_status)
    private LinearLayout llContractStatus;
    @ViewMapping(R.id.tv_contract_status)
    private TextView tvContractStatus;
    @ViewMapping(R.id.search_text_view)
    private SearchTextView searchTextView;
    @ViewMapping(R.id.cb_check_all)
    private CheckBox cbCheckAll;

    /**
     * Null when the intent has no "tailor" extra; getItemData then shows an error toast and loads
     * nothing.
     */
    private TailorModel getModel; // 接受的裁床任务model
    private List<SizeEditAModel> detailsList; // 明细数据源列表
    /**
     * The checked subset of detailsList, matched by subpk_id in updata and rebuilt wholesale in
     * checkAll.
     */
    private List<SizeEditAModel> pitchsList; // 选中的数据列表
    private Adapter adapter;
    /**
     * Trimmed search text sent as the name filter; empty until the user types.
     */
    private String edtName = "";
    /** 排序方式，在 0 与 1 之间切换 */
    private long storRank = 0;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("分包");
        detailsList = new ArrayList<>();
        pitchsList = new ArrayList<>();
        rlStyle.setOnClickListener(this);
        btnPrint.setOnClickListener(this);
        btnMerge.setOnClickListener(this);
        llContractStatus.setOnClickListener(this);
        // This also fires when getItemData and updata call setChecked in code; checkAll's size
        // checks make those calls change nothing when the lists already agree.
        cbCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no rows the adapter may not exist yet, and checkAll would call
                // notifyDataSetChanged on it, so nothing is done.
                if (detailsList == null || detailsList.size() <= 0)
                    return;
                checkAll(isChecked);
            }
        });
        searchTextView.setHint("支持商品名、包号查询");
        searchTextView.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                // Each text change hides the keyboard and reloads from the server with the trimmed
                // text.
                UIUtil.hideKeyboard(SytActivityManager.lastOrDefault());
                edtName = text.trim();
                getItemData();
            }
        });
        // Read after the listeners are set and before the first load; without it the plain title
        // set above stays.
        getModel = (TailorModel) getIntent().getSerializableExtra("tailor");
        if (getModel != null) {
            setTitle(getModel.goods_name + "的分包");
        }
        getItemData();
    }

    /**
     * 获取数据
     */
    private void getItemData() {
        if (getModel == null) {
            ToastUtil.show("该包为错误包，请联系工资计件客户进行排查，给你带来的不便敬请谅解");
            return;
        }
        // Rows and selection are cleared and the list redrawn before the request, so stale rows
        // vanish at once; setChecked(false) then hits the select-all listener's empty-list guard.
        detailsList.clear();
        pitchsList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        cbCheckAll.setChecked(false);
        // With the empty list this shows zero packages and zero pieces until the user selects
        // rows.
        updateTotalNum(pitchsList);
        showWaiting("");
        // storRank is sent as the status argument and the task's tailor_id as the id.
        SubpackageManager.getInstance().getCutList(edtName, storRank, getModel.tailor_id, new Action2<String, ResponseDataBody<ShoesStatisticsModel>>() {
            @Override
            public void run(String error, ResponseDataBody<ShoesStatisticsModel> datas) {
                hideWaiting();
                // An error (null response) or a response with no rows disables select-all, and
                // detailsList stays empty from the clear above.
                if (datas != null) {
                    if (datas.getData() != null && datas.getData().subpacks != null && datas.getData().subpacks.size() > 0) {
                        cbCheckAll.setEnabled(true);
                        detailsList.addAll(datas.getData().subpacks);
                        setAdapter();
                    } else
                        cbCheckAll.setEnabled(false);
                } else
                    cbCheckAll.setEnabled(false);
            }
        });
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The adapter is created only when rows first arrive, so it stays null until a load
        // returns data.
        if (adapter == null) {
            adapter = new Adapter();
            viewDetails.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

    /**
     * 数据处理
     */
    private void updata(SizeEditAModel pitch) {
        // Toggles one row: if an entry with the same subpk_id is already selected it is removed,
        // otherwise it is added; e.g. selected ids 5 and 9, toggling 9 leaves only 5.
        boolean isExist = false;// 判断数据是否存在
        int index = 0;// 数据索引
        for (int i = 0; i < pitchsList.size(); i++) {
            if (pitch.subpk_id == pitchsList.get(i).subpk_id) {
                isExist = true;
                index = i;
            }
        }
        if (isExist)
            pitchsList.remove(index);
        else
            pitchsList.add(pitch);
        // Compares counts only: checking the last of 3 rows gives 3 == 3 and ticks select-all,
        // which reaches checkAll(true) and only redraws; unchecking one of 3 selected unticks it,
        // and checkAll(false) sees 2 != 3 and keeps the other two.
        if (pitchsList.size() == detailsList.size())
            cbCheckAll.setChecked(true);
        else
            cbCheckAll.setChecked(false);
        updateTotalNum(pitchsList);
    }

    /**
     * 全选
     */
    private void checkAll(boolean isCheckAll) {
        // Sets isChecked on every model so the rebuilt row views show the new state; the size
        // checks skip this when the selection already matches, as with the calls from updata.
        if (isCheckAll) {
            if (pitchsList.size() != detailsList.size()) {
                for (SizeEditAModel pitch : detailsList)
                    pitch.isChecked = true;
                pitchsList.clear();
                pitchsList.addAll(detailsList);
            }
        } else {
            if (pitchsList.size() == detailsList.size()) {
                for (SizeEditAModel pitch : detailsList)
                    pitch.isChecked = false;
                pitchsList.clear();
            }
        }
        updateTotalNum(pitchsList);
        // Rows are rebuilt from their models, so this redraw updates every check mark at once.
        adapter.notifyDataSetChanged();
    }

    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return detailsList.size();
        }

        @Override
        public Object getItem(int i) {
            return detailsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call builds a new NewDetailsView and ignores the recycled view passed in, so
            // each row is drawn fresh from the model given to setData.
            NewDetailsView detailsView = new NewDetailsView(BaseApplication.getApp(), null);
            detailsView.setListener(new NewDetailsView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChangeDetails(SizeEditAModel pitch) {
                    updata(pitch);
                }
            });
            detailsView.setData(detailsList.get(i));
            return detailsView;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_print://生成二维码
                // Printing needs at least one selected row.
                if (pitchsList.size() <= 0) {
                    ToastUtil.show("请选择需要打印的内容");
                    return;
                }
                // The goods label joins goods_name, cut_num and all_cut_num with hyphens, e.g. X,
                // 2 and 5 give X-2-5.
                SytActivityManager.startNew(EncodeActivity.class, "pitch", pitchsList, "goodsName", getModel.goods_name + "-" + getModel.cut_num + "-" + getModel.all_cut_num);
                break;
            case R.id.btn_merge:
                // Merging needs at least two selected rows, which check() enforces.
                if (check())
                    setMergeTailor();
                break;

            case R.id.ll_contract_status:
                // Flips storRank between 0 and 1 and swaps the arrow icon, then reloads so the
                // rows come back in the new order.
                if (storRank == 0) {
                    UIUtil.setCompoundDrawables(tvContractStatus, null, null, R.mipmap.icon_subcontract_ascending, null);
                    storRank = 1;
                } else {
                    UIUtil.setCompoundDrawables(tvContractStatus, null, null, R.mipmap.icon_subcontract_down, null);
                    storRank = 0;
                }
                getItemData();
                break;
            default:
                break;
        }
    }

    /**
     * 合并接口
     */
    private void setMergeTailor() {
        showWaiting("");
        // The selected rows are joined into one string by ListToString.listToStringEdit; on
        // failure only the waiting indicator is hidden and the selection is kept.
        SubpackageManager.getInstance().setMergeTailor(ListToString.listToStringEdit(pitchsList), new Action2<Boolean, String>() {
            @Override
            public void run(Boolean success, String msg) {
                hideWaiting();
                // Reloading also clears the selection and the total.
                if (success)
                    getItemData();
            }
        });
    }

    /**
     * 刷新不同包数和总数量显示
     */
    private void updateTotalNum(List<SizeEditAModel> data) {
        // Sums quentity over the given rows in a long; e.g. two selected packages of 12 and 8
        // pieces show 2 packages and 20 pieces.
        long totalNum = 0;
        for (int i = 0; i < data.size(); i++) {
            totalNum += data.get(i).quentity;
        }
        String str = "合计：" + data.size() + "包 / " + totalNum + "件";
        tvTotal.setText(str);
    }

    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        // The bottom bar is hidden while the keyboard is shown.
        return new View[]{llBottom};
    }

    /**
     * 检查是否选中了多于一条
     */
    private boolean check() {
        // With zero or one selected row a toast asks for a selection and false is returned.
        boolean isResult = true;
        if (pitchsList == null || pitchsList.size() <= 1) {
            ToastUtil.show("请选择要合并的条数");
            isResult = false;
        }
        return isResult;
    }
}
