/*
 * Screen that lists the received-goods details of one sub-package. It reads a SizeEditAModel from
 * the intent extra sizeEditAModel, shows its sub-package number and received count, then asks
 * SubpackageManager for the detail rows by subpk_id and shows each row as a CompleteDetailView.
 * The data field is filled by the request callback and read by the inner Adapter, so the list is
 * bound only after the reply arrives.
 */
package com.renrimex.salaryreport.manage.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.manage.model.CompleteDetailModel;
import com.renrimex.salaryreport.staff.view.CompleteDetailView;
import com.renrimex.salaryreport.subpackage.SubpackageManager;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;

import java.util.List;

/**
 * 已收列表
 */
@ViewMapping(R.layout.activity_complete_detail_list)
public class CompleteDetailListActivity extends BaseActivity {
    @ViewMapping(R.id.lv_detail)
    private ListView lv_detail;
    @ViewMapping(R.id.tv_subpk_amount)
    private TextView tv_subpk_amount;

    @ViewMapping(R.id.tv_salary_title)
    private TextView viewSearchText;

    private SizeEditAModel sizeEditAModel;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("收货详情");

        // The extra is required: the two lines below dereference the model without a null check.
        sizeEditAModel = (SizeEditAModel) getIntent().getSerializableExtra("sizeEditAModel");

        viewSearchText.setText(""+ sizeEditAModel.subpk_number);
        // For example, finish_num 12 shows as "已收:12件".
        tv_subpk_amount.setText("已收:"+sizeEditAModel.finish_num +"件");

        loadData();
    }

    private void setData(){
        // A new adapter is created and attached only after data has been assigned, so getCount
        // never reads an unset list.
        adapter = new Adapter();
        lv_detail.setAdapter(adapter);
    }

    List<CompleteDetailModel> data;

    private void loadData(){
        showWaiting("");

        // The id is sent as text, built by string concatenation.
        SubpackageManager.getInstance().getSubAmount(sizeEditAModel.subpk_id + "", new Action2<String, ResponseDataBody<List<CompleteDetailModel>>>() {
            @Override
            public void run(String error, ResponseDataBody<List<CompleteDetailModel>> data) {
                hideWaiting();

                // On error data is null: only the waiting indicator is hidden, and the list stays
                // as it was.
                if (data != null) {
                    CompleteDetailListActivity.this.data = data.getData();
                    setData();
                }
            }
        });

    }

    /**
     * This instance is never attached to the ListView; setData replaces it with a new one once
     * rows exist.
     */
    Adapter adapter = new Adapter();

    @Override
    protected void onLoad() {
        super.onLoad();

    }

    class Adapter  extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh row view for every position instead of reusing convertView, and fills
            // it from the same position in data.
            CompleteDetailView view = new CompleteDetailView(getApplicationContext(),null);
            view.setData(data.get(position));
            return view;
        }
    }
}
