/*
 * A labelled form row whose value is shown either in an EditText or, when read-only, in a
 * TextView. setValue writes the same text to both, so setEditable can swap them without losing
 * content. Edits flow from the EditText's TextWatcher to the registered TemplateEditItemListener,
 * and getValue reads back only the EditText. Other setters toggle a money marker, restrict input
 * to decimals, and set the label, hint, alignment and row height.
 */
package com.renrimex.control;

import android.content.Context;
import android.text.Editable;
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
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.item_template_edit)
public class TemplateEditItem extends BaseView implements ITemplateItemView {

  public interface TemplateEditItemListener {
    void onTextChanged(TemplateEditItem view, String newValue);
  }

  public TemplateEditItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @ViewMapping(R.id.tv_name)
  private TextView tvName;

  @ViewMapping(R.id.edt_content)
  private EditText edtContent;

  @ViewMapping(R.id.tv_content)
  private TextView tvContent;

  @ViewMapping(R.id.tv_money)
  private TextView tvMoney;

  private TemplateEditItemListener listener;

  @Override
  protected void initViews() {
    super.initViews();

    // afterTextChanged reports the whole current text, not the changed range. EditText.setText
    // also runs text watchers, so a setValue call notifies the listener as well.
    edtContent.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (listener != null) {
          listener.onTextChanged(TemplateEditItem.this, s.toString());
        }
      }
    });
  }
    public void setEditable(boolean editable) {
        if (editable) {
            edtContent.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        } else {
            edtContent.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        }
    }

  public TemplateEditItemListener getListener() {
    return listener;
  }

  public void setListener(TemplateEditItemListener listener) {
    this.listener = listener;
  }

  @Override
  public Object getValue() {
    return edtContent.getText().toString();
  }

  @Override
  public void setValue(Object value) {
    // value must be non-null, since toString is called on it directly.
    edtContent.setText(value.toString());
    tvContent.setText(value.toString());
  }

  public void setType(int type) {
    // Only type 1 shows the money marker; every other value hides it.
    if (type == 1) {
      tvMoney.setVisibility(VISIBLE);
    } else {
      tvMoney.setVisibility(GONE);
    }
  }
    public void setInputType(int type){
      edtContent.setInputType(type);
      // The key listener is installed only when type equals TYPE_NUMBER_FLAG_DECIMAL exactly, so a
      // combined value such as TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL does not match.
      // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign.
      if(type==InputType.TYPE_NUMBER_FLAG_DECIMAL){
            edtContent.setKeyListener(new DigitsKeyListener(false,true));
      }
    }
  public void setProperty(String tvn, String hint) {
    tvName.setText(tvn);
    edtContent.setHint(hint);
    tvContent.setHint(hint);
  }

    public void setEdit() {
        NumberUtil.setPricePoint(edtContent);
    }

    public void setValueGravity(int gravity) {
        edtContent.setGravity(gravity);
        tvContent.setGravity(gravity);
    }
    public void setHeight(int height) {
        // Resizes rootView from BaseView rather than this view itself.
        UIUtil.setLayoutHeight(rootView, height);
    }
}
