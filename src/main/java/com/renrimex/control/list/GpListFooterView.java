/*
 * List footer that switches between three mutually exclusive states, loading, error with a retry
 * button, and no more items, by toggling which child is visible. A tap on retry is forwarded to
 * the registered listener.
 */
package com.renrimex.control.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_gp_list_footer)
public class GpListFooterView extends BaseView
{
	@ViewMapping(R.id.view_loading)
	private View viewLoading;

	@ViewMapping(R.id.view_error)
	private View viewError;

	@ViewMapping(R.id.view_no_more)
	private View viewNoMore;

	@ViewMapping(R.id.tv_no_more)
	private TextView tvNoMore;

	@ViewMapping(R.id.btn_retry)
	private Button btnRetry;

	public GpListFooterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		// Taps are ignored while no listener is registered.
		btnRetry.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (listener != null)
				{
					listener.onRetry();
				}
			}
		});
	}

	private GpListFooterViewListener listener;

	public void setListener(GpListFooterViewListener listener)
	{
		this.listener = listener;
	}

	public void showLoadingMore()
	{
		viewError.setVisibility(View.GONE);
		viewLoading.setVisibility(View.VISIBLE);
		viewNoMore.setVisibility(View.GONE);
	}

	public void showRetryMore()
	{
		viewError.setVisibility(View.VISIBLE);
		viewLoading.setVisibility(View.GONE);
		viewNoMore.setVisibility(View.GONE);
	}

	public void showNoMore(String text)
	{
		viewError.setVisibility(View.GONE);
		viewLoading.setVisibility(View.GONE);
		viewNoMore.setVisibility(View.VISIBLE);
		// Empty or null text keeps whatever the label already shows, so callers passing null get
		// the layout's default message.
		if (!TextUtils.isEmpty(text))
		{
			tvNoMore.setText(text);
		}
	}

	/**
	 * Implemented by GpListView, which asks its adapter for the failed page again.
	 */
	public interface GpListFooterViewListener
	{
		void onRetry();
	}
}
