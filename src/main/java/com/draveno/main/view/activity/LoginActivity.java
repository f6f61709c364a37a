/*
 * Sets up a two-page pager of login proxies under a tab indicator. Both proxies get the same
 * DialogObserver, so a reply from either page goes through loginResult. The agreement checkbox
 * copies its state into each proxy's ischecked flag. The view fields are not assigned in this
 * class and must be set before init() runs.
 */
package com.draveno.main.view.activity;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.HtmlConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.activity.WebViewActivity;
import com.draveno.common.bean.UserBean;
import com.draveno.common.custom.MyViewPager;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.ToastUtil;
import com.draveno.inside.adapter.GreenNavigatorAdapter;
import com.draveno.main.R;
import com.draveno.main.view.proxy.login.PasswordLoginProxy;
import com.draveno.main.view.proxy.login.VerifiCodeLoginProxy;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Login: a password page and an SMS-code page (a new phone signs up there), both refused until
 * the agreement is ticked. A successful login keeps the user, uid and token and closes the screen;
 * a refusal shows the server's message.
 */
public class LoginActivity extends BaseActivity {
    MagicIndicator mIndicator;
    TextView mBtnRegister;
    RecyclerView mRecyclerView;
    TextView mBtnTip;
    TextView mBtnYsxy;
    LinearLayout mTipGroup;
    MyViewPager mViewPager;
    ViewGroup mRootView;
    CheckBox agree;

    private PasswordLoginProxy mPasswordLoginProxy;
    private VerifiCodeLoginProxy mCodeLoginProxy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        setTabTitle(R.string.login);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPasswordLoginProxy = new PasswordLoginProxy();
        mCodeLoginProxy = new VerifiCodeLoginProxy();
        // A single observer serves both pages, so a login from either page ends in loginResult.
        DialogObserver<Data<JSONObject>> observer = new DialogObserver<Data<JSONObject>>(this) {
            @Override
            public void onNextTo(Data<JSONObject> data) {
                loginResult(data);
            }
        };
        mPasswordLoginProxy.setDataDefaultObserver(observer);
        mCodeLoginProxy.setDataDefaultObserver(observer);

        // This order fixes the page indexes, 0 for password and 1 for code; the titles below and
        // toRegister follow it.
        List<RxViewProxy> pages = Arrays.<RxViewProxy>asList(mPasswordLoginProxy, mCodeLoginProxy);
        new ViewProxyPageAdapter(getViewProxyMannger(), pages).attachViewPager(mViewPager);
        // The titles must match the pages' order, or the tabs label the wrong page.
        String[] titles = {getString(R.string.login_pwd), getString(R.string.login_code)};
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new GreenNavigatorAdapter(titles, this, mViewPager));
        mIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);

        // Only a change of the box updates the flags; the box's initial state is not copied into
        // the proxies here.
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPasswordLoginProxy.ischecked = isChecked;
                mCodeLoginProxy.ischecked = isChecked;
            }
        });
    }

    private void loginResult(Data<JSONObject> data) {
        JSONObject info = data.getInfo_0();
        // A reply without info_0 is treated as a failure even when it reports success, and only
        // its message is shown.
        if (!data.isSucc() || info == null) {
            ToastUtil.show(data.getMsg());
            return;
        }
        // The user is built from info_0 itself, and the token is read from the same object by key.
        UserBean user = info.toJavaObject(UserBean.class);
        // The user's id is stored as the uid.
        CommonAppConfig.setLoginInfo(user.getId(), info.getString("token"), user);
        ToastUtil.show(R.string.login_succ);
        // RESULT_OK tells a caller that started this screen for a result that the login happened.
        setResult(RESULT_OK);
        finish();
    }

    /** Signing up is a code login with a new phone: shows the code page. */
    void toRegister() {
        // Index 1 is the code page in the list built in init.
        mViewPager.setCurrentItem(1);
    }

    /**
     * Opens the agreement page in the web view; clickTipYs does the same for the privacy policy.
     */
    void clickTip() {
        WebViewActivity.forward(this, HtmlConfig.User_Agreement, false);
    }

    void clickTipYs() {
        WebViewActivity.forward(this, HtmlConfig.Privacy_Policy, false);
    }
}
