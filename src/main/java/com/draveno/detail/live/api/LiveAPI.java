package com.draveno.detail.live.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.bean.UserBean;
import com.draveno.common.server.RequestFactory;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.common.server.ApiException;
import com.draveno.common.server.entity.Data;
import com.draveno.detail.live.bean.ClassTextPaperBean;
import com.draveno.detail.live.bean.CoursewareBean;
import com.draveno.detail.live.bean.QuestionParseBean;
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

    // ---- Small class and class tests (issues 6 and 7) ----

    /** Raises the signed-in user's hand in the teacher's (liveUid) room of this stream. */
    public static Observable<Boolean> applyLink(String liveUid, String stream) {
        return RequestFactory.post("SmallClass.ApplyLink", "liveuid", liveUid, "stream", stream).map(RequestFactory.toSucc());
    }

    /** One page of the lesson's members: info[0] "nums" (how many) and "list". */
    public static Observable<Data<JSONObject>> getLiveUserList(String liveUid, String id, String lessionId, String stream, int page) {
        return RequestFactory.post("SmallClass.GetUserList", "liveuid", liveUid, "liveid", id, "lessonid", lessionId,
                "stream", stream, "p", page).map(SMALL_CLASS_SUCC);
    }

    /** The lesson's courseware files (name and download url). */
    public static Observable<List<CoursewareBean>> getCourseWareList(String liveUid, String id, String lessionId) {
        return RequestFactory.post("SmallClass.GetCourseware", "liveuid", liveUid, "liveid", id, "lessonid", lessionId)
                .map(RequestFactory.toList(CoursewareBean.class));
    }

    /** The lesson's whiteboard room: "uuid" and "token". */
    public static Observable<JSONObject> getWhiteBoard(String liveUid, String id, String lessionId) {
        return RequestFactory.post("SmallClass.GetWhiteBoard", "liveuid", liveUid, "liveid", id, "lessonid", lessionId)
                .map(RequestFactory.toBean(JSONObject.class));
    }

    /** The address of the ended lesson's recording. */
    public static Observable<String> getPlayback(String liveUid, String id, String lessionId) {
        return RequestFactory.post("SmallClass.GetPlayback", "liveuid", liveUid, "liveid", id, "lessonid", lessionId)
                .map(RequestFactory.toBean(JSONObject.class)).map(new Function<JSONObject, String>() {
                    @Override
                    public String apply(JSONObject info) {
                        return info.getString("url");
                    }
                });
    }

    /** The lesson's test papers with this user's status for each. */
    public static Observable<List<ClassTextPaperBean>> getExamList(String liveUid, String id, String lessionId) {
        return RequestFactory.post("Test.GetExamList", "liveuid", liveUid, "liveid", id, "lessonid", lessionId)
                .map(RequestFactory.toList(ClassTextPaperBean.class));
    }

    /** A test paper's questions by section, and its time. */
    public static Observable<QuestionParseBean> getQuestionList(String liveUid, String id, String lessionId, String examId) {
        return RequestFactory.post("Test.GetQuestionList", "liveuid", liveUid, "liveid", id, "lessonid", lessionId,
                "examid", examId).map(RequestFactory.toBean(QuestionParseBean.class));
    }

    /** Commits a test paper's answers, a JSON object from question id to answer. */
    public static Observable<Boolean> commitAnswer(String liveUid, String id, String lessionId, String examId, String answerJson) {
        return RequestFactory.post("Test.CommitAnswer", "liveuid", liveUid, "liveid", id, "lessonid", lessionId,
                "examid", examId, "answer", answerJson).map(RequestFactory.toSucc());
    }

    /** Grabs the room's open rush answer; true when this user won it. */
    public static Observable<Boolean> robQuestion(String liveUid, String id, String lessionId) {
        return RequestFactory.post("SmallClass.Rob", "liveuid", liveUid, "liveid", id, "lessonid", lessionId)
                .map(RequestFactory.toSucc());
    }

    /** Answers the rush answer this user won; info[0] "ans" is the right answer. */
    public static Observable<Data<JSONObject>> commitRobAnswer(String liveUid, String id, String lessionId, String examId, String answer) {
        return RequestFactory.post("SmallClass.CommitRobAnswer", "liveuid", liveUid, "liveid", id, "lessonid", lessionId,
                "examid", examId, "answer", answer).map(SMALL_CLASS_SUCC);
    }

    /** Passes a successful reply on; a refused one becomes an ApiException (shown by the observer). */
    private static final Function<Data<JSONObject>, Data<JSONObject>> SMALL_CLASS_SUCC = new Function<Data<JSONObject>, Data<JSONObject>>() {
        @Override
        public Data<JSONObject> apply(Data<JSONObject> data) {
            if (!data.isSucc()) {
                throw new ApiException(data.getCode(), data.getMsg());
            }
            return data;
        }
    };
}
