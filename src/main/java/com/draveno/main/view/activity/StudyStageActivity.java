/*
 * Builds the study-stage picker from the server's grade groups. init() fetches the groups with
 * getGrade, bound to this activity's destroy event, and toRows turns them into rows for a
 * StudyStageAdapter. The adapter's onCheckedData callback leads to choose(). The saved grade id
 * decides which grade starts out checked.
 */
package com.draveno.main.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.RouteUtil;
import com.draveno.main.R;
import com.draveno.main.adapter.StudyStageAdapter;
import com.draveno.main.api.MainAPI;
import com.draveno.main.bean.StudyStageBean;
import com.draveno.main.bean.StudyStageDataBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing the study stage: the server's grades, two to a row under each stage's title. The
 * choice is kept and announced as "push_id"; opened at launch, the main screen follows.
 */
public class StudyStageActivity extends BaseActivity {
    private StudyStageAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_stage;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void init() {
        setTabTitle(R.string.study_stage_title);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StudyStageAdapter(null) {
            @Override
            public void onCheckedData(StudyStageBean studyStageBean) {
                choose(studyStageBean);
            }
        };
        recyclerView.setAdapter(mAdapter);
        MainAPI.getGrade().compose(this.<List<JSONObject>>bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<List<JSONObject>>() {
                    @Override
                    public void onNext(List<JSONObject> groups) {
                        mAdapter.setData(toRows(groups));
                    }
                });
    }

    private List<StudyStageDataBean> toRows(List<JSONObject> groups) {
        // Read once per build; a grade starts checked exactly when its id equals this saved id.
        String gradeId = CommonAppConfig.getGradeId();
        List<StudyStageDataBean> rows = new ArrayList<>();
        for (JSONObject group : groups) {
            // Each group opens a new row that holds its title, and the group's grades are then
            // added from that row onward.
            StudyStageDataBean row = new StudyStageDataBean();
            row.setTitle(group.getString("name"));
            rows.add(row);
            for (StudyStageBean bean : group.getJSONArray("list").toJavaList(StudyStageBean.class)) {
                bean.setChecked(bean.getId().equals(gradeId));
                // The returned row is either the current one or a fresh one. A fresh row is
                // appended and becomes current, so it takes this grade's successors. For example,
                // if the third grade comes back on a new row, that row holds the third and later
                // grades.
                StudyStageDataBean next = row.addStudyStageBeanAndLoadList(bean);
                if (next != row) {
                    rows.add(next);
                    row = next;
                }
            }
        }
        return rows;
    }

    private void choose(StudyStageBean studyStageBean) {
        // Saves the grade before posting, so listeners that read CommonAppConfig already see the
        // new choice.
        CommonAppConfig.setGrade(studyStageBean.getId(), studyStageBean.getName());
        LiveEventBus.get("push_id").post(studyStageBean.getId());
        // Opened at launch, this screen is the task's root: the main screen comes next.
        if (isTaskRoot()) {
            RouteUtil.forwardMain(this);
        }
        // Runs in both cases, so the picker closes after every choice.
        finish();
    }
}
