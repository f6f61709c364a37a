package com.draveno.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.draveno.AppTest;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.UserBean;
import com.draveno.common.custom.TabButtonGroup;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.main.view.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the main module's tests: a signed-in user, the main screen, list rows, started screens. */
abstract class MainTest extends AppTest {
    static final Application APP = RuntimeEnvironment.getApplication();

    /** Signs the seeded account in with a token the server holds. */
    void signIn(String id) {
        for (Object o : server.state().getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("id").equals(id)) {
                u.put("token", "t" + id);
                CommonAppConfig.setLoginInfo(id, "t" + id, u.toJavaObject(UserBean.class));
            }
        }
    }

    /** The main screen for 初一 with its home feed loaded. */
    ActivityController<MainActivity> main() throws Exception {
        CommonAppConfig.setGrade("7", "初一");
        final ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> list(c.get(), R.id.rx_refreshview).getAdapter().getItemCount() > 4);
        return c;
    }

    static RecyclerView list(View root, int id) {
        return ((RxRefreshView<?>) root.findViewById(id)).getRecyclerView();
    }

    static RecyclerView list(Activity a, int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    /** The row's view, after laying the list out. */
    static View row(RecyclerView list, int position) {
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The home feed's header: 0 banner, 1 subjects, 2 teachers' title, 3 teacher strip. */
    static View header(MainActivity a, int index) {
        return ((ViewGroup) row(list(a, R.id.rx_refreshview), 0)).getChildAt(index);
    }

    static View tab(MainActivity a, int index) {
        ((TabButtonGroup) a.findViewById(R.id.tab_group)).getChildAt(index).performClick();
        return ((ViewPager) a.findViewById(R.id.viewPager)).getChildAt(index);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    static View page(Activity a, int index) {
        return ((ViewGroup) a.findViewById(R.id.viewPager)).getChildAt(index);
    }

    /** The next started screen, checked to be of the class. */
    static Intent started(Class<?> cls) {
        Intent next = shadowOf(APP).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the next started screen, checked to be of the class. */
    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }
}
