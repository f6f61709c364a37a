package com.draveno.detail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draveno.AppTest;
import com.draveno.common.CommonAppConfig;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.main.api.MainAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the detail tests: sign in, open a project as the app does, find views. */
public abstract class DetailTest extends AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    protected static void signIn() throws Exception {
        MainAPI.loginByPassward("13800000001", "123456").subscribe(d -> CommonAppConfig.setLoginInfo(
                d.getInfo_0().getString("id"), d.getInfo_0().getString("token"), null));
        waitFor(() -> !CommonAppConfig.getToken().isEmpty());
    }

    protected void buy(String projectId) {
        server.state().getJSONArray("purchases").add(new JSONObject().fluentPut("uid", "10001").fluentPut("projectId", projectId));
    }

    /** Opens the project (id, type) through IntentInsHelper, as a list row would. */
    protected <T extends Activity> T open(String id, int type) throws Exception {
        return start(forward(id, type));
    }

    protected Intent forward(String id, int type) {
        IntentInsHelper.forward(app, null, JSON.parseObject("{id:'" + id + "',projectType:" + type + "}", ProjectBean.class));
        return shadowOf(app).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    protected static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Whether the page's detail reply has come: it shows the intro, after it rebuilt the bottom bar. */
    public static boolean loaded(Activity page) {
        return page.findViewById(R.id.vp_container).getVisibility() == View.VISIBLE;
    }

    /** The first view under root that shows this text, else null. */
    protected static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first list under root whose adapter is of this class, else null. */
    protected static RecyclerView list(View root, Class<?> adapter) {
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter())) {
            return (RecyclerView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) root).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the list out and clicks its row. */
    protected static void clickRow(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }
}
