/*
 * Holds a subject's class id and forwards each page request, with that id, to
 * MainAPI.getSubjectProjectList. If setClassId is not called before getData, a null id is passed.
 */
package com.draveno.main.api.project;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.entity.Data;
import com.draveno.main.api.MainAPI;

import io.reactivex.Observable;

/**
 * The projects of one subject.
 */
public class SubjectProjectDataProvider extends ProjectDataProvider {
    private String mClassId;

    public void setClassId(String classId) {
        mClassId = classId;
    }

    @Override
    public Observable<Data<JSONObject>> getData(int page) {
        return MainAPI.getSubjectProjectList(mClassId, page);
    }
}
