/*
 * Shows the detail screen for one cutting record. initViews reads the record's identifiers and
 * counts from Intent extras and sets up the time range picker. onLoad builds a
 * StatisticsSubStaffAdapter from those values, fills the header and starts the list's first load.
 * The status value, together with whether emp_id is empty, decides which count and salary labels
 * the header shows. Picking a new range in the picker sends the dates to that same adapter, which
 * then refreshes its list.
 */
package com.renrimex.salaryreport.statistics.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.EmployeePrivilege;
import com.renrimex.salaryreport.statistics.adapter.StatisticsSubStaffAdapter;
import com.renrimex.salaryreport.statistics.model.StatisticsListModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ImageViewUtil;

import java.util.Date;

@ViewMapping(R.layout.activity_statistics_sub_boss)
public class StatisticsSubStaffActivity extends BaseActivity {

    @ViewMapping(R.id.tv_statistics_prodname)
    public TextView tvProdname;
    @ViewMapping(R.id.img_statistics_prod)
    public ImageView img_statistics_prod;
    @ViewMapping(R.id.tv_statistics_prodcount)
    public TextView tvProdcount;
    @ViewMapping(R.id.view_range)
    public LinearLayout viewRange;

    @ViewMapping(R.id.tv_statistics_prodcount2)
    public TextView tvProdcount2;
    @ViewMapping(R.id.tv_statistics_prodcount3)
    public TextView tvProdcount3;

    @ViewMapping(R.id.lv_tailor)
    private GpListView lvTailor;

    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;
    @ViewMapping(R.id.tv_statistics_prodtime)
    public TextView tv_statistics_prodtime;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;

    private StatisticsSubStaffAdapter adapter;
    private int status;
    private StatisticsListModel sm;
    private long tailor_id;
    private int all_cut_num;
    private String update_time;
    private int all_num;
    private int receiveNum;
    private double receiveMoney;
    private String emp_id = "";

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("单床详情");
        // status defaults to 1 when the extra is absent. Together with whether emp_id is empty, it
        // picks one of the four header layouts in onLoad.
        status = getIntent().getIntExtra("status", 1);
        // emp_id can come back null if the extra is missing. onLoad only tests it with
        // TextUtils.isEmpty, which treats null and empty the same way.
        emp_id = getIntent().getStringExtra("emp_id");
        sm = (StatisticsListModel) getIntent().getSerializableExtra("StatisticsListModel");
        tailor_id = getIntent().getLongExtra("tailor_id", 0);
        all_cut_num = getIntent().getIntExtra("all_cut_num", 0);
        update_time = getIntent().getStringExtra("update_time");
        all_num = getIntent().getIntExtra("all_num", 0);
        receiveNum = getIntent().getIntExtra("receiveNum", 0);
        receiveMoney = getIntent().getDoubleExtra("receiveMoney", 0);
        tvProdcount.setText("床号：" + all_cut_num);
        tv_statistics_prodtime.setText(DateUtil.parseString(update_time));
        Date date = new Date();
        timeRangeView.setMode(1);
        // The picker spans 2018-01-01 up to the moment the screen opens. The adapters use the same
        // range as their default when no range has been chosen.
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), date);
        // The adapter field is assigned only in onLoad, so this callback depends on onLoad having
        // run before the user picks a range. update stores both dates and calls onRefresh.
        timeRangeView.setListener((beginDate, endDate) -> {
            adapter.update(beginDate, endDate);
        });
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // The adapter is built from the values read in initViews, so initViews must have run
        // first. The refresh below then starts loading through the adapter's loadData.
        adapter = new StatisticsSubStaffAdapter(tailor_id, status, sm, all_cut_num, emp_id);
        lvTailor.setAdapter(adapter);
        lvTailor.refresh();
        ImageViewUtil.setScaleUrlGlide(img_statistics_prod, sm.pic_url);
        tvProdname.setText(sm.name);
        // There are four cases: status 1 or 2, each with or without emp_id. Any other status
        // leaves both count labels as they are. For example, status 2 with no emp_id shows all_num
        // as the cut count and receiveNum as the completed count.
        if (status == 1 && TextUtils.isEmpty(emp_id)) {
            tvProdcount2.setText("裁剪数：" + all_num);
            tvProdcount3.setText("收货数：" + receiveNum);
        }
        else if (status == 2 && TextUtils.isEmpty(emp_id)) {
            tvProdcount2.setText("裁剪数：" + all_num);
            tvProdcount3.setText("完工数：" + receiveNum);
        }
        // 待出工资页面
        else if (status == 1 && !TextUtils.isEmpty(emp_id)) {
            tvProdcount2.setText("收货数：" + receiveNum);
            // The unpaid amount appears only when the account has the XSGJ privilege code or holds
            // all permissions. Otherwise it is masked with asterisks.
            if (AccountManager.getInstance().checkPermission(EmployeePrivilege.XSGJ.getCode())
                    || AccountManager.getInstance().allPermissions()) {
                // %1$.3f prints receiveMoney with three decimals, so 12.5 appears as 12.500.
                tvProdcount3.setText(String.format("待出工资：%1$.3f", receiveMoney));
            } else {
                tvProdcount3.setText("待出工资：***");
            }
        }
        // 已出工资页面
        else if (status == 2 && !TextUtils.isEmpty(emp_id)) {
            tvProdcount2.setText("完工数：" + receiveNum);
            // This branch prints the paid amount with no privilege check.
            tvProdcount3.setText(String.format("已出工资：%1$.3f", receiveMoney));
        }
    }
}
