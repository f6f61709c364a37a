package com.draveno.inside.busniess.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.draveno.common.CommonAppContext;
import com.draveno.inside.R;
import com.draveno.inside.bean.ProjectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Small view helpers shared by the project and lecturer screens: count badges, lecturer tags,
 * the follow button, price colours and the web view of detail pages.
 */
public class UIFactory {

    private UIFactory() {
    }

    /** A count badge: hidden at 0 (or less), otherwise the count, "99+" past 99. */
    public static void setTextCount(TextView textView, int count) {
        if (textView == null) {
            return;
        }
        if (count <= 0) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(count > 99 ? textView.getResources().getString(R.string.inside_badge_max) : String.valueOf(count));
    }

    /** A lecturer's first tag (see {@link #setTeacherTag(TextView, String, int)}). */
    public static void setTeacherTag(TextView textView, String identitys) {
        setTeacherTag(textView, identitys, 1);
    }

    /**
     * Shows a lecturer's tags (comma separated) joined by a separator; hidden when there is none.
     *
     * @param maxCount at most this many tags, 0 for all of them
     */
    public static void setTeacherTag(TextView textView, String identitys, int maxCount) {
        if (textView == null) {
            return;
        }
        List<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(identitys)) {
            for (String tag : identitys.split("[,，]")) {
                String trim = tag.trim();
                if (!trim.isEmpty() && (maxCount <= 0 || tags.size() < maxCount)) {
                    tags.add(trim);
                }
            }
        }
        if (tags.isEmpty()) {
            textView.setText(null);
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setText(TextUtils.join(textView.getResources().getString(R.string.inside_tag_separator), tags));
        textView.setVisibility(View.VISIBLE);
    }

    /** The follow button: "已关注" in gray when isFollow is 1, otherwise "+ 关注" on green. */
    public static void setFollowTextView(TextView textView, int isFollow) {
        if (textView == null) {
            return;
        }
        boolean followed = isFollow == 1;
        Resources res = textView.getResources();
        textView.setSelected(followed);
        textView.setText(followed ? R.string.inside_followed : R.string.inside_follow);
        textView.setTextColor(followed ? res.getColor(R.color.inside_followed_text) : Color.WHITE);
        textView.setBackgroundResource(followed ? R.drawable.inside_bg_followed : R.drawable.inside_bg_follow);
    }

    /** The colour of a price by pay type: red to pay with money, orange for a password, green when free. */
    public static int getPriceViewColor(int paytype) {
        Resources res = CommonAppContext.sInstance.getResources();
        switch (paytype) {
            case ProjectBean.PAY_MONEY:
                return res.getColor(R.color.inside_price_money);
            case ProjectBean.PAY_PASSWORD:
                return res.getColor(R.color.inside_price_password);
            default:
                return res.getColor(R.color.inside_price_free);
        }
    }

    /** A web view for a server page shown inside a screen: scripts on, links kept in the view. */
    @SuppressLint("SetJavaScriptEnabled")
    public static WebView createWebView(Context context) {
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        return webView;
    }
}
