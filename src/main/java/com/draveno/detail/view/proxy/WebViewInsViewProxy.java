/*
 * Builds on the parent's setData. After the header is filled, one web view is created on first
 * use, placed in web_container and reloaded with each project's id; onDestroy frees it.
 */
package com.draveno.detail.view.proxy;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.DrawableRes;

import com.draveno.detail.R;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.HtmlHelper;
import com.draveno.inside.busniess.ui.UIFactory;

/**
 * A project's introduction tab: the common header, its summary as text and, below, the project's
 * web page (/appapi/project/content) in a web view.
 */
public abstract class WebViewInsViewProxy<T extends ProjectBean> extends BaseInsViewProxy<T> {
    private WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.view_web_ins_introduce;
    }

    @Override
    protected void setData(T data) {
        super.setData(data);
        // With no project, only the parent's part is updated and the page keeps what it showed.
        if (data == null) {
            return;
        }
        ViewGroup container = findViewById(R.id.web_container);
        if (container == null) {
            return;
        }
        // The web view is made once and reused, so later calls only reload the address.
        if (mWebView == null) {
            mWebView = UIFactory.createWebView(getActivity());
            container.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mWebView.loadUrl(HtmlHelper.newHtmlHelper().appendUrl("/appapi/project/content?").appendUToken()
                .appendParm("id", data.getId()).create());
    }

    /** The title after a small icon of the project's kind. */
    protected CharSequence getTypeSPanTag(String title, @DrawableRes int iconRes) {
        Drawable drawable = getResources().getDrawable(iconRes, null);
        // ImageSpan draws the drawable within its bounds, which are empty until set; here they are
        // set to its own size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The "#" is a placeholder that the icon replaces, and the space keeps the icon apart from
        // the title. A null title leaves just the icon.
        SpannableString text = new SpannableString("# " + (title == null ? "" : title));
        text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            // Cleared so nothing uses the destroyed view.
            mWebView = null;
        }
    }
}
