package com.draveno.detail.view.proxy;

import com.draveno.inside.bean.LecturerBean;

import java.util.List;

/**
 * A view that shows a project's lecturers.
 */
public interface ITeacherItemProxy {
    void setLecturerBeanToUI(List<LecturerBean> list);
}
