/*
 * Opens a screen that shows a titled project list whose pages come from a ProjectDataProvider
 * passed in the intent. forward() stores the title and the provider as extras. init() reads them
 * back, gives the provider to a ProjectListProxy and mounts that proxy in vp_container.
 */
package com.draveno.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.draveno.common.activity.BaseActivity;
import com.draveno.main.R;
import com.draveno.main.api.project.ProjectDataProvider;
import com.draveno.main.view.proxy.project.ProjectListProxy;

/**
 * A titled, paged project list whose pages come from the provider it was opened with.
 */
public class ProjectListActivity extends BaseActivity {

    public static void forward(Context context, String title, ProjectDataProvider provider) {
        Intent intent = new Intent(context, ProjectListActivity.class);
        intent.putExtra("title", title);
        // The provider travels as a Serializable extra, so any provider passed here must be
        // serializable; init() reads it back under the same "provider" key.
        intent.putExtra("provider", provider);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_list;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void init() {
        setTabTitle(getIntent().getStringExtra("title"));
        ProjectListProxy proxy = new ProjectListProxy();
        // Set before addViewProxy, so the proxy already has its page source when it is mounted.
        proxy.setDataProvider((ProjectDataProvider) getIntent().getSerializableExtra("provider"));
        ViewGroup container = findViewById(R.id.vp_container);
        getViewProxyMannger().addViewProxy(container, proxy, proxy.getDefaultTag());
    }
}
