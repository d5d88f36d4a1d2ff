/*
 * Shows one goods item in detail: a header filled from the StatisticsListModel passed in the
 * intent, plus a StatisticsProdAdapter list for the same status, employee and date range. The
 * labels are chosen from four cases, status 1 (received) or 2 (finished) crossed with whether
 * emp_id is empty. An empty id shows cut counts against received or finished counts, and a
 * non-empty id shows counts against wages. initViews reads the extras and sets the static labels,
 * then onLoad builds the adapter, loads the list and fills in the figures. The statisticsListModel
 * extra is dereferenced without a check, so callers must supply it.
 */
package com.renrimex.salaryreport.statistics.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.EmployeePrivilege;
import com.renrimex.salaryreport.statistics.adapter.StatisticsProdAdapter;
import com.renrimex.salaryreport.statistics.model.StatisticsListModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ImageViewUtil;

import java.util.Date;

@ViewMapping(R.layout.activity_statistics_product)
public class StatisticsProductActivity extends BaseActivity {
    @ViewMapping(R.id.tv_statistics_prodname)
    public TextView tvProdname;
    @ViewMapping(R.id.tv_statistics_prodcount)
    public TextView tvProdcount;
    @ViewMapping(R.id.tv_statistics_prodcount2)
    public TextView tvProdcount2;
    @ViewMapping(R.id.tv_statistics_prodcount3)
    public TextView tvProdcount3;

    @ViewMapping(R.id.img_statistics_prod)
    public ImageView img_statistics_prod;

    private StatisticsListModel statisticsListModel;

    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;

    @ViewMapping(R.id.view_range)
    public LinearLayout viewRange;
    private StatisticsProdAdapter adapter;

    @ViewMapping(R.id.lv_tailor)
    private GpListView lvTailor;

    @ViewMapping(R.id.tv_cutNum)
    public TextView tvCutNum;
    @ViewMapping(R.id.tv_receiveNum)
    public TextView tvReceiveNum;


    private int status;
    /**
     * initViews overwrites this with getStringExtra, which may return null. Every branch tests it
     * with TextUtils.isEmpty, so null and "" select the same case.
     */
    private String emp_id="";

    @Override
    protected void initViews() {
        super.initViews();

        setTitle("单品详情");
        // Defaults to 1 (received) when the caller sends no status.
        status = getIntent().getIntExtra("status", 1);//1: received, 2: finished
        emp_id = getIntent().getStringExtra("emp_id");
        statisticsListModel = (StatisticsListModel) getIntent().getSerializableExtra("statisticsListModel");

        // A status other than 1 or 2 matches no branch and leaves the layout's labels unchanged.
        if(status == 1&&TextUtils.isEmpty(emp_id)){
            tvProdcount.setText("收货状态共" + statisticsListModel.cc_num + "床");
            tvCutNum.setText("裁剪数");
            tvReceiveNum.setText("收货数");
        }else if(status == 2&&TextUtils.isEmpty(emp_id)){
            tvProdcount.setText("完工状态共" + statisticsListModel.cc_num + "床");
            tvCutNum.setText("裁剪数");
            tvReceiveNum.setText("完工数");
        }else if(status == 1&&!TextUtils.isEmpty(emp_id)) {
            tvProdcount.setText("收货状态共" + statisticsListModel.cc_num + "床");
            tvCutNum.setText("收货数");
            tvReceiveNum.setText("待出工资");
        }else if(status == 2&&!TextUtils.isEmpty(emp_id)){
            tvProdcount.setText("完工状态共" + statisticsListModel.cc_num + "床");
            tvCutNum.setText("完工");
            tvReceiveNum.setText("已出工资");
        }

        Date date = new Date();
        timeRangeView.setMode(1);
        // The range runs from 2018-01-01 to the time initViews runs.
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01","yyyy-MM-dd"), date);

        // adapter is created in onLoad, so date changes must not arrive before then.
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                adapter.updateDate(start, end);
            }
        });

    }

    @Override
    protected void onLoad() {
        super.onLoad();

        // The list is built from the same status, emp_id and model that chose the labels.
        adapter = new StatisticsProdAdapter(status,emp_id,statisticsListModel);
        lvTailor.setAdapter(adapter);
        lvTailor.refresh();

        ImageViewUtil.setScaleUrlGlide(img_statistics_prod,statisticsListModel.pic_url);
        tvProdname.setText(statisticsListModel.name);
        // Same four-way split as in initViews, now filling in the figures.
        if(status == 1&&TextUtils.isEmpty(emp_id)){
            tvProdcount2.setText("裁剪数："+statisticsListModel.quantity);
            tvProdcount3.setText("收货数："+statisticsListModel.receiveNum);
        } else if(status == 2&&TextUtils.isEmpty(emp_id)){
            tvProdcount2.setText("裁剪数："+statisticsListModel.quantity);
            tvProdcount3.setText("完工数："+statisticsListModel.receiveNum);

        }else if(status == 1&&!TextUtils.isEmpty(emp_id)){
            tvProdcount2.setText("收货数："+statisticsListModel.receiveNum);
            // Pending wages are shown only with the XSGJ privilege or all permissions; otherwise
            // they read ***. The finished-wages branch below shows the amount with no such check.
            if (AccountManager.getInstance().checkPermission(EmployeePrivilege.XSGJ.getCode())||AccountManager.getInstance().allPermissions()) {
                // %1$.3f formats the first argument with three decimals, so 12.5 becomes
                // "待出工资：12.500".
                tvProdcount3.setText(String.format("待出工资：%1$.3f",statisticsListModel.receiveMoney));

            } else {
                tvProdcount3.setText("待出工资：***");
            }
        }else if(status == 2&&!TextUtils.isEmpty(emp_id)){
            tvProdcount2.setText("完工数："+statisticsListModel.receiveNum);
            tvProdcount3.setText(String.format("已出工资：%1$.3f",statisticsListModel.receiveMoney));
        }

    }
}
