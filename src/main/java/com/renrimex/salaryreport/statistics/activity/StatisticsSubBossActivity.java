/*
 * Shows the detail for one bed of a goods item. The header comes from individual intent extras
 * plus the model, and the list comes from a StatisticsSubBossAdapter keyed by tailor id, status,
 * model and bed number. initViews reads every extra and shows the bed number and time, and onLoad
 * builds the adapter, loads the list and fills in the counts. Label selection follows the same
 * status-by-emp_id split as StatisticsProductActivity, but the counts come from separate extras
 * instead of the model.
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
import com.renrimex.salaryreport.statistics.adapter.StatisticsSubBossAdapter;
import com.renrimex.salaryreport.statistics.model.StatisticsListModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ImageViewUtil;

import java.util.Date;

@ViewMapping(R.layout.activity_statistics_sub_boss)
public class StatisticsSubBossActivity extends BaseActivity {

    @ViewMapping(R.id.tv_statistics_prodtime)
    public TextView tv_statistics_prodtime;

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

    @ViewMapping(R.id.view_range)
    public LinearLayout viewRange;

    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;

    @ViewMapping(R.id.lv_tailor)
    private GpListView lvTailor;
    private StatisticsSubBossAdapter adapter;

    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;

    /**
     * Shown as the bed number and passed to the adapter. It is 0 when the extra is missing.
     */
    private int all_cut_num;
    private String update_time;
    private int all_num;
    private int status;
    private int receiveNum;
    private StatisticsListModel sm;
    private String emp_id="";
    private long tailor_id;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("单床详情");

        // Numeric extras fall back to their defaults (status 1, the others 0), so a missing count
        // is displayed as 0.
        status = getIntent().getIntExtra("status", 1);
        emp_id = getIntent().getStringExtra("emp_id");
        // The key is case-sensitive and starts with a capital S, unlike the key
        // StatisticsProductActivity reads. The model is dereferenced in onLoad, so it must be
        // present.
        sm = (StatisticsListModel) getIntent().getSerializableExtra("StatisticsListModel");
        tailor_id = getIntent().getLongExtra("tailor_id",0L);
        all_cut_num = getIntent().getIntExtra("all_cut_num",0);
        update_time = getIntent().getStringExtra("update_time");
        all_num = getIntent().getIntExtra("all_num",0);
        receiveNum = getIntent().getIntExtra("receiveNum",0);

        tvProdcount.setText("床号：" + all_cut_num);
        // The raw update_time extra is passed through DateUtil.parseString for display.
        tv_statistics_prodtime.setText(DateUtil.parseString(update_time));

        final Date date = new Date();
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), date);

        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                // This adapter takes the range through update, and it exists only after onLoad, so
                // the callback must not fire before that.
                adapter.update(start, end);
            }
        });

    }

    @Override
    protected void onLoad() {
        super.onLoad();

        // The bed number goes to the adapter so the list covers only that bed.
        adapter = new StatisticsSubBossAdapter(tailor_id,status,sm,all_cut_num);
        lvTailor.setAdapter(adapter);
        lvTailor.refresh();

        ImageViewUtil.setScaleUrlGlide(img_statistics_prod,sm.pic_url);
        tvProdname.setText(sm.name);

        // Statuses other than 1 or 2 leave both count labels as in the layout.
        if(status == 1&&TextUtils.isEmpty(emp_id)){
            tvProdcount2.setText("裁剪数："+all_num);
            tvProdcount3.setText("收货数："+receiveNum);
        } else if(status == 2&&TextUtils.isEmpty(emp_id)){
            tvProdcount2.setText("裁剪数："+all_num);
            tvProdcount3.setText("完工数："+receiveNum);

        }else if(status == 1&&!TextUtils.isEmpty(emp_id)){
            tvProdcount2.setText("收货数："+receiveNum);
            // Money is appended with default string conversion, not the three-decimal format used
            // in StatisticsProductActivity. As there, it is masked as *** without the XSGJ
            // privilege or all permissions.
            if (AccountManager.getInstance().checkPermission(EmployeePrivilege.XSGJ.getCode())||AccountManager.getInstance().allPermissions()) {
                tvProdcount3.setText("待出工资："+sm.receiveMoney);
            } else {
                tvProdcount3.setText("待出工资：***");
            }
        }else if(status == 2&&!TextUtils.isEmpty(emp_id)){
            tvProdcount2.setText("完工数："+receiveNum);
            // Finished wages are shown with no permission check.
            tvProdcount3.setText("已出工资："+sm.receiveMoney);
        }

    }


}
