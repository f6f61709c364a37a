package com.draveno.detail.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.draveno.detail.content.view.activity.ContentInsDetailActivity;
import com.draveno.detail.course.view.activity.CourseInsDetailActivity;
import com.draveno.detail.live.view.activity.LiveInsDetailActivity;
import com.draveno.detail.packge.view.activity.PackgeInsDetailActivity;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.data.ProjectDataHelper;

/**
 * Opens a project's detail page by its type: content, course, live (large or small class) or
 * package. The project goes along as the extra "data", as the bean class of its type.
 */
public class IntentInsHelper {

    private IntentInsHelper() {
    }

    public static void forward(Context context, Intent intent, ProjectBean bean) {
        if (context == null || bean == null) {
            return;
        }
        Class<?> cls;
        switch (bean.getProjectType()) {
            case ProjectBean.TYPE_CONTENT:
                cls = ContentInsDetailActivity.class;
                break;
            case ProjectBean.TYPE_COURSE:
                cls = CourseInsDetailActivity.class;
                break;
            case ProjectBean.TYPE_LIVE:
            case ProjectBean.TYPE_CAMERA:
                cls = LiveInsDetailActivity.class;
                break;
            case ProjectBean.TYPE_PACKGE:
                cls = PackgeInsDetailActivity.class;
                break;
            default:
                return;
        }
        Class<? extends ProjectBean> beanClass = ProjectDataHelper.getProjectClass(bean.getProjectType());
        // A plain ProjectBean (e.g. from a list parsed without its type) becomes its type's bean.
        if (!beanClass.isInstance(bean)) {
            bean = JSON.parseObject(JSON.toJSONString(bean), beanClass);
        }
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, cls);
        intent.putExtra("data", bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
