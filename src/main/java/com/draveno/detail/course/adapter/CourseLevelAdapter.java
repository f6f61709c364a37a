/*
 * Rebuilds the visible rows from the chapters. resumeExpand walks the current data, keeps each
 * chapter row, skips lesson rows, and appends a chapter's lessons from its own list unless the
 * chapter's id is in mClosedChapters. A tap on a chapter toggles its id and rebuilds; a tap on a
 * lesson hands the lesson and its number to the child listener. Chapters start open because the
 * closed set starts empty.
 */
package com.draveno.detail.course.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.WordUtil;
import com.draveno.detail.R;
import com.draveno.detail.course.bean.CourseLevel0Bean;
import com.draveno.detail.course.bean.CourseLevel1Bean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A course's catalogue: chapter rows, each followed by its lessons while it is open (a tap on a
 * chapter opens or closes it). Lessons the user may not open yet show a lock.
 */
public class CourseLevelAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseReclyViewHolder> {
    /**
     * Ids of the closed chapters; any chapter whose id is not here is shown open.
     */
    private final Set<String> mClosedChapters = new HashSet<>();
    private boolean mBuy;
    private OnChildItemClickLisnter mOnChildItemClickLisnter;

    public CourseLevelAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(CourseLevel0Bean.TYPE_LEVEL_0, R.layout.item_course_level0);
        addItemType(CourseLevel1Bean.TYPE_LEVEL_1, R.layout.item_course_level1);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = getItem(position);
                if (item instanceof CourseLevel0Bean) {
                    String id = ((CourseLevel0Bean) item).getId();
                    // remove returns false when the id is absent, so this one step opens a closed
                    // chapter and closes an open one.
                    if (!mClosedChapters.remove(id)) {
                        mClosedChapters.add(id);
                    }
                    resumeExpand();
                } else if (item instanceof CourseLevel1Bean && mOnChildItemClickLisnter != null) {
                    CourseLevel1Bean lesson = (CourseLevel1Bean) item;
                    // The number passed is the 1-based place that CourseLevel0Bean.format gave the
                    // lesson within its chapter.
                    mOnChildItemClickLisnter.onItemClick(lesson, lesson.getIndex());
                }
            }
        });
    }

    /** Whether the user owns the course; lessons open for a trial are marked only when not. */
    public void setBuy(boolean buy) {
        mBuy = buy;
    }

    /** Lays the chapters out again, each open one followed by its lessons. */
    public void resumeExpand() {
        List<MultiItemEntity> rows = new ArrayList<>();
        // Lessons are always re-added from each chapter's list rather than kept from the old rows,
        // so repeated calls never duplicate them.
        for (MultiItemEntity item : getData()) {
            if (item instanceof CourseLevel0Bean) {
                CourseLevel0Bean chapter = (CourseLevel0Bean) item;
                rows.add(chapter);
                if (chapter.getList() != null && !mClosedChapters.contains(chapter.getId())) {
                    rows.addAll(chapter.getList());
                }
            }
        }
        // The new rows become the data that the next call walks.
        setNewData(rows);
    }

    public void setOnChildItemClickLisnter(OnChildItemClickLisnter onChildItemClickLisnter) {
        mOnChildItemClickLisnter = onChildItemClickLisnter;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, MultiItemEntity item) {
        if (item instanceof CourseLevel0Bean) {
            CourseLevel0Bean chapter = (CourseLevel0Bean) item;
            helper.setText(R.id.tv_title, chapter.getTitle());
            // The arrow is turned 90 degrees for an open chapter and left at 0 for a closed one.
            helper.getView(R.id.img_arrow).setRotation(mClosedChapters.contains(chapter.getId()) ? 0 : 90);
            return;
        }
        CourseLevel1Bean lesson = (CourseLevel1Bean) item;
        // The comma-separated labels are indexed by the lesson type. Index 0 is never used, and a
        // type outside the list shows no text.
        String[] types = WordUtil.getString(R.string.lesson_types).split(",");
        int type = lesson.getType();
        helper.setText(R.id.tv_index, String.format(Locale.getDefault(), "%02d", lesson.getIndex()));
        helper.setText(R.id.tv_title, lesson.getTitle());
        helper.setText(R.id.tv_type, type > 0 && type < types.length ? types[type] : null);
        String state = null;
        // Types 4 and up are lives and show a state label indexed by islive. Lower types show
        // their duration, given in seconds, as mm:ss: 754 seconds gives 12:34, and minutes do not
        // roll over into hours.
        if (type >= 4) {
            String[] states = WordUtil.getString(R.string.lesson_live_states).split(",");
            state = lesson.getIslive() >= 0 && lesson.getIslive() < states.length ? states[lesson.getIslive()] : null;
        } else if (lesson.getDuration() > 0) {
            state = String.format(Locale.getDefault(), "%02d:%02d", lesson.getDuration() / 60, lesson.getDuration() % 60);
        }
        helper.setText(R.id.tv_state, state);
        // The lock shows when isenter is 0, meaning the user may not open the lesson yet.
        helper.getView(R.id.img_lock).setVisibility(lesson.getIsenter() == 0 ? View.VISIBLE : View.GONE);
        // The trial tag shows only when the course is not bought and istrial is 1. setBuy does not
        // redraw rows, so rows already bound keep their old tag until they are bound again.
        helper.getView(R.id.tv_trial).setVisibility(!mBuy && lesson.getIstrial() == 1 ? View.VISIBLE : View.GONE);
    }

    public interface OnChildItemClickLisnter {
        void onItemClick(CourseLevel1Bean item, int lesson);
    }
}
