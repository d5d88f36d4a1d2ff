/*
 * Wraps an AddressSelector in a dialog that sits at the bottom of the screen at full width. Every
 * setter forwards to the selector, so the dialog holds no selection state of its own.
 */
package com.renrimex.salaryreport.addressselection.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.addressselection.bean.City;

import java.util.List;

/**
 * 底部弹出的省市县选择框
 */
public class BottomDialog extends Dialog {

    private AddressSelector selector;

    public BottomDialog(Context context, List<City> all) {
        // The dialog is built with the EmptyDialog style. Its content is the selector's view,
        // inflated once in the constructor.
        super(context, R.style.EmptyDialog);
        selector = new AddressSelector(context, all);
        setContentView(selector.getView());
        Window window = getWindow();
        // Window attributes are changed after setContentView: width matches the screen, height
        // wraps the content, and gravity pins the window to the bottom.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    /**
     * This listener fires on the selector's close button. It does not dismiss the dialog itself.
     */
    public void setDialogDismisListener(AddressSelector.OnDialogCloseListener listener) {
        selector.setOnDialogCloseListener(listener);
    }

    public void setTextSize(float dp) {
        selector.setTextSize(dp);
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        selector.setIndicatorBackgroundColor(colorRes);
    }

    public void setTextSelectedColor(int colorRes) {
        selector.setTextSelectedColor(colorRes);
    }

    public void setTextUnSelectedColor(int colorRes) {
        selector.setTextUnSelectedColor(colorRes);
    }

    public void setDisplaySelectorArea(long provinceId, long cityId, long countyId) {
        selector.setDisplaySelectorArea(provinceId, cityId, countyId);
    }
}
