/*
 * Holds the section type and forwards each page request to MainAPI.getSectionProjectList. If
 * setType is not called before getData, type 0 is sent.
 */
package com.draveno.main.api.project;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.entity.Data;
import com.draveno.main.api.MainAPI;

import io.reactivex.Observable;

/**
 * The full list of a home section: type 1 courses, 2 live.
 */
public class HomeMoreProjectDataProvider extends ProjectDataProvider {
    private int mType;

    public void setType(int type) {
        mType = type;
    }

    @Override
    public Observable<Data<JSONObject>> getData(int page) {
        return MainAPI.getSectionProjectList(mType, page);
    }
}
