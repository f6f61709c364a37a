/*
 * Reuses ProjectListProxy for the project-centre tab, changing only the layout, the title and
 * where the pages come from.
 */
package com.draveno.main.view.proxy.home;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.entity.Data;
import com.draveno.main.R;
import com.draveno.main.api.MainAPI;
import com.draveno.main.view.proxy.project.ProjectListProxy;

import io.reactivex.Observable;

/**
 * The project centre tab: every project, page by page.
 */
public class HomeProjectCenterViewProxy extends ProjectListProxy {

    @Override
    public int getLayoutId() {
        return R.layout.view_home_list;
    }

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        setDefaultStatusBarPadding();
        ((TextView) findViewById(R.id.titleView)).setText(R.string.main_tab_project);
    }

    /**
     * Supplies the pages: each page index goes straight to getProjectList.
     */
    @Override
    public Observable<Data<JSONObject>> getData(int pageIndex) {
        return MainAPI.getProjectList(pageIndex);
    }
}
