package com.draveno.homework.wrongtopic.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.ApiException;
import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.entity.Data;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Requests of the signed-in user's wrong-question book. A refused change comes as an error with the
 * server's message.
 */
public class WrongQuestionAPI {

    /** A page (from 1) of the book; type 0 all, 1 from the question bank, 2 added by the user. */
    public static Observable<List<JSONObject>> getHomeworkList(int type, int page) {
        return RequestFactory.post("WrongBook.GetList", "type", type, "p", page)
                .map(RequestFactory.toList(JSONObject.class));
    }

    /** The counts of the book: total, and ok (mastered). */
    public static Observable<JSONObject> getWrongBookInfo() {
        return RequestFactory.post("WrongBook.GetInfo").map(RequestFactory.toBean(JSONObject.class));
    }

    /** One question with its answers. */
    public static Observable<JSONObject> getWrongQuestionDetail(String id) {
        return RequestFactory.post("WrongBook.GetDetail", "id", id).map(RequestFactory.toBean(JSONObject.class));
    }

    /**
     * Adds a question from photos in the file store.
     *
     * @param content    the key of the question photo
     * @param answerJson a JSON array of the answer photos' keys
     * @param mark       the remark, may be null
     */
    public static Observable<Boolean> addWrongQuestion(String content, String answerJson, String mark) {
        return RequestFactory.post("WrongBook.Add", "content", content, "answer", answerJson, "remark", mark)
                .map(succ());
    }

    public static Observable<Boolean> setGrasp(String id) {
        return RequestFactory.post("WrongBook.SetGrasp", "id", id).map(succ());
    }

    public static Observable<Boolean> delWrongQuestion(String id) {
        return RequestFactory.post("WrongBook.Del", "id", id).map(succ());
    }

    private static Function<Data<JSONObject>, Boolean> succ() {
        return new Function<Data<JSONObject>, Boolean>() {
            @Override
            public Boolean apply(Data<JSONObject> data) {
                if (!data.isSucc()) {
                    throw new ApiException(data.getCode(), data.getMsg());
                }
                return true;
            }
        };
    }
}
