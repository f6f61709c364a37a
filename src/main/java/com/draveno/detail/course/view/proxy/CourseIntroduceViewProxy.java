/*
 * Shows a course's introduction on the shared web-view introduce screen, with a fixed first title
 * and a center tag for the lesson count. setData shows the teaching-material label when the course
 * flags it. It then lets the base fill the page and writes either the hour count or a no-content
 * text.
 */
package com.draveno.detail.course.view.proxy;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;
import com.draveno.detail.R2;
import com.draveno.detail.view.proxy.WebViewInsViewProxy;
import com.draveno.inside.bean.CourseBean;

public class CourseIntroduceViewProxy extends WebViewInsViewProxy<CourseBean> {


    @BindView(R2.id.tv_teaching_material)
    TextView mTvTeachingMaterial;
    @Override
    protected void initView(ViewGroup viewGroup) {
        super.initView(viewGroup);
        mTvFirstTitle.setText(R.string.course_introduction);
    }


    @Override
    public Class<CourseBean> initClass() {
        return CourseBean.class;
    }


    @Override
    protected void setData(CourseBean courseBean) {
        // The label is only made visible here, never hidden, so a value other than 1 leaves it as
        // it was.
        if(courseBean.getIsMaterial()==1){
            ViewUtil.setVisibility(mTvTeachingMaterial,View.VISIBLE);
        }
        super.setData(courseBean);
        String hourString = courseBean.getLesson();

        // An empty lesson text or exactly "0课时" shows the no-content string. Any other text, such
        // as "12课时", goes into the total_class_hour format.
        if(TextUtils.isEmpty(hourString) || hourString.equals("0课时")){
            mTvCenterTag.setText(R.string.no_add_content);
        }else {
            mTvCenterTag.setText(getString(R.string.total_class_hour,courseBean.getLesson()));
        }
    }




    @Override
    public int getLayoutId() {
        return R.layout.view_course_introduce;
    }

}
