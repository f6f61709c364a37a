package com.draveno.detail.live.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.bean.UserBean;
import com.draveno.common.server.RequestFactory;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * The live rooms' requests. A room is named by its owner (liveuid), its course or live project
 * (liveid) and its lesson (lessonid, empty for a live project). Replies come on the main thread;
 * a refusal arrives as an error carrying the server's message.
 */
public class LiveAPI {

    /**
     * Whether the signed-in user may enter the room now (bought, not kicked out).
     */
    public static Observable<Boolean> checkLive(String liveUid, String courseId, String lessonId) {
        return RequestFactory.post("Live.CheckLive", "liveuid", liveUid, "liveid", courseId, "lessonid", lessonId)
                .map(RequestFactory.toBean(JSONObject.class))
                .map(new Function<JSONObject, Boolean>() {
                    @Override
                    public Boolean apply(JSONObject info) {
                        return info.getIntValue("status") == 1;
                    }
                });
    }

    /**
     * The room's data: stream, pull address, chat server, live type and state, viewers, slides,
     * guide and the expand parameters (mute state, RTC app id, slide shown).
     */
    public static Observable<LiveBean> enterRoom(String liveUid, String courseId, String lessonId) {
        return RequestFactory.post("Live.EnterRoom", "liveuid", liveUid, "liveid", courseId, "lessonid", lessonId)
                .map(RequestFactory.toBean(LiveBean.class));
    }

    /**
     * The number of viewers in the room now.
     */
    public static Observable<Integer> getLiveNums(String liveUid, String liveId, String lessionId, String stream) {
        return RequestFactory.post("Live.GetNums", "liveuid", liveUid, "liveid", liveId, "lessonid", lessionId,
                "stream", stream)
                .map(RequestFactory.toBean(JSONObject.class))
                .map(new Function<JSONObject, Integer>() {
                    @Override
                    public Integer apply(JSONObject info) {
                        return info.getIntValue("nums");
                    }
                });
    }

    /**
     * A page of the room's chat, oldest first: type 0 every message, 1 the lecturer's, 2 the
     * questions. lastId "0" gives the latest page; a message's id gives the page before it and
     * everything after it.
     */
    public static Observable<List<LiveChatBean>> getLiveChatList(String liveUid, String liveId, String lessionId,
                                                                 String lastId, int type) {
        return RequestFactory.post("Live.GetChatList", "liveuid", liveUid, "liveid", liveId, "lessonid", lessionId,
                "lastid", lastId, "type", type)
                .map(RequestFactory.toList(LiveChatBean.class));
    }

    /**
     * Stores a message of the signed-in user in the room's chat; the reply has its id and, for
     * voice, the clip's full address.
     */
    public static Observable<LiveChatBean> sendLiveChat(LiveChatBean bean) {
        return RequestFactory.post("Live.SendChat", "liveuid", bean.getLiveUid(), "liveid", bean.getLiveId(),
                "lessonid", bean.getLessionId(), "stream", bean.getStream(), "type", bean.getType(),
                "content", bean.getContent(), "url", bean.getUrl(), "voiceLength", bean.getVoiceLength(),
                "status", bean.getStatus())
                .map(RequestFactory.toBean(LiveChatBean.class));
    }

    /**
     * A user's public fields (name, avatar).
     */
    public static Observable<UserBean> getUserInfo(String uid) {
        return RequestFactory.post("Live.GetUserInfo", "touid", uid)
                .map(RequestFactory.toBean(UserBean.class));
    }
}
