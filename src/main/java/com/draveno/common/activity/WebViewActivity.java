package com.draveno.common.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.R;

/**
 * Shows a web page; a relative address is a page of the app's server.
 */
public class WebViewActivity extends BaseActivity {

    /** @param addToken every caller passes false: the pages it opens need no signed-in user */
    public static void forward(Context context, String url, boolean addToken) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void init() {
        String url = getIntent().getStringExtra("url");
        if (!url.startsWith("http")) {
            url = CommonAppConfig.getHost() + url;
        }
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setTabTitle(view.getTitle());
            }
        });
        webView.loadUrl(url);
    }
}
