/*
 * Loads pages of WageSalaryinfoVOList rows for the employee and type in the constructor's wageData
 * record through MyManager. It keeps the response's total salary for callers through getAllSalary.
 * Each row is a HasWagesView with its divider lines hidden.
 */
package com.renrimex.salaryreport.staff.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.my.MyManager;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.salaryreport.my.model.WageStatisticsModel;
import com.renrimex.salaryreport.staff.view.HasWagesView;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.ArrayList;

public class HasWagesAdapter extends GpMiscListViewAdapter<WageSalaryinfoVOList> {

        private WageSalaryinfoVOList wageData;

        /**
         * Zero until a successful response carries data. After that it holds the total from the
         * most recent such response, not a sum over pages.
         */
        public double getAllSalary() {
                return allSalary;
        }

        private

        double allSalary;

        /**
         * wageData is read on every load for its employeeId and type, so it must be non-null
         * before the first loadData.
         */
        public HasWagesAdapter(WageSalaryinfoVOList wageData) {
                this.wageData = wageData;
        }

        @Override
        protected void loadData(int pageIndex) {
                MyManager.getInstance().
                        getEmpSalaryListsd(pageIndex, wageData.employeeId, wageData.type, "", "", new Action2<String, ResponseDataBody<WageStatisticsModel>>() {
                                @Override
                                public void run(String error, ResponseDataBody<WageStatisticsModel> body) {
                                    // Success is judged by a null error. A response with no data
                                    // or no list becomes an empty page, and allSalary is left
                                    // unchanged when there is no data.
                                    if (error == null) {
                                            if (body.getData() != null) {
                                                    allSalary = body.getData().allSalary;
                                            }
                                            if (body.getData() == null || body.getData().salaryinfoVOList == null) {
                                                    onLoadData(pageIndex, new ArrayList<WageSalaryinfoVOList>());
                                            } else {
                                                    onLoadData(pageIndex, body.getData().salaryinfoVOList);
                                            }
                                    } else {
                                            onLoadError(error);
                                    }
                                }
                        });
        }


        @Override
        protected GpMiscListViewItem<WageSalaryinfoVOList> createView(WageSalaryinfoVOList model) {
                HasWagesView view = new HasWagesView(BaseApplication.getApp(), null);
                view.setTopLineVisibility(false);
                view.setBottomLineVisibility(false);
                return view;
        }


}
