/*
 * Callback that receives the chosen province, city and county; AddressSelector calls it only after
 * a county is clicked.
 */
package com.renrimex.salaryreport.addressselection.widget;

import com.renrimex.salaryreport.addressselection.bean.City;

/**
 * 选好省、市、县后回调
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(City province, City city, City county);
}
