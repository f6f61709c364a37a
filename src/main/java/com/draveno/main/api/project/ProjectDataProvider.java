package com.draveno.main.api.project;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.entity.Data;

import java.io.Serializable;

import io.reactivex.Observable;

/**
 * Where a project list gets its pages. Serializable, so a list screen can be opened with it.
 */
public abstract class ProjectDataProvider implements Serializable {

    /** The projects of the page (1 first) in the reply's info. */
    public abstract Observable<Data<JSONObject>> getData(int page);
}
