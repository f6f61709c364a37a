package com.draveno.inside.bean;

import android.os.Parcel;

import com.alibaba.fastjson.JSONArray;
import com.draveno.inside.busniess.data.ProjectDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A package project: several projects sold together.
 */
public class PackgeBean extends ProjectBean {
    private List<ProjectBean> projectBeanList;
    /** The lesson count of the package as shown. */
    private String lesson;

    public PackgeBean() {
        setProjectType(TYPE_PACKGE);
    }

    protected PackgeBean(Parcel in) {
        super(in);
        projectBeanList = new ArrayList<>();
        in.readList(projectBeanList, ProjectBean.class.getClassLoader());
        lesson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeList keeps each item's own class, so a LiveBean comes back as a LiveBean.
        dest.writeList(projectBeanList);
        dest.writeString(lesson);
    }

    public static final Creator<PackgeBean> CREATOR = new Creator<PackgeBean>() {
        @Override
        public PackgeBean createFromParcel(Parcel in) {
            return new PackgeBean(in);
        }

        @Override
        public PackgeBean[] newArray(int size) {
            return new PackgeBean[size];
        }
    };

    /** The projects of the package, each as its own subclass. */
    public List<ProjectBean> getProjectBeanList() {
        return projectBeanList;
    }

    /**
     * Takes the raw JSON array so that fastjson hands each item to {@link ProjectDataHelper},
     * which parses it by its project type.
     */
    public void setProjectBeanList(JSONArray projectBeanList) {
        this.projectBeanList = ProjectDataHelper.formatProject(projectBeanList);
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }
}
