/*
 * Base for login view proxies: a click on the bound login button asks the subclass for a request
 * observable. When one comes back and an observer has been set, that observer is subscribed to it,
 * tied to the proxy's destroy event. The observer must be supplied through setDataDefaultObserver
 * before clicks have any effect, and it is dropped on destroy.
 */
package com.draveno.main.view.proxy.login;

import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.main.R2;

import io.reactivex.Observable;

public abstract class BaseLoginProxy extends RxViewProxy {
    @BindView(R2.id.btn_login)
    public Button mBtnLogin;
    private DialogObserver<Data<JSONObject>> mDataDefaultObserver;

    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
    }

    public void setDataDefaultObserver(DialogObserver<Data<JSONObject>> observer) {
        mDataDefaultObserver = observer;
    }

    @OnClick(R2.id.btn_login)
    public void login() {
        // A null request means the subclass refused, so nothing is sent; this call only serves as
        // the check, and the request that is subscribed is built by a second call below.
        if (createLoginRequest() == null) {
            return;
        }
        if (mDataDefaultObserver != null) {
            mDataDefaultObserver.setContext(getActivity());
            createLoginRequest()
                    .compose(this.<Data<JSONObject>>bindUntilOnDestoryEvent())
                    .subscribe(mDataDefaultObserver);
        }
    }

    /**
     * 创建登录请求，子类实现具体逻辑
     */
    public abstract Observable<Data<JSONObject>> createLoginRequest();

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDataDefaultObserver = null;
    }
}
