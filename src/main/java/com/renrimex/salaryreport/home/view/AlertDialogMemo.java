/*
 * Memo alert dialog that takes its layout from the ViewMapping annotation and reuses the base
 * dialog's setup.
 */
package com.renrimex.salaryreport.home.view;

import android.content.Context;

import com.renrimex.control.AlertDialogBase;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.dialog_alert_memo)
public class AlertDialogMemo extends AlertDialogBase {

    public AlertDialogMemo(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after the base initialization, so this visibility setting is applied last.
        setContentVisibility(true);
    }
}
