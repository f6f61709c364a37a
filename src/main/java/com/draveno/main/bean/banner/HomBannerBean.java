package com.draveno.main.bean.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.activity.WebViewActivity;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.data.ProjectDataHelper;
import com.draveno.main.view.proxy.BannerViewProxy;

/**
 * A home banner ("silide" of the index): its picture and title, and where a tap goes: its web page
 * when it has one, else the project it advertises.
 */
public class HomBannerBean implements BannerViewProxy.BannerItem {
    private String id;
    private String thumb;
    private String title;
    private String url;
    /** The advertised project as the server describes it, or null. */
    private JSONObject project;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject getProject() {
        return project;
    }

    public void setProject(JSONObject project) {
        this.project = project;
    }

    @Override
    public String getBannerImage() {
        return thumb;
    }

    @Override
    public String getBannerTitle() {
        return title;
    }

    @Override
    public void onBannerClick(Context context) {
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.forward(context, url, false);
            return;
        }
        ProjectBean projectBean = ProjectDataHelper.formatProject(project);
        if (projectBean != null) {
            IntentInsHelper.forward(context, new Intent(), projectBean);
        }
    }
}
