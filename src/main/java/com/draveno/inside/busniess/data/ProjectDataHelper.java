package com.draveno.inside.busniess.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.inside.bean.ContentBean;
import com.draveno.inside.bean.CourseBean;
import com.draveno.inside.bean.LiveBean;
import com.draveno.inside.bean.PackgeBean;
import com.draveno.inside.bean.ProjectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the server's project lists: each item becomes the ProjectBean subclass of its project
 * type ("projectType": 0 content, 1 course, 2 and 3 live, 4 package).
 */
public class ProjectDataHelper {
    private static final String KEY_TYPE = "projectType";
    private static final String KEY_TYPE_SNAKE = "project_type";

    private ProjectDataHelper() {
    }

    /** The projects of the array; null when the array is null. Items that are not objects are skipped. */
    public static List<ProjectBean> formatProject(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<ProjectBean> list = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            Object item = array.get(i);
            if (item instanceof JSONObject) {
                list.add(formatProject((JSONObject) item));
            }
        }
        return list;
    }

    /** One project, as the subclass of its type; null for a null object. */
    public static ProjectBean formatProject(JSONObject object) {
        if (object == null) {
            return null;
        }
        int type = object.containsKey(KEY_TYPE) ? object.getIntValue(KEY_TYPE) : object.getIntValue(KEY_TYPE_SNAKE);
        return object.toJavaObject(getProjectClass(type));
    }

    /** The bean class of a project type; the base class for an unknown type. */
    public static Class<? extends ProjectBean> getProjectClass(int projectType) {
        switch (projectType) {
            case ProjectBean.TYPE_CONTENT:
                return ContentBean.class;
            case ProjectBean.TYPE_COURSE:
                return CourseBean.class;
            case ProjectBean.TYPE_LIVE:
            case ProjectBean.TYPE_CAMERA:
                return LiveBean.class;
            case ProjectBean.TYPE_PACKGE:
                return PackgeBean.class;
            default:
                return ProjectBean.class;
        }
    }
}
