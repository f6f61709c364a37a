/*
 * Base of the app's activities. onCreate sets the layout from getLayoutId and binds ButterKnife
 * views unless a subclass opts out. It then wires an optional back button and only then calls
 * init, so init can use bound views. Each lifecycle step is pushed to a BehaviorSubject that
 * requests bind to, and is forwarded to the view-proxy manager once one exists. Results of
 * activities started for a proxy go back to that proxy, and back presses go to the proxies first.
 */
package com.draveno.common.activity;

import android.content.Intent;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.draveno.common.R;
import com.draveno.common.proxy.BaseProxyMannger;
import com.draveno.common.proxy.BaseViewProxy;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The app's activities: the layout, then the ButterKnife binding, then {@link #init()}. Requests
 * bind to its lifecycle; its view proxies get the lifecycle, back presses and activity results.
 */
public abstract class BaseActivity extends FragmentActivity implements LifecycleProvider<LifeEvent> {
    /**
     * Replays the latest event to each new subscriber, which is how bindToLifecycle learns the
     * current stage.
     */
    private final BehaviorSubject<LifeEvent> mLifecycleSubject = BehaviorSubject.create();
    protected Context mContext;
    protected BaseProxyMannger mViewProxyMannger;
    private Unbinder mUnbinder;
    /**
     * Makes proxies get onFinish once, although both finish and onDestroy try to send it.
     */
    private boolean mFinishDispatched;
    /** The proxy that started an activity for a result, by request code. */
    private final SparseArray<BaseViewProxy> mResultProxies = new SparseArray<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Emitted before the layout and init, so requests started in init already see CREATE and
        // end at DESTROY.
        mLifecycleSubject.onNext(LifeEvent.CREATE);
        mContext = this;
        setContentView(getLayoutId());
        if (shouldBindButterKinfe()) {
            mUnbinder = ButterKnife.bind(this);
        }
        // Any layout holding a view with id btn_back gets back handling through onBackPressed, so
        // proxies can intercept it.
        View back = findViewById(R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        init();
    }

    public abstract int getLayoutId();

    public abstract void init();

    protected boolean shouldBindButterKinfe() {
        return true;
    }

    public BaseProxyMannger getViewProxyMannger() {
        // Built on first request; until then every lifecycle forward below is skipped.
        if (mViewProxyMannger == null) {
            mViewProxyMannger = new BaseProxyMannger(this);
        }
        return mViewProxyMannger;
    }

    public void setTabTitle(String title) {
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTabTitle(int titleRes) {
        setTabTitle(getString(titleRes));
    }

    public void setImageRight(int viewId, Drawable drawable, View.OnClickListener listener) {
        ImageView imageView = findViewById(viewId);
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
            imageView.setOnClickListener(listener);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Starts an activity whose result goes back to the given proxy. */
    public void startActivityForResult(Intent intent, int requestCode, BaseViewProxy proxy) {
        // Keyed by request code, so a second start with the same code replaces the earlier proxy.
        mResultProxies.put(requestCode, proxy);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseViewProxy proxy = mResultProxies.get(requestCode);
        // Removed before dispatch so a delivered result does not keep its proxy in the array.
        mResultProxies.remove(requestCode);
        if (proxy != null) {
            proxy.onActivityResult(requestCode, resultCode, data);
        } else if (mViewProxyMannger != null) {
            mViewProxyMannger.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A true answer means a proxy consumed the press, so the activity stays.
        if (mViewProxyMannger != null && mViewProxyMannger.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(LifeEvent.START);
        if (mViewProxyMannger != null) {
            mViewProxyMannger.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(LifeEvent.RESUME);
        if (mViewProxyMannger != null) {
            mViewProxyMannger.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Pause and stop are emitted before calling super, unlike start and resume, so bound work
        // ends before the system step runs.
        mLifecycleSubject.onNext(LifeEvent.PAUSE);
        if (mViewProxyMannger != null) {
            mViewProxyMannger.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifecycleSubject.onNext(LifeEvent.STOP);
        if (mViewProxyMannger != null) {
            mViewProxyMannger.onStop();
        }
        super.onStop();
    }

    @Override
    public void finish() {
        // Sends onFinish to proxies as soon as finishing begins, ahead of onDestroy.
        dispatchFinish();
        super.finish();
    }

    private void dispatchFinish() {
        if (!mFinishDispatched && mViewProxyMannger != null) {
            mFinishDispatched = true;
            mViewProxyMannger.onFinish();
        }
    }

    @Override
    protected void onDestroy() {
        // Covers activities destroyed without finish being called; the flag stops a second
        // onFinish after finish already sent one.
        dispatchFinish();
        mLifecycleSubject.onNext(LifeEvent.DESTROY);
        if (mViewProxyMannger != null) {
            mViewProxyMannger.onDestroy();
        }
        // Null when shouldBindButterKinfe returned false.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public Observable<LifeEvent> lifecycle() {
        return mLifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(LifeEvent event) {
        return RxLifecycle.bindUntilEvent(mLifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // CORRESPONDING maps the latest event to its end: a request subscribed after RESUME is
        // disposed at PAUSE, one after CREATE at DESTROY, and subscribing after DESTROY throws.
        return RxLifecycle.bind(mLifecycleSubject, LifeEvent.CORRESPONDING);
    }

    public <T> LifecycleTransformer<T> bindUntilOnDestoryEvent() {
        return bindUntilEvent(LifeEvent.DESTROY);
    }
}
