package com.draveno.main.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.UserBean;
import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.entity.Data;
import com.draveno.inside.bean.LecturerBean;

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

    /** Signs in with the password; info_0 is the user with its token. */
    public static Observable<Data<JSONObject>> loginByPassward(String phone, String pwd) {
        return RequestFactory.post("Login.UserLogin", "phone", phone, "pwd", pwd);
    }

    /** Signs in with an SMS code (a new phone gets an account); info_0 is the user with its token. */
    public static Observable<Data<JSONObject>> loginByCode(String phone, String code) {
        return RequestFactory.post("Login.UserLoginByCode", "phone", phone, "code", code);
    }

    /** Has the server send an SMS code; type 0 for login, 1 for a password reset. */
    public static Observable<Data<JSONObject>> getCode(String phone, int type) {
        return RequestFactory.post("Login.GetCode", "phone", phone, "type", type);
    }

    /** Sets a new password, checked by the SMS code. */
    public static Observable<Data<JSONObject>> findPwd(String phone, String code, String pwd) {
        return RequestFactory.post("Login.FindPwd", "phone", phone, "code", code, "pwd", pwd);
    }

    /** The project a room code stands for, in info_0.course. */
    public static Observable<Data<JSONObject>> getHomeWord(String word) {
        return RequestFactory.post("Home.GetHomeWord", "word", word);
    }

    /** The home feed of the chosen grade: silide, courseclass, teacher, cartnums, course, live. */
    public static Observable<Data<JSONObject>> getIndex() {
        return RequestFactory.post("Home.GetIndex", "grade", CommonAppConfig.getGradeId());
    }

    /** Teachers and projects matching the keyword, in info_0.teacher and info_0.project. */
    public static Observable<Data<JSONObject>> search(String keyword) {
        return RequestFactory.post("Home.Search", "keyword", keyword);
    }

    /** A page of all projects. */
    public static Observable<Data<JSONObject>> getProjectList(int page) {
        return RequestFactory.post("Project.GetList", "p", page);
    }

    /** A page of the chosen grade's projects of a subject. */
    public static Observable<Data<JSONObject>> getSubjectProjectList(String classId, int page) {
        return RequestFactory.post("Project.GetBySubject", "classid", classId, "grade", CommonAppConfig.getGradeId(), "p", page);
    }

    /** A page of a home section of the chosen grade: 1 courses, 2 live. */
    public static Observable<Data<JSONObject>> getSectionProjectList(int type, int page) {
        return RequestFactory.post("Project.GetBySection", "type", type, "grade", CommonAppConfig.getGradeId(), "p", page);
    }

    /** A page of the famous teachers. */
    public static Observable<List<LecturerBean>> getTeacherList(int page) {
        return RequestFactory.post("Teacher.GetList", "p", page).map(RequestFactory.toList(LecturerBean.class));
    }

    /** A page of the teachers matching the keyword. */
    public static Observable<List<LecturerBean>> searchTeacher(String keyword, int page) {
        return RequestFactory.post("Teacher.Search", "keyword", keyword, "p", page).map(RequestFactory.toList(LecturerBean.class));
    }

    /** A teacher with fans, tags, follow state and resume. */
    public static Observable<LecturerBean> getTeacherHome(String uid) {
        return RequestFactory.post("Teacher.GetHome", "touid", uid).map(RequestFactory.toBean(LecturerBean.class));
    }

    /** A page of a teacher's projects. */
    public static Observable<Data<JSONObject>> getTeacherProjectList(int page, String uid) {
        return RequestFactory.post("Teacher.GetProjects", "touid", uid, "p", page);
    }

    /** A page of a teacher's students (the users following them). */
    public static Observable<List<UserBean>> getStudentList(String uid, int page) {
        return RequestFactory.post("Teacher.GetStudents", "touid", uid, "p", page).map(RequestFactory.toList(UserBean.class));
    }

    /** Saves the signed-in teacher's resume; intro is the resume's JSON. */
    public static Observable<Boolean> updateUserInfo(String intro) {
        return RequestFactory.post("User.UpdateResume", "intro", intro).map(RequestFactory.toSucc());
    }

    /** The signed-in user's notices, newest first. */
    public static Observable<List<JSONObject>> getNoticeList() {
        return RequestFactory.post("User.GetNotices").map(RequestFactory.toList(JSONObject.class));
    }
}
