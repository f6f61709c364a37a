package com.draveno.common.server;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.server.entity.Data;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds the app's API requests: {host}api/?service=Area.Method, the signed-in user's uid and
 * token added to every call. Each request is tagged with its service name, so it can be cancelled
 * by that name. Replies come on the main thread.
 */
public final class RequestFactory {
    private static final RequestManager sRequestManager = new RequestManager();

    private RequestFactory() {
    }

    public static RequestManager getRequestManager() {
        return sRequestManager;
    }

    /** A POST of the form fields given as name, value pairs. */
    public static Observable<Data<JSONObject>> post(String service, Object... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.add(String.valueOf(params[i]), String.valueOf(params[i + 1]));
            }
        }
        return request(service, form.build());
    }

    private static Observable<Data<JSONObject>> request(final String service, RequestBody body) {
        StringBuilder url = new StringBuilder(CommonAppConfig.getHost()).append("api/?service=").append(service);
        String uid = CommonAppConfig.getUid();
        if (!TextUtils.isEmpty(uid)) {
            url.append("&uid=").append(uid).append("&token=").append(CommonAppConfig.getToken());
        }
        final Request request = new Request.Builder().url(url.toString()).tag(service).post(body).build();
        return Observable.create(new ObservableOnSubscribe<Data<JSONObject>>() {
            @Override
            public void subscribe(ObservableEmitter<Data<JSONObject>> emitter) throws Exception {
                final Call call = sRequestManager.client.newCall(request);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                });
                try (Response response = call.execute()) {
                    Data<JSONObject> data = JSON.parseObject(response.body().string(),
                            new TypeReference<Data<JSONObject>>() {
                            });
                    emitter.onNext(data);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Maps a reply to its first info entry as a bean; a failed reply becomes an ApiException. */
    public static <T> Function<Data<JSONObject>, T> toBean(final Class<T> cls) {
        return new Function<Data<JSONObject>, T>() {
            @Override
            public T apply(Data<JSONObject> data) {
                JSONObject info = succ(data).getInfo_0();
                return info == null ? null : info.toJavaObject(cls);
            }
        };
    }

    /** Maps a reply to its info entries as beans; a failed reply becomes an ApiException. */
    public static <T> Function<Data<JSONObject>, List<T>> toList(final Class<T> cls) {
        return new Function<Data<JSONObject>, List<T>>() {
            @Override
            public List<T> apply(Data<JSONObject> data) {
                List<T> list = new ArrayList<>();
                if (succ(data).getInfo() != null) {
                    for (JSONObject object : data.getInfo()) {
                        list.add(object.toJavaObject(cls));
                    }
                }
                return list;
            }
        };
    }

    /** Maps a reply to whether it succeeded. */
    public static Function<Data<JSONObject>, Boolean> toSucc() {
        return new Function<Data<JSONObject>, Boolean>() {
            @Override
            public Boolean apply(Data<JSONObject> data) {
                return data.isSucc();
            }
        };
    }

    private static Data<JSONObject> succ(Data<JSONObject> data) {
        if (!data.isSucc()) {
            throw new ApiException(data.getCode(), data.getMsg());
        }
        return data;
    }

    /** Holds the HTTP client and cancels requests by their tag (the service name). */
    public static class RequestManager {
        private final OkHttpClient client = new OkHttpClient();

        public void cancle(String tag) {
            List<Call> calls = new ArrayList<>(client.dispatcher().runningCalls());
            calls.addAll(client.dispatcher().queuedCalls());
            for (Call call : calls) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }
}
