/*
 * Robolectric tests of the grade picker. Grades are listed two per row under stage titles. A tap
 * saves the grade id and name, posts the id on `push_id` and finishes the activity. It then opens
 * the main screen only when the activity is the task root. `open` sets that task-root flag, waits
 * for the asynchronous list and lays it out so row holders exist.
 */
package com.draveno.main;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draveno.AppTest;
import com.draveno.common.CommonAppConfig;
import com.draveno.main.view.activity.MainActivity;
import com.draveno.main.view.activity.StudyStageActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyStageActivityTest extends AppTest {

    /**
     * Builds the picker with the task-root flag set on its shadow before `setup()`, so the flag is
     * in place for the whole lifecycle.
     */
    private StudyStageActivity open(boolean taskRoot) throws Exception {
        ActivityController<StudyStageActivity> controller = Robolectric.buildActivity(StudyStageActivity.class);
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        final StudyStageActivity activity = controller.setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Zero is an UNSPECIFIED measure spec. The layout of 1080×10000 that follows gives every
        // row a view holder; without a layout, `findViewHolderForAdapterPosition` returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return activity;
    }

    /**
     * Only works for rows that `open` has laid out; otherwise the holder lookup returns null.
     */
    private static RadioButton button(RecyclerView list, int row, int id) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void gradesTwoToARowOneChoiceSavedAndAnnouncedThenMain() throws Exception {
        final List<Object> pushed = new ArrayList<>();
        // The observer is registered before the activity opens, so the id posted on tap is
        // captured.
        LiveEventBus.get("push_id").observeForever(pushed::add);
        StudyStageActivity activity = open(true);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // 小学 1-6, 初中 7-9, 高中 10-12: 3 + 2 + 2 rows, each stage's title on its first row.
        assertEquals(7, list.getAdapter().getItemCount());
        TextView title = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_title);
        assertEquals("初中", title.getText().toString());
        assertEquals("初一", button(list, 3, R.id.checkbox1).getText().toString());
        assertEquals("初二", button(list, 3, R.id.checkbox2).getText().toString());
        assertEquals("初三", button(list, 4, R.id.checkbox1).getText().toString());

        // Row 4's first button is 初三. 小学 fills rows 0–2, and 初中's third grade lands alone on row
        // 4, saved as id "9".
        button(list, 4, R.id.checkbox1).performClick();
        assertEquals("9", CommonAppConfig.getGradeId());
        assertEquals("初三", CommonAppConfig.getGradeName());
        assertEquals("9", pushed.get(pushed.size() - 1));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void openedFromHomeTheStoredChoiceIsCheckedAndNoMainFollows() throws Exception {
        // A stored grade "7" preselects 初一, the first button on row 3.
        CommonAppConfig.setGrade("7", "初一");
        StudyStageActivity activity = open(false);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(button(list, 3, R.id.checkbox1).isChecked());
        // Choosing 初二 clears the earlier check, saves id "8" and finishes. The activity is not the
        // task root, so no main screen is started.
        button(list, 3, R.id.checkbox2).performClick();
        assertFalse(button(list, 3, R.id.checkbox1).isChecked());
        assertEquals("8", CommonAppConfig.getGradeId());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
