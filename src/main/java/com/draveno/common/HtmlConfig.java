package com.draveno.common;

/**
 * Web pages of the server, relative to its address (WebViewActivity resolves them).
 */
public class HtmlConfig {
    public static final String User_Agreement = "html/agreement";
    public static final String Privacy_Policy = "html/privacy";
}
