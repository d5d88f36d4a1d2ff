/*
 * Shows a web page in a WebView, taking the screen title and the address from the "title" and
 * "url" extras of the starting intent, with JavaScript enabled.
 */
package com.renrimex.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

/**
 * 网页页面，extras：title 标题，url 地址
 */
@ViewMapping(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {
    @ViewMapping(R.id.web_view)
    private WebView webView;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // With no url extra nothing is loaded and the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
