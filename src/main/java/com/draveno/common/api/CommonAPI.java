package com.draveno.common.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.ConfigBean;
import com.draveno.common.event.FollowEvent;
import com.draveno.common.server.RequestFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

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

    /**
     * Follows the lecturer, or unfollows when already followed (the server toggles). Answers the
     * new state (1 followed, 0 not) and posts it as a {@link FollowEvent}.
     *
     * @param showLoading unused: the callers show their own state
     */
    public static Observable<Integer> setAttention(final String toUid, boolean showLoading) {
        return RequestFactory.post("User.SetAttention", "touid", toUid)
                .map(RequestFactory.toBean(JSONObject.class))
                .map(new Function<JSONObject, Integer>() {
                    @Override
                    public Integer apply(JSONObject info) {
                        int attention = info.getIntValue("isattent");
                        EventBus.getDefault().post(new FollowEvent(toUid, attention));
                        return attention;
                    }
                });
    }

    /** Sends a report (its category text and an optional remark); answers whether the server took it. */
    public static Observable<Boolean> submitJubao(String content, String remark) {
        return RequestFactory.post("User.Report", "content", content, "remark", remark)
                .map(RequestFactory.toSucc());
    }
}
