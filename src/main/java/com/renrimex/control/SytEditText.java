/*
 * Wraps a text field and a trailing unit label as one control configured from XML attributes. At
 * construction, the unprefixed hint, unit and inputType attributes set the hint text, decide
 * whether the unit label shows, and choose integer, decimal or plain text input. Every edit,
 * including ones made through setText, is reported to the listener with the full current text. The
 * numeric getters parse that text on demand.
 */
package com.renrimex.control;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.NumberUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.view_syt_edit_text)
public class SytEditText extends BaseView {
    @ViewMapping(R.id.edt_content)
    private EditText    editText;
    @ViewMapping(R.id.tv_unit)
    private TextView    tvUnit;
    private SytEditTextListener listener;

    public SytEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs right after the superclass constructor and uses the bound fields. Attrs must be
        // non-null, so creating this control in code without attributes fails here.
        initWithAttribute(attrs);
    }
    /**
     * Replaces all input filters, including the 8-character limit that the int input type
     * installs.
     */
    public void setEditLenght(int len){
        editText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(len)
        });
    }
    public void setGravity(int gravity){
        editText.setGravity(gravity);
    }
    /**
     * Only changes the text. A label hidden at construction because no unit was given stays
     * hidden.
     */
    public void setUnit(String unit){
        tvUnit.setText(unit);
    }
    public void setEdit(){
        NumberUtil.setPricePoint(editText);
    }
    public void setDigits(String val){
        // Replaces the key listener, so it overrides the decimal listener installed for the float
        // input type.
        editText.setKeyListener(DigitsKeyListener.getInstance(val));
    }

    @Override
    protected void initViews() {
        super.initViews();
        editText.clearFocus();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires for text set through setText, since the watcher is attached during
                // view setup.
                if(listener!=null){
                    listener.onTextChanged(SytEditText.this, getString());
                }
            }
        });
    }

    public SytEditTextListener getListener() {
        return listener;
    }

    public void setListener(SytEditTextListener listener) {
        this.listener = listener;
    }

    public void setText(String text){
        editText.setText(text);
    }

    public String getString(){
        return editText.getText().toString();
    }

    public int getInt() {
        // The literal default selects the tryParse overload for each type: int here, then long,
        // double and float below.
        return NumberUtil.tryParse(editText.getText().toString(), 0);
    }

    public long getLong() {
        return NumberUtil.tryParse(editText.getText().toString(), 0l);
    }

    public double getDouble() {
        return NumberUtil.tryParse(editText.getText().toString(), 0d);
    }

    public float getFloat() {
        return NumberUtil.tryParse(editText.getText().toString(), 0f);
    }

    private void initWithAttribute(AttributeSet attrs) {
        String hint, unit;
        // Attributes are read with a null namespace, so they match only unprefixed names in the
        // layout. A resource reference yields its id; otherwise 0 falls through to the literal
        // value, which is null when the attribute is absent.
        int hintRid = attrs.getAttributeResourceValue(null, "hint", 0);
        if (hintRid != 0) {
            hint = UIUtil.getString(hintRid);
        } else {
            hint = attrs.getAttributeValue(null, "hint");
        }
        // A resource reference for unit is resolved the same way as for hint.
        int unitRid = attrs.getAttributeResourceValue(null, "unit", 0);
        if (unitRid != 0) {
            unit = UIUtil.getString(unitRid);
        } else {
            unit = attrs.getAttributeValue(null, "unit");
        }
        String inputType = attrs.getAttributeValue(null, "inputType");
        if (inputType != null && inputType.equals("int")) {
            // Integer mode limits entry to 8 characters, so any digits typed stay within int
            // range.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(8)
            });
        } else if (inputType != null && inputType.equals("float")) {
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Allows digits and a decimal point but no sign.
            editText.setKeyListener(new DigitsKeyListener(false, true));
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        editText.setHint(hint);

        // An empty or missing unit hides the label entirely.
        if (StringUtil.isEmpty(unit)) {
            tvUnit.setVisibility(View.GONE);
        } else {
            tvUnit.setVisibility(View.VISIBLE);
            tvUnit.setText(unit);
        }
    }

    public interface SytEditTextListener {
        void onTextChanged(SytEditText view, String text);
    }
}
