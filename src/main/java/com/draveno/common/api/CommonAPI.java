package com.draveno.common.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.ConfigBean;
import com.draveno.common.server.RequestFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Requests shared by every module.
 */
public class CommonAPI {

    /** Loads the app config and keeps it in CommonAppConfig. */
    public static Observable<ConfigBean> getConfig() {
        return RequestFactory.post("Home.GetConfig")
                .map(RequestFactory.toBean(ConfigBean.class))
                .doOnNext(new Consumer<ConfigBean>() {
                    @Override
                    public void accept(ConfigBean configBean) {
                        CommonAppConfig.setConfig(configBean);
                    }
                });
    }
}
