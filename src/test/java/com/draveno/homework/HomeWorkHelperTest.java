/*
 * Checks HomeWorkHelper's static text helpers against fixed inputs, then follows one parsed
 * homework from unanswered to full, through the answer JSON it builds, and into the revising
 * state. The second test reuses one bean across its steps, so each assertion depends on the
 * selections and names set before it.
 */
package com.draveno.homework;

import com.alibaba.fastjson.JSON;
import com.draveno.AppTest;
import com.draveno.homework.bean.HomeWorkQuestionBean;
import com.draveno.homework.bean.HomeworkBean;
import com.draveno.homework.busniess.HomeWorkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkHelperTest extends AppTest {

    @Test
    public void numbersScoresAndAnswerTexts() {
        // Question index 0 is shown as 1, so numbering is one-based.
        assertEquals("1、", HomeWorkHelper.getQuestionNumTip(0));
        assertEquals("2.5分", HomeWorkHelper.getScoreTip(2.5f));
        assertEquals("B", HomeWorkHelper.getAnswerTip("1", 1));
        // Choices given as comma-separated indices 0 and 2 come back as the letters A and C, each
        // followed by two spaces.
        assertEquals("A  C  ", HomeWorkHelper.getAnswerTip("0,2", 2));
        assertEquals("错", HomeWorkHelper.getAnswerTip("0", 0));
        assertEquals("A , C", HomeWorkHelper.getAnswerTip2("0,2", 5, false));
        // With the flag set, a JSON array of rs values becomes numbered lines: the first value 5
        // becomes 1.5 and the second 6 becomes 2.6, and each line ends in a newline.
        assertEquals("1.5\n2.6\n", HomeWorkHelper.getAnswerTip2("[{rs:'5'},{rs:'6'}]", 4, true));
        assertEquals("填空题", HomeWorkHelper.getTypeName(4));
        assertNull(HomeWorkHelper.getTypeName(9));
    }

    @Test
    public void fullOnlyWhenEveryQuestionIsAnsweredThenTheAnswerJsonByNumber() {
        HomeworkBean homework = JSON.parseObject("{answer:[{type:2,nums:3},{type:4,nums:2},"
                + "{type:3,homeworkStatus:1,rs_user:{audio:'k.aac',audio_length:'12.7'}}]}", HomeworkBean.class);
        List<HomeWorkQuestionBean> qs = homework.getAnswer();
        assertFalse(HomeWorkHelper.checkAnswerIsFull(homework));
        qs.get(0).getOptionList().get(0).setSelect(true);
        qs.get(0).getOptionList().get(2).setSelect(true);
        qs.get(1).getOptionList().get(0).setName("5");
        // The padded name is expected back as plain 6 in the answer JSON below.
        qs.get(1).getOptionList().get(1).setName(" 6 ");
        assertTrue(HomeWorkHelper.checkAnswerIsFull(homework));
        // Both sides are parsed, so key order does not matter; the stored audio length 12.7 is
        // expected back as audio_time 12.
        assertEquals(JSON.parseObject("{'1':{rs:'0,2',img:'',audio:'',audio_time:''},'2':{rs:['5','6'],img:'',audio:'',audio_time:''},"
                + "'3':{rs:'',img:'',audio:'k.aac',audio_time:12}}"), JSON.parseObject(HomeWorkHelper.createAnswer(homework)));
        assertEquals(HomeWorkQuestionBean.WIRTE_QUESTION_WAIT_APPROVED, qs.get(2).getItemType());
        HomeWorkHelper.changeRevising(homework);
        assertEquals(HomeWorkQuestionBean.WIRTE_QUESTION_REVISING, qs.get(2).getItemType());
        assertEquals(HomeWorkHelper.createAnswer(homework), HomeWorkHelper.createRevisingAnswer(homework));
    }
}
