/*
 * Lists the sub-packages of one cutting record and lets the user pick rows to send to
 * EncodeActivity for printing. The record comes from the "tailor" intent extra. getItemData
 * empties both lists and then refills detailsList from SubpackageManager.getCutList, filtered by
 * the search text and ordered by the sort flag, and the adapter draws those rows. A tap on a row
 * goes through updata and the check-all box goes through checkAll; both keep pitchsList as the
 * selected subset of detailsList. initViews creates the lists, so it must run before getItemData
 * or any listener fires.
 */
package com.renrimex.salaryreport.my.activity;

import android.os.Bundle;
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
import com.renrimex.salaryreport.subpackage.SubpackageManager;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.salaryreport.subpackage.view.NewDetailsView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.activity_printing_process)
public class PrintingProcessActivity extends BaseActivity implements View.OnClickListener {

    @ViewMapping(R.id.search_text_view)
    private SearchTextView searchTextView;
    @ViewMapping(R.id.rl_style)
    private RelativeLayout rlStyle;
    @ViewMapping(R.id.tv_style_name)
    private TextView tvStyleName;
    @ViewMapping(R.id.ll_contract_status)
    private LinearLayout llContractStatus;
    @ViewMapping(R.id.tv_contract_status)
    private TextView tvContractStatus;
    @ViewMapping(R.id.view_print)
    private ListView viewPrint;
    @ViewMapping(R.id.cb_check_all)
    private CheckBox cbCheckAll;
    @ViewMapping(R.id.btn_print)
    private  Button btnPrint;
    @ViewMapping(R.id.rl_bottom)
    private RelativeLayout rlBottom;

    /**
     * Cutting record from the "tailor" extra. Its tailor_id keys the server query and its names
     * build the print label. When it is null, getItemData only shows an error toast.
     */
    private TailorModel getModel;
    /**
     * Rows shown in the list. Only the getCutList callback fills it, and checkAll and updata
     * compare its size with pitchsList.
     */
    private List<SizeEditAModel> detailsList;
    /**
     * Rows selected for printing, a subset of detailsList matched by subpk_id.
     */
    private List<SizeEditAModel> pitchsList;
    /**
     * Trimmed search text from searchTextView, sent as the name filter on each load.
     */
    private String edtName = "";
    /**
     * Sort flag passed to getCutList, switched between 0 and 1 by ll_contract_status.
     */
    private long storRank = 0;
    /**
     * Created on the first non-empty result; later loads only notify it.
     */
    private PrintingProcessActivity.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("打印");
        detailsList=new ArrayList<>();
        pitchsList=new ArrayList<>();
        rlStyle.setOnClickListener(this);
        btnPrint.setOnClickListener(this);
        llContractStatus.setOnClickListener(this);

        // This runs for taps and also for the setChecked calls in getItemData and updata. The size
        // check stops checkAll, which calls the adapter, from running on an empty list. An empty
        // list is also the only state in which adapter can still be null.
        cbCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(detailsList!=null&&detailsList.size()>0){
                    checkAll(isChecked);
                }
            }
        });

        searchTextView.setHint("支持商品名、包号查询");
        // Each search hides the keyboard and reloads from the server with the trimmed text.
        searchTextView.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                UIUtil.hideKeyboard(SytActivityManager.lastOrDefault());
                edtName=text.trim();
                getItemData();
            }
        });
        getModel= (TailorModel) getIntent().getSerializableExtra("tailor");
        getItemData();

    }

    private void getItemData() {
        if(getModel==null){
            ToastUtil.show("该包为错误包，请联系工资计件客户进行排查，给你带来的不便敬请谅解");
        }else{
            // Both lists are emptied and the view refreshed before the request, so old rows and
            // selections never mix with new results. Unchecking the box here reaches checkAll's
            // size guard, which skips the work because detailsList is now empty.
            detailsList.clear();
            pitchsList.clear();
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
            cbCheckAll.setChecked(false);
            showWaiting("");
            SubpackageManager.getInstance().getCutList(edtName, storRank, getModel.tailor_id, new Action2<String, ResponseDataBody<ShoesStatisticsModel>>() {
                @Override
                public void run(String key, ResponseDataBody<ShoesStatisticsModel> value) {
                    hideWaiting();
                    // A null body or an empty subpacks list leaves the list empty and disables the
                    // check-all box, so it cannot be ticked with nothing to select.
                    if(value!=null){
                        if(value.getData()!=null&&value.getData().subpacks!=null&&value.getData().subpacks.size()>0){
                            cbCheckAll.setEnabled(true);
                            detailsList.addAll(value.getData().subpacks);
                            setAdapter();
                        }else{
                            cbCheckAll.setEnabled(false);
                        }
                    }else{
                        cbCheckAll.setEnabled(false);
                    }
                }
            });
        }
    }
    /**
     * Toggles one row in pitchsList by subpk_id: a row already present is removed, an absent one
     * is added, and then the check-all box is synced. With 3 rows and 2 picked, ticking the third
     * makes both sizes 3, so the box becomes checked and checkAll(true) finds equal sizes and
     * changes nothing.
     */
    private void updata(SizeEditAModel model){
        boolean isContain=false;
        int deletePosition = 0;
        // The loop scans the whole list, so if an id appears twice, the last matching index is the
        // one removed.
        for(int i=0;i<pitchsList.size();i++){
           if(model.subpk_id==pitchsList.get(i).subpk_id){
               isContain=true;
               deletePosition = i;
           }
        }
        if(isContain){
            pitchsList.remove(deletePosition);
        }else{
            pitchsList.add(model);
        }
        if(pitchsList.size()==detailsList.size()){
            cbCheckAll.setChecked(true);
        }else{
            cbCheckAll.setChecked(false);
        }

    }
    /**
     * Sets every row's isChecked and rebuilds pitchsList. The size checks let updata's
     * programmatic box changes pass without effect: checking when all rows are already picked, or
     * unchecking when only some are, keeps the user's own choices.
     */
    private  void checkAll(boolean isChecked){
        if(isChecked){
            if (pitchsList.size()!=detailsList.size()){
                for (SizeEditAModel model :detailsList){
                    model.isChecked=true;
                }
                pitchsList.clear();
                pitchsList.addAll(detailsList);
            }
        }else{
            if (pitchsList.size()==detailsList.size()){
                for (SizeEditAModel model :detailsList){
                    model.isChecked=false;
                }
                pitchsList.clear();
            }
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Called only right after rows were added to detailsList.
     */
    private void setAdapter() {
        if(adapter==null){
            adapter=new PrintingProcessActivity.Adapter();
            viewPrint.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    class Adapter extends BaseAdapter{
        @Override
        public int getCount() {
            return detailsList.size();
        }

        @Override
        public Object getItem(int position) {
            return detailsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new row view for each position, binds the model and sends the row's toggle to
         * updata. Selection state therefore lives in the model's isChecked and in pitchsList, not
         * in the view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewDetailsView treeView=new NewDetailsView(BaseApplication.getApp(),null);
            treeView.setListener(new NewDetailsView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChangeDetails(SizeEditAModel model) {
                    updata(model);
                }
            });
            treeView.setData(detailsList.get(position));
            return treeView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_print:
                // Sends the selected models to EncodeActivity together with a label of goods name,
                // cut number and total cuts joined by dashes, for example "Shirt-2-5".
                if(pitchsList.size()>0){
                    SytActivityManager.startNew(EncodeActivity.class, "pitch", pitchsList, "goodsName", getModel.goods_name+"-"+getModel.cut_num+"-"+getModel.all_cut_num);
                }else{
                    ToastUtil.show("请选择需要打印的内容");
                }
                break;
            case R.id.ll_contract_status:
                //当排序为0时 图标降序，当排序为1的时候 图标升序
                if(storRank==0){
                    UIUtil.setCompoundDrawables(tvContractStatus, null, null, R.mipmap.icon_subcontract_ascending, null);
                    storRank=1;
                }else{
                    UIUtil.setCompoundDrawables(tvContractStatus, null, null, R.mipmap.icon_subcontract_down, null);
                    storRank=0;
                }
                // Reloading with the new sort flag also clears the current selection.
                getItemData();
                break;
        }
    }
    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        // Hands the bottom bar holding the print button to the base activity's keyboard handling.
        return new View[]{rlBottom};
    }
}
