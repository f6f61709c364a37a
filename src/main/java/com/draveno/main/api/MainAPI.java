package com.draveno.main.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.RequestFactory;

import java.util.List;

import io.reactivex.Observable;

/**
 * Requests of the main module.
 */
public class MainAPI {

    /** The study stages: groups with a name and their grades in "list". */
    public static Observable<List<JSONObject>> getGrade() {
        return RequestFactory.post("Home.GetGrade").map(RequestFactory.toList(JSONObject.class));
    }

    /** Sends feedback; thumb is the remote name of its picture, or null. */
    public static Observable<Boolean> feedBack(String thumb, String content) {
        return RequestFactory.post("User.FeedBack", "thumb", thumb, "content", content).map(RequestFactory.toSucc());
    }
}
