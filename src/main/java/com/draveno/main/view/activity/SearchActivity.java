/*
 * Searches teachers and projects for a typed keyword and shows the results as one flat list of
 * section headers and result rows. Pressing the keyboard's search action or Enter calls search(),
 * which stores the trimmed keyword in mKeyword and restarts the refresh view. The refresh view's
 * loadData then fetches the results, and toSections turns the server JSON into rows. Load more is
 * switched off, so each search is a single request.
 */
package com.draveno.main.view.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.server.ApiException;
import com.draveno.common.server.entity.Data;
import com.draveno.common.utils.ToastUtil;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.data.ProjectDataHelper;
import com.draveno.main.R;
import com.draveno.main.adapter.SearchAdapter;
import com.draveno.main.api.MainAPI;
import com.draveno.main.bean.SearchSectionBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches teachers and projects by keyword: the first teachers (with a link to all of them when
 * there are more), then the projects in sections by kind.
 */
public class SearchActivity extends BaseActivity {
    /** How many teachers the results show before the "more" link. */
    private static final int TEACHER_LIMIT = 2;
    /** Project sections in order: their project types and titles. */
    private static final int[][] SECTION_TYPES = {{ProjectBean.TYPE_COURSE}, {ProjectBean.TYPE_LIVE, ProjectBean.TYPE_CAMERA},
            {ProjectBean.TYPE_CONTENT}, {ProjectBean.TYPE_PACKGE}};
    /**
     * Indexed in step with SECTION_TYPES: entry s is the title of the section built from
     * SECTION_TYPES[s], so the two arrays must keep the same length and order.
     */
    private static final int[] SECTION_TITLES = {R.string.main_section_course, R.string.main_section_live,
            R.string.main_section_content, R.string.main_section_packge};

    ViewGroup mVpSeachContainer;
    /**
     * Not assigned in this class, yet init() uses it straight away, so it must be set before
     * init() runs.
     */
    RxRefreshView<SearchSectionBean> mRefreshView;
    TextView mBtnCancle;
    private EditText mEtSearch;
    private SearchAdapter mAdapter;
    /**
     * Null until the first non-empty search; every load reads it.
     */
    private String mKeyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void init() {
        mEtSearch = findViewById(R.id.et_search);
        mAdapter = new SearchAdapter(null, this);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(this, 6));
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.setAdapter(mAdapter);
        mRefreshView.setNoDataTip(getString(R.string.main_no_result));
        mRefreshView.setDataListner(new RxRefreshView.DataListner<SearchSectionBean>() {
            @Override
            public Observable<List<SearchSectionBean>> loadData(int page) {
                if (mKeyword == null) {
                    // Before any search has been made, the refresh view gets no observable at all.
                    return null;
                }
                // toSections runs in this map step, so an ApiException it throws ends the stream
                // with that error.
                return MainAPI.search(mKeyword).map(new Function<Data<JSONObject>, List<SearchSectionBean>>() {
                    @Override
                    public List<SearchSectionBean> apply(Data<JSONObject> data) {
                        return toSections(data);
                    }
                }).compose(SearchActivity.this.<List<SearchSectionBean>>bindUntilOnDestoryEvent());
            }

            @Override
            public void compelete(List<SearchSectionBean> data) {
            }

            @Override
            public void error(Throwable e) {
                // Only ApiException messages are shown as a toast; other errors are not shown
                // here.
                if (e instanceof ApiException) {
                    ToastUtil.show(e.getMessage());
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware Enter key. Checking
                // ACTION_DOWN means one Enter press searches once and not again on key up.
                // Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /** Searches the typed keyword. */
    public void search() {
        // Trimmed first, so input made only of spaces counts as empty and gives the toast instead
        // of a search.
        String keyword = mEtSearch.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastUtil.show(R.string.main_search_empty);
            return;
        }
        mKeyword = keyword;
        mAdapter.setKeyId(keyword);
        // Hides the keyboard before loading; getSystemService may return null, hence the check.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        }
        // Restarts the load, which brings loadData back with the new mKeyword.
        mRefreshView.initData();
    }

    private List<SearchSectionBean> toSections(Data<JSONObject> data) {
        JSONObject info = data.getInfo_0();
        // A response is used only when isSucc() is true and info_0 is present; otherwise its code
        // and message are thrown as an ApiException.
        if (!data.isSucc() || info == null) {
            throw new ApiException(data.getCode(), data.getMsg());
        }
        List<SearchSectionBean> list = new ArrayList<>();
        // The response must carry a "teacher" array, which may be empty.
        List<LecturerBean> teachers = info.getJSONArray("teacher").toJavaList(LecturerBean.class);
        if (!teachers.isEmpty()) {
            // The header's flag is true only when there are more teachers than TEACHER_LIMIT. For
            // example, 5 teachers give a header with the flag set plus rows for the first 2, while
            // exactly 2 teachers give the flag unset.
            list.add(new SearchSectionBean(getString(R.string.relevant_teacher), teachers.size() > TEACHER_LIMIT));
            for (int i = 0; i < teachers.size() && i < TEACHER_LIMIT; i++) {
                list.add(new SearchSectionBean(teachers.get(i)));
            }
        }
        List<ProjectBean> projects = ProjectDataHelper.formatProject(info.getJSONArray("project"));
        // When projects is null, the loop guard adds no project sections. Each pass s collects, in
        // server order, the projects whose type is listed in SECTION_TYPES[s], so live and camera
        // projects share one section. For example, projects of type course, live and camera give a
        // course section with one row and a live section with two.
        for (int s = 0; s < SECTION_TYPES.length && projects != null; s++) {
            List<SearchSectionBean> section = new ArrayList<>();
            for (ProjectBean project : projects) {
                for (int type : SECTION_TYPES[s]) {
                    if (project.getProjectType() == type) {
                        section.add(new SearchSectionBean(project));
                    }
                }
            }
            // A section with no projects gets no header.
            if (!section.isEmpty()) {
                list.add(new SearchSectionBean(getString(SECTION_TITLES[s]), false));
                list.addAll(section);
            }
        }
        return list;
    }

    void close() {
        finish();
    }
}
