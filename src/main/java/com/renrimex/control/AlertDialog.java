/*
 * Alert dialog whose message area comes from the dialog_alert layout named in the class
 * annotation; UIMapping, called from the base initViews, places it in the content container and
 * binds tvContent.
 */
package com.renrimex.control;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

@ViewMapping(
        value = R.layout.dialog_alert
)
public class AlertDialog extends AlertDialogBase{

    public AlertDialog(Context context) {
        super(context);
    }

    @ViewMapping(
            value = R.id.tv_content)
    private TextView tvContent;

    @Override
    protected void initViews() {
        super.initViews();
    }

    public void setContent(String content) {
        // Null or empty text also hides the whole content area.
        if (TextUtils.isEmpty(content)) {
            tvContent.setText("");
            setContentVisibility(false);
        } else {
            tvContent.setText(content);
            setContentVisibility(true);
        }
    }
}
