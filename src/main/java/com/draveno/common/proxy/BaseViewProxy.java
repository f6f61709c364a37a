package com.draveno.common.proxy;

import android.content.Intent;
import android.content.res.Resources;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.utils.ViewUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A view proxy: a piece of screen with its own layout and lifecycle, added into a parent view by
 * a {@link BaseProxyMannger}. Creation order: inflate {@link #getLayoutId()}, bind ButterKnife,
 * then {@link #initView(ViewGroup)}.
 */
public abstract class BaseViewProxy {
    private final ArrayMap<String, Object> mArgMap = new ArrayMap<>();
    protected ViewGroup mContentView;
    private FragmentActivity mActivity;
    private BaseProxyMannger mViewProxyMannger;
    private BaseProxyMannger mViewProxyChildMannger;
    private Unbinder mUnbinder;
    private boolean mIsAdd;
    private int mAddPosition = -1;
    /** The proxy this one was started over, shown again when this one pops. */
    private BaseViewProxy mStackBelow;

    public abstract int getLayoutId();

    protected boolean shouldBindButterKinfe() {
        return true;
    }

    /** Inflates the layout into {@link #mContentView}, binds it and calls initView. */
    public void onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        mContentView = (ViewGroup) inflater.inflate(getLayoutId(), parent, false);
        if (shouldBindButterKinfe()) {
            mUnbinder = ButterKnife.bind(this, mContentView);
        }
        initView(mContentView);
    }

    protected void initView(ViewGroup contentView) {
    }

    void attach(BaseProxyMannger mannger, FragmentActivity activity) {
        mViewProxyMannger = mannger;
        mActivity = activity;
        mIsAdd = true;
    }

    void detach() {
        mIsAdd = false;
    }

    public void putArgs(String key, Object value) {
        mArgMap.put(key, value);
    }

    public ArrayMap<String, Object> getArgMap() {
        return mArgMap;
    }

    public String getDefaultTag() {
        return getClass().getName() + "@" + System.identityHashCode(this);
    }

    public ViewGroup getContentView() {
        return mContentView;
    }

    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public Intent getIntent() {
        return mActivity.getIntent();
    }

    public Resources getResources() {
        return mActivity.getResources();
    }

    public String getString(int id, Object... args) {
        return args.length == 0 ? mActivity.getString(id) : mActivity.getString(id, args);
    }

    public void finish() {
        mActivity.finish();
    }

    public void startActivity(Class<?> cls) {
        mActivity.startActivity(new Intent(mActivity, cls));
    }

    /** Starts an activity whose result comes back to this proxy's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).startActivityForResult(intent, requestCode, this);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    public BaseProxyMannger getViewProxyMannger() {
        return mViewProxyMannger;
    }

    public BaseProxyMannger getViewProxyChildMannger() {
        if (mViewProxyChildMannger == null) {
            mViewProxyChildMannger = new BaseProxyMannger(mActivity);
        }
        return mViewProxyChildMannger;
    }

    public boolean isAdd() {
        return mIsAdd;
    }

    public void setAddPosition(int addPosition) {
        mAddPosition = addPosition;
    }

    public int getAddPosition() {
        return mAddPosition;
    }

    /** Pads the top of this proxy's view by the status bar's height. */
    public void setDefaultStatusBarPadding() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        mContentView.setPadding(mContentView.getPaddingLeft(), height, mContentView.getPaddingRight(), mContentView.getPaddingBottom());
    }

    /**
     * Creates a proxy of the given class with these arguments and shows it in this proxy's place;
     * this one waits underneath until the new one pops.
     */
    public void startViewProxy(ArrayMap<String, Object> args, Class<? extends BaseViewProxy> cls, String tag) {
        BaseViewProxy proxy;
        try {
            proxy = cls.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(cls.getName(), e);
        }
        if (args != null) {
            proxy.mArgMap.putAll(args);
        }
        proxy.mStackBelow = this;
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        mViewProxyMannger.hide(this);
        mViewProxyMannger.addViewProxy(parent, proxy, tag == null ? proxy.getDefaultTag() : tag);
    }

    /** Removes and destroys this proxy and shows again the one it was started over. */
    public void popStack() {
        BaseProxyMannger mannger = mViewProxyMannger;
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        mannger.removeViewProxy(this);
        if (mStackBelow != null && mStackBelow.isAdd()) {
            mannger.show(parent, mStackBelow, mStackBelow.getDefaultTag());
        }
    }

    public void onStart() {
        if (mViewProxyChildMannger != null) {
            mViewProxyChildMannger.onStart();
        }
    }

    public void onResume() {
        if (mViewProxyChildMannger != null) {
            mViewProxyChildMannger.onResume();
        }
    }

    public void onPause() {
        if (mViewProxyChildMannger != null) {
            mViewProxyChildMannger.onPause();
        }
    }

    public void onStop() {
        if (mViewProxyChildMannger != null) {
            mViewProxyChildMannger.onStop();
        }
    }

    /** The host is finishing; comes before onDestroy. */
    public void onFinish() {
        if (mViewProxyChildMannger != null) {
            mViewProxyChildMannger.onFinish();
        }
    }

    public void onDestroy() {
        if (mViewProxyChildMannger != null) {
            mViewProxyChildMannger.onDestroy();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /** True when this proxy (or a child) used the back press. */
    public boolean onBackPressed() {
        return mViewProxyChildMannger != null && mViewProxyChildMannger.onBackPressed();
    }

    /** Whether this proxy is the page showing in its pager. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (mViewProxyChildMannger != null) {
            mViewProxyChildMannger.onActivityResult(requestCode, resultCode, data);
        }
    }

    void removeFromParent() {
        ViewUtil.removeToParent(mContentView);
    }
}
