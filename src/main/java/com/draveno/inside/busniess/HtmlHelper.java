package com.draveno.inside.busniess;

import android.net.Uri;

import com.draveno.common.CommonAppConfig;

/**
 * Builds the address of a server web page: a path (relative to the server, or a whole address)
 * and its query parameters, e.g. {@code newHtmlHelper().appendUrl("/appapi/package/content?")
 * .appendUToken().appendParm("packageid", id).create()}.
 */
public class HtmlHelper {
    private final StringBuilder mUrl = new StringBuilder();

    private HtmlHelper() {
    }

    public static HtmlHelper newHtmlHelper() {
        return new HtmlHelper();
    }

    public HtmlHelper appendUrl(String url) {
        if (url != null) {
            mUrl.append(url);
        }
        return this;
    }

    /** Adds the signed-in user's uid and token. */
    public HtmlHelper appendUToken() {
        appendParm("uid", CommonAppConfig.getUid());
        return appendParm("token", CommonAppConfig.getToken());
    }

    /** Adds key=value (encoded) to the query; a null value is sent empty. */
    public HtmlHelper appendParm(String key, String value) {
        int length = mUrl.length();
        if (mUrl.indexOf("?") < 0) {
            mUrl.append('?');
        } else {
            char last = mUrl.charAt(length - 1);
            if (last != '?' && last != '&') {
                mUrl.append('&');
            }
        }
        mUrl.append(Uri.encode(key)).append('=').append(value == null ? "" : Uri.encode(value));
        return this;
    }

    /** The whole address: a path without a scheme is taken relative to the server's address. */
    public String create() {
        String url = mUrl.toString();
        if (url.contains("://")) {
            return url;
        }
        String host = CommonAppConfig.getHost();
        while (url.startsWith("/")) {
            url = url.substring(1);
        }
        return host.endsWith("/") ? host + url : host + "/" + url;
    }
}
