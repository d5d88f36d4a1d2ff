/*
 * Shows one tailoring record passed in the "tailorModel" extra: goods name, remarks, piece count,
 * cutter, goods image and a per-color size table. initViews fills each color's sizeArray from the
 * model's size list, then copies the colors into colorDetail, which the inner Adapter renders with
 * TailorDetailColorItemView. Tapping the cutter opens StaffActivity for result with request 1. A
 * returned staff with result 101 only updates the cutter label.
 */
package com.renrimex.salaryreport.tailor.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.staff.activity.StaffActivity;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;
import com.renrimex.salaryreport.tailor.view.TailorDetailColorItemView;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.AutoSizeListView;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.activity_tailor_detail)
public class TailorDetailActivity extends BaseActivity {
    @ViewMapping(R.id.tv_goods_name)
    private TextView tvGoodsName;
    @ViewMapping(R.id.tv_remark)
    private TextView tvRemark;
    @ViewMapping(R.id.tv_all_num)
    private TextView tv_all_num; // 件数
    @ViewMapping(R.id.tv_cj_emp)
    private TextView tv_cj_emp; // 裁剪人
    @ViewMapping(R.id.view_goods_img)
    private ImageView view_goods_img; // 货号图
    @ViewMapping(R.id.lv_size_color)
    private AutoSizeListView lv_size_color;

    private Adapter adapter;
    /**
     * Rows shown by Adapter; filled once in initViews from tailorModel.color.
     */
    private List<EditSizeColorModel> colorDetail = new ArrayList<>();

    private TailorModel tailorModel;

    @Override
    protected void initViews() {
        super.initViews();
        // The starting intent must carry this extra; if it is null, the next line throws.
        tailorModel = (TailorModel) getIntent().getSerializableExtra("tailorModel");
        // String concatenation shows a null field as the text "null".
        tvGoodsName.setText(""+tailorModel.goods_name);
        tvRemark.setText(""+tailorModel.remarks);
        tv_all_num.setText(tailorModel.all_num+"件");
        // The green style is applied only when a cutter name exists; otherwise the layout default
        // stays.
        if (!StringUtil.isEmpty(tailorModel.cjEmpName)) {
            tv_cj_emp.setText(""+tailorModel.cjEmpName);
            tv_cj_emp.setBackgroundResource(R.drawable.green_button_bg);
            tv_cj_emp.setTextColor(getResources().getColor(R.color.white));
        }        tv_cj_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 3 blocks choosing a cutter. Any other status opens StaffActivity with
                // request code 1, passing tailor_id, cj_id as craft_id, and type 5.
                if(tailorModel.status != 3L) {
                    SytActivityManager.startForResult(TailorDetailActivity.this, StaffActivity.class, 1, "tailor_id", tailorModel.tailor_id, "craft_id", tailorModel.cj_id, "type", 5);

                }
            }
        });

        ImageViewUtil.setScaleUrlGlide(view_goods_img, tailorModel.goods_url);

        // Status 0 gets the plan title. Unless size_status is 1, each color gets one entry per
        // size, all carrying the color's num, for example num 30 with sizes S and M gives S:30 and
        // M:30. These entries are appended to any entries the color already has.
        if (tailorModel.status == 0L) {
            setTitle("裁剪计划详情");
            if (tailorModel.size_status != 1) {
                for (int i = 0; i < tailorModel.color.size(); i++) {
                    List<SizeEditModel> sizeArray = new ArrayList<>();
                    for (int j = 0; j < tailorModel.size.size(); j++) {
                        SizeEditModel sizeModel = new SizeEditModel();
                        sizeModel.num = tailorModel.color.get(i).num;
                        sizeModel.name = tailorModel.size.get(j).name;
                        sizeArray.add(sizeModel);
                    }
                    if (tailorModel.color.get(i).sizeArray == null) {
                        tailorModel.color.get(i).sizeArray = new ArrayList<>();
                    }
                    tailorModel.color.get(i).sizeArray.addAll(sizeArray);
                }
            }
        } else {
            setTitle("裁剪详情");
            // xj is the sum of all size nums; for example, sizes of 2 and 3 give xj = 5.
            int xj = 0;
            for (int j = 0; j < tailorModel.size.size(); j++) {
                xj += (int) tailorModel.size.get(j).num;
            }
            for (int i = 0; i < tailorModel.color.size(); i++) {
                if (tailorModel.color.get(i).sizeArray == null) {
                    tailorModel.color.get(i).sizeArray = new ArrayList<>();
                }
                // Cleared first so the computed entries replace whatever the color held.
                tailorModel.color.get(i).sizeArray.clear();
                List<SizeEditModel> sizeArray = new ArrayList<>();

                for (int k = 0; k < tailorModel.size.size(); k++) {
                    SizeEditModel sizeModel = new SizeEditModel();
                    // Size share = (color xj_num / xj) × size num. For example, with xj_num 50, xj
                    // 5 and size nums 2 and 3, the shares are 20 and 30.
                    sizeModel.num = (tailorModel.color.get(i).xj_num / xj) * tailorModel.size.get(k).num;
                    sizeModel.name = tailorModel.size.get(k).name;
                    sizeArray.add(sizeModel);
                }
                tailorModel.color.get(i).sizeArray.addAll(sizeArray);
            }
        }

        // Adds the same color objects whose sizeArray lists were just filled.
        colorDetail.addAll(tailorModel.color);

        adapter = new Adapter();
        lv_size_color.setAdapter(adapter);

    }


    @Override protected void onActivityResult (int req, int res, Intent i) {
        super.onActivityResult(req, res, i);
        switch (req) {
            case 1: // 裁剪人
                // Only result 101 with a non-null staff updates the label; tailorModel itself is
                // not changed here.
                if (res == 101) {
                    Staff staff = (Staff) i.getSerializableExtra("staff");
                    if(staff != null) {
                        tv_cj_emp.setText(staff.user_name);
                        tv_cj_emp.setBackgroundResource(R.drawable.green_button_bg);
                        tv_cj_emp.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                break;
        }
    }
    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return colorDetail.size();
        }

        @Override
        public Object getItem(int position) {
            return colorDetail.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // New rows are built with the application context. Top and bottom lines are hidden
                // only at creation, and reused views keep that setting.
                view = new TailorDetailColorItemView(getApplicationContext(), null);
                ((TailorDetailColorItemView) view).setTopLineVisibility(false);
                ((TailorDetailColorItemView) view).setBottomLineVisibility(false);
            }

            TailorDetailColorItemView itemView = (TailorDetailColorItemView) view;

            // Data is bound on every call because a recycled view still holds an earlier row.
            itemView.setData(colorDetail.get(position), position);
            return itemView;
        }
    }
}
