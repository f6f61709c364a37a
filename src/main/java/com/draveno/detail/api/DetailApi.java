package com.draveno.detail.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.ApiException;
import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.entity.Data;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.course.bean.CourseLevel0Bean;
import com.draveno.inside.bean.ContentBean;
import com.draveno.inside.bean.PackgeBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * The detail pages' requests: project details, lessons, evaluations, the body of a content and
 * buying (an order for money, a password to unlock).
 */
public final class DetailApi {

    private DetailApi() {
    }

    /** A project's detail, read as the given bean class (ContentBean, CourseBean, LiveBean). */
    public static <T> Observable<T> getProjectDetail(String id, Class<T> cls) {
        return RequestFactory.post("Project.GetDetail", "id", id).map(RequestFactory.toBean(cls));
    }

    public static Observable<PackgeBean> getPackgeDeatail(String packageId) {
        return RequestFactory.post("Package.GetDetail", "id", packageId).map(RequestFactory.toBean(PackgeBean.class));
    }

    /** info[0]: "star" (the average) and "list" (a page of evaluations). */
    public static Observable<Data<JSONObject>> getEvaluateList(String projectId, int page) {
        return RequestFactory.post("Evaluate.GetList", "id", projectId, "p", page).map(succ());
    }

    /** The chapters of a course, each with its lessons. */
    public static Observable<List<CourseLevel0Bean>> getLessonList(String courseId) {
        return RequestFactory.post("Course.GetLessonList", "courseid", courseId).map(RequestFactory.toList(CourseLevel0Bean.class));
    }

    /**
     * The body of a content (the HTML of an image-text, the address of a video or an audio): all of
     * it once bought, the trial part otherwise.
     */
    public static Observable<ContentBean> getContent(String id) {
        return RequestFactory.post("Content.GetContent", "id", id).map(RequestFactory.toBean(ContentBean.class));
    }

    /**
     * Orders the goods ([{"type":0 project or 1 package,"typeid":id}, ...]) to be paid through the
     * pay channel; info[0] holds the order id and the Alipay and WeChat keys.
     */
    public static Observable<Data<JSONObject>> getPayMessage(String payId, String addressId, int method, String goods) {
        return RequestFactory.post("Cart.Buy", "payid", payId, "addressid", addressId, "method", method, "goods", goods).map(succ());
    }

    /** Whether the password unlocks the project; the server keeps the unlock for the user. */
    public static Observable<Boolean> checkPass(String projectId, String pwd) {
        return RequestFactory.post("Course.CheckPass", "id", projectId, "pwd", pwd).map(new Function<Data<JSONObject>, Boolean>() {
            @Override
            public Boolean apply(Data<JSONObject> data) {
                if (!data.isSucc()) {
                    ToastUtil.show(data.getMsg());
                    return false;
                }
                return true;
            }
        });
    }

    /** Passes a successful reply on; a refusal becomes an ApiException (shown by the observer). */
    private static Function<Data<JSONObject>, Data<JSONObject>> succ() {
        return new Function<Data<JSONObject>, Data<JSONObject>>() {
            @Override
            public Data<JSONObject> apply(Data<JSONObject> data) {
                if (!data.isSucc()) {
                    throw new ApiException(data.getCode(), data.getMsg());
                }
                return data;
            }
        };
    }
}
