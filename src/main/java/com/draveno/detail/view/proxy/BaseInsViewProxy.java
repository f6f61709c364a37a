/*
 * Fetches one project's detail by the "id" in the argument map and fills a header with title,
 * price, study count, introduction and a lecturer area. initView starts the request; each result
 * is stored in mData, passed to any RefreshListner and then drawn by setData. The result type
 * comes from the subclass through initClass, and a null class stops the fetch. setData attaches
 * the tutor strip the first time and, when there are no tutors but there is a main lecturer, a
 * single lecturer card as well. putProjectId has to run before initView, because the id is read
 * only from the argument map.
 */
package com.draveno.detail.view.proxy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.ListUtil;
import com.draveno.detail.R;
import com.draveno.detail.R2;
import com.draveno.detail.api.DetailApi;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.ui.UIFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseInsViewProxy<T extends ProjectBean> extends RxViewProxy {

    @BindView(R2.id.tv_title)
    protected TextView mTvTitle;
    @BindView(R2.id.tv_price)
    protected TextView mTvPrice;
    @BindView(R2.id.tv_study_count)
    protected TextView mTvStudyCount;
    @BindView(R2.id.vp_lectuer)
    protected ViewGroup mVpLectuerContainer;
    @BindView(R2.id.tv_project_introduce)
    protected TextView mTvProjectIntroduce;
    @BindView(R2.id.tv_center_tag)
    protected TextView mTvCenterTag;
    @BindView(R2.id.tv_first_title)
    protected TextView mTvFirstTitle;
    @BindView(R2.id.vp_container)
    protected ViewGroup mVpContainer;
    protected T mData;
    /**
     * Main lecturer from the latest setData. It is flagged as main and put first in the tutor
     * strip.
     */
    protected LecturerBean mLecturerBean;
    private TutorItemViewProxy mTutorItemViewProxy;
    private TeacherItemProxy mTeacherItemProxy;
    private RefreshListner<T> mRefreshListner;

    /**
     * Field initializers run while the base class is being built, so initClass runs before any
     * subclass field is set and must not depend on one.
     */
    protected Class<T> cs=initClass();


    @Override
    protected void initView(ViewGroup root) {
        super.initView(root);
        getData((String) getArgMap().get("id"));
    }

    private void getData(String id) {
        // With no result class, no request is made and the container's visibility is left
        // unchanged.
        if (cs == null) {
            return;
        }
        DetailApi.getProjectDetail(id, cs).
                compose(this.<T>bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<T>() {
                    @Override
                    public void onNext(T data) {
                        // The container is shown only once a result arrives. setData shows it
                        // again for callers that pass data to it directly.
                        mVpContainer.setVisibility(View.VISIBLE);
                        mData = data;
                        // The listener sees the new data before the views are filled.
                        if (mRefreshListner != null) {
                            mRefreshListner.refreshData(data);
                        }
                        setData(data);
                    }
                });
    }

    /**
     * Public refetch that reuses the id already stored by putProjectId.
     */
    public void getData() {
        getData((String) getArgMap().get("id"));
    }

    protected void setData(T data) {
        mVpContainer.setVisibility(View.VISIBLE);
        if (data != null) {
            setTitle(data.getTitle());
            mTvPrice.setText(data.getHandlePrice());
            mTvPrice.setTextColor(UIFactory.getPriceViewColor(data.getPaytype()));
            mTvStudyCount.setText(data.getStudyCount());
            // The formatted study_person_count string replaces the raw count set on the line
            // above.
            mTvStudyCount.setText(getString(R.string.study_person_count, data.getStudyCount()));
            mTvProjectIntroduce.setText(data.getIntroduce());
            mLecturerBean = data.getLecturerBean();
            List<LecturerBean> lecturerBeans = data.getTutor();//带导师的是多导师课程，不带就是班课或公开课
            // The tutor strip is created and attached to the lecturer container only on the first
            // non-null setData. Later calls reuse it.
            if (mTutorItemViewProxy == null) {
                mTutorItemViewProxy = new TutorItemViewProxy();
                getViewProxyChildMannger().addViewProxy(mVpLectuerContainer, mTutorItemViewProxy, mTutorItemViewProxy.getDefaultTag());
            }
            List<LecturerBean> list;
            // This uses the bean's own tutor list, so putting the main lecturer in front changes
            // that list. Tutors [A, B] with main M give [M, A, B]. Null tutors with M give [M].
            // Null tutors and no M give an empty list.
            if (lecturerBeans != null) {
                list = lecturerBeans;
            } else {
                list = new ArrayList<>();
            }
            if (mLecturerBean != null) {
                mLecturerBean.setIsMainLecturer(1);//此课程班课不带导师，但是该导师要和多导师一样，有（主导师）标签
                list.add(0, mLecturerBean);
            }
            mTutorItemViewProxy.setLecturerBeanToUI(list);

            //多讲师跟 主讲师 数据是一份
            if (!ListUtil.haveData(lecturerBeans) && mLecturerBean != null) {
                // Added once, like the tutor strip, so its views exist before the lecturer is set.
                if (mTeacherItemProxy == null) {
                    mTeacherItemProxy = new TeacherItemProxy();
                    getViewProxyChildMannger().addViewProxy(mVpLectuerContainer, mTeacherItemProxy, mTeacherItemProxy.getDefaultTag());
                }
                // This is reached only when the tutor list has no data and a main lecturer exists.
                // The card shows the same lecturer who fills the strip's only slot.
                mTeacherItemProxy.setLecturerBeanToUI(mLecturerBean);
            }
        }
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }


    /**
     * Stores the id read by initView and getData(). It has to be called before the proxy's views
     * are built.
     */
    public void putProjectId(String id) {
        getArgMap().put("id", id);
    }

    /**
     * Called once, from the field initializer of cs. Returning null turns off loading.
     */
    public abstract Class<T> initClass();

    public void setRefreshListner(RefreshListner<T> refreshListner) {
        mRefreshListner = refreshListner;
    }

    /**
     * Receives each fetched result just before it is drawn.
     */
    public interface RefreshListner<T> {
        void refreshData(T data);
    }
}
