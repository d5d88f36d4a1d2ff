/*
 * A text-entry dialog built on AlertDialogBase whose single EditText callers configure (input
 * type, hint, allowed digits, length cap) before showing. Showing it focuses the field and raises
 * the soft keyboard, and getContent reads back whatever the user typed.
 */
package com.renrimex.control;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.dialog_edit_text)
public class EditTextDialog extends AlertDialogBase {
    @ViewMapping(R.id.edt_content)
    private EditText edtContent;

    public EditTextDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Turns on the base dialog's content area so the edit field is shown.
        setContentVisibility(true);
    }

    public void setProperty(int inputType, String hint){
        edtContent.setInputType(inputType);
        edtContent.setHint(hint);
    }
    public void setDigits(String digits){
        // Null or empty digit sets are ignored, which keeps the current key listener.
        if(!StringUtil.isEmpty(digits)){
            edtContent.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
    }
    public void setEtCoustomLength(int length){
        // A length of zero or less leaves input unlimited. Any filters set earlier are replaced,
        // not added to.
        if(length>0){
            edtContent.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(length)});
        }
    }
    public String getContent(){
        return edtContent.getText().toString();
    }
    public void setContent(String content){
        edtContent.setText(content);
        String text = edtContent.getText().toString();
        String trimmed = text.trim();
        // Places the cursor just after the last non-blank character: for "  ab  " the trimmed text
        // "ab" is found at index 2, so the cursor goes to 2 + 2 = 4.
        edtContent.setSelection(text.indexOf(trimmed) + trimmed.length());
    }

    @Override
    public void show() {
        super.show();
        // Posting waits until the dialog's views are attached, so focus and the keyboard request
        // land on a live field.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                edtContent.requestFocus();
                UIUtil.showKeyboard(edtContent);
            }
        });
    }

}
