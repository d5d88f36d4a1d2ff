/*
 * A search box around an EditText that reports text changes to a listener only after a 500 ms
 * pause, so a burst of typing yields one callback with the final text. The watcher compares
 * against the last seen text to skip repeats, then textChanged reschedules the delayed
 * notification. Focus changes switch between a separate hint label and the EditText's own hint,
 * and show the keyboard on focus.
 */
package com.renrimex.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.view_search_text)
public class SearchTextView extends BaseView {

	public interface SearchTextViewListener {
		public void onTextChanged(String text);
	}

	private SearchTextViewListener listener;
    private boolean focus=false;
    private String hint="输入搜索内容";

	@ViewMapping(R.id.view_bg_search)
	private FrameLayout viewBgSearch;
	@ViewMapping(R.id.view_style_num)
	private TextView viewStyleNum;
	@ViewMapping(R.id.edt_search)
	private EditText edtSearch;
	@ViewMapping(com.renrimex.R.id.tv_hint)
	private TextView tvHint;

	public SearchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		super.initViews();

		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text field starts as an empty string, so the first comparison works. Setting
				// the same content again does not restart the timer.
				if (!text.equals(s.toString())) {
					text = s.toString();
					SearchTextView.this.textChanged(s.toString());
				}
			}
		});
		edtSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				focus=hasFocus;
				updateHint();
				if (hasFocus) {
					UIUtil.showKeyboard(edtSearch);
				}
			}
		});

	}

	private Handler handler = new Handler(Looper.getMainLooper());
	// 延迟500毫秒通知，连续输入时只回调最后一次
	private void textChanged(String text) {
		// Any pending callback is cancelled first; in the shown code this handler only holds these
		// notifications.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					// This text is the method parameter, which shadows the field and is captured
					// per scheduled callback.
					listener.onTextChanged(text);
				}
			}
		}, 500);
	}

	private String text = "";

	private void updateHint() {
        // When focused, the label hides and the field shows the hint. When unfocused, the field
        // hint is cleared and the label shows only while the field is empty.
        if (focus) {
            tvHint.setVisibility(View.GONE);
            edtSearch.setHint(hint);
        }else{
            edtSearch.setHint("");
            tvHint.setVisibility(TextUtils.isEmpty(edtSearch.getText().toString())?View.VISIBLE:View.GONE);
        }
    }

	public void setHint(String hint) {
        this.hint=hint;
        // The label and the field hint both come from the same stored string.
        tvHint.setText(hint);
        updateHint();
    }

	// 修改界面效果
	@Override
	public void setBackgroundColor(int color){
		// This colors only the search background frame, not the view itself.
		viewBgSearch.setBackgroundColor(color);
	}

	public void setBackgroundEdtSearchColor(int resId){
		edtSearch.setBackgroundResource(resId);
	}

	public void setStyle(String styleNumber){
		viewStyleNum.setText(styleNumber);
	}

	public SearchTextViewListener getListener() {
		return listener;
	}

	public void setListener(SearchTextViewListener listener) {
		this.listener = listener;
	}

	public String getText() {
		// This reads the field directly, so it can be ahead of the debounced callback.
		return edtSearch.getText().toString();
	}
}
