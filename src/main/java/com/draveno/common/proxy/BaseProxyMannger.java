/*
 * Keeps an ordered list of view proxies, attaches each to the activity, inflates its view on first
 * add and puts it in a parent, then fans the host's lifecycle calls, back presses and results out
 * to them. A lifecycle state is remembered so a proxy added late is brought up to started or
 * resumed at once. Hide and show only move a view in or out of its parent, while remove also
 * detaches and destroys the proxy.
 */
package com.draveno.common.proxy;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds view proxies into parent views and passes them the host's lifecycle, back presses and
 * activity results. Adding is synchronous: the proxy's view exists and is attached on return.
 */
public class BaseProxyMannger {
    /**
     * Ordered so the checks in addViewProxy can use >=: a resumed host also counts as started.
     */
    private static final int CREATED = 0, STARTED = 1, RESUMED = 2;
    private final FragmentActivity mActivity;
    private final List<BaseViewProxy> mProxies = new ArrayList<>();
    private int mState = CREATED;

    public BaseProxyMannger(FragmentActivity activity) {
        mActivity = activity;
    }

    public LayoutInflater getLayoutInflater() {
        return mActivity == null ? null : mActivity.getLayoutInflater();
    }

    public void addViewProxy(ViewGroup parent, BaseViewProxy proxy, String tag) {
        // A proxy already held is not attached or started twice; it is only put back if hidden.
        if (mProxies.contains(proxy)) {
            show(parent, proxy, tag);
            return;
        }
        proxy.attach(this, mActivity);
        mProxies.add(proxy);
        // A view kept from an earlier add is reused instead of inflated again.
        if (proxy.getContentView() == null) {
            proxy.onCreateView(getLayoutInflater(), parent);
        }
        // Detaches the view from any old parent first, since addView fails for a view that already
        // has one.
        proxy.removeFromParent();
        parent.addView(proxy.getContentView(), proxy.getAddPosition());
        if (mState >= STARTED) {
            proxy.onStart();
        }
        if (mState >= RESUMED) {
            proxy.onResume();
        }
    }

    public void removeViewProxy(BaseViewProxy proxy) {
        if (!mProxies.remove(proxy)) {
            return;
        }
        proxy.removeFromParent();
        proxy.detach();
        proxy.onDestroy();
    }

    /** Takes the proxy's view out of its parent; the proxy stays alive. */
    public void hide(BaseViewProxy proxy) {
        proxy.removeFromParent();
    }

    /** Shows a hidden proxy again in the given parent, or adds it when it is new. */
    public void show(ViewGroup parent, BaseViewProxy proxy, String tag) {
        if (!mProxies.contains(proxy)) {
            addViewProxy(parent, proxy, tag);
        } else if (proxy.getContentView().getParent() == null) {
            parent.addView(proxy.getContentView(), proxy.getAddPosition());
        }
    }

    public boolean onBackPressed() {
        // Walks newest first, so the proxy added last gets the back press before those under it.
        for (int i = mProxies.size() - 1; i >= 0; i--) {
            if (mProxies.get(i).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lifecycle loops iterate a copy because a callback may add or remove proxies during the walk.
     */
    private List<BaseViewProxy> proxies() {
        return new ArrayList<>(mProxies);
    }

    public void onStart() {
        mState = STARTED;
        for (BaseViewProxy proxy : proxies()) {
            proxy.onStart();
        }
    }

    public void onResume() {
        mState = RESUMED;
        for (BaseViewProxy proxy : proxies()) {
            proxy.onResume();
        }
    }

    public void onPause() {
        mState = STARTED;
        for (BaseViewProxy proxy : proxies()) {
            proxy.onPause();
        }
    }

    public void onStop() {
        mState = CREATED;
        for (BaseViewProxy proxy : proxies()) {
            proxy.onStop();
        }
    }

    public void onFinish() {
        for (BaseViewProxy proxy : proxies()) {
            proxy.onFinish();
        }
    }

    public void onDestroy() {
        for (BaseViewProxy proxy : proxies()) {
            removeViewProxy(proxy);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseViewProxy proxy : proxies()) {
            proxy.onActivityResult(requestCode, resultCode, data);
        }
    }
}
