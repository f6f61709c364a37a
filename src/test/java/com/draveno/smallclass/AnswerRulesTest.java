/*
 * Exercises the question helpers without a room: building option lists from a key string, encoding
 * a learner's answer for sending, turning answers into display text and merging server verdicts
 * into questions. Questions are parsed from JSON with fastjson, and option flags are read back as
 * digit strings so a whole list is checked in one assertion.
 */
package com.draveno.smallclass;

import com.alibaba.fastjson.JSON;
import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.live.test.bean.QuestionOption;
import com.draveno.detail.live.test.busniess.OptionHelper;
import com.draveno.detail.live.test.busniess.QuestionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The answer rules of QuestionHelper and OptionHelper: encodings, blanks, labels, merged verdicts. */
@RunWith(RobolectricTestRunner.class)
public class AnswerRulesTest {

    /**
     * Gives one digit per option in list order, 1 where the flag is set. With select true it reads
     * the selected flag, otherwise the right-answer flag. Four options with only the third right
     * give "0010".
     */
    private static String marks(List<QuestionOption> options, boolean select) {
        StringBuilder sb = new StringBuilder();
        for (QuestionOption o : options) sb.append(select ? (o.isSelect() ? 1 : 0) : (o.isRight() ? 1 : 0));
        return sb.toString();
    }

    /**
     * Fields absent from the JSON keep the bean's defaults, so each test sets only the type, nums,
     * rs and rs_user it needs.
     */
    private static QuestionBean question(String json) {
        return JSON.parseObject(json, QuestionBean.class);
    }

    @Test
    public void defaultOptionsAreLabelledAndMarkTheKeyWholeIndexOnly() {
        // Key "2" over four options marks only index 2 as right. Names run from A, so index 3 is
        // "D".
        List<QuestionOption> single = OptionHelper.getDefaultOptionList("2", 4, QuestionHelper.SINGLE_CHOICE_QUESTION);
        assertEquals("D", single.get(3).getName());
        assertEquals("0010", marks(single, false));
        assertEquals("101000000000", marks(OptionHelper.getDefaultOptionList("0,2", 12, QuestionHelper.MORE_CHOICE_QUESTION), false));
        // "10," marks index 10 alone. Indices are whole comma-separated numbers, not single
        // digits, and the trailing comma adds no option.
        assertEquals("000000000010", marks(OptionHelper.getDefaultOptionList("10,", 12, QuestionHelper.MORE_CHOICE_QUESTION), false));
        // Blank options get no letter name; their name later holds the typed text.
        assertNull(OptionHelper.getDefaultOptionList("1", 4, QuestionHelper.FULL_BLANK).get(1).getName());
        // A count of zero and a count of 27 both give null instead of a list.
        assertNull(OptionHelper.getDefaultOptionList("1", 0, QuestionHelper.SINGLE_CHOICE_QUESTION));
        assertNull(OptionHelper.getDefaultOptionList("1", 27, QuestionHelper.SINGLE_CHOICE_QUESTION));
    }

    @Test
    public void answersEncodeSelectionsInOptionOrderBlanksAsArrayJudgementAsIs() {
        QuestionBean multi = question("{\"type\":2,\"nums\":4}");
        multi.setOptionList(OptionHelper.getDefaultOptionList("", 4, 2));
        assertEquals("", OptionHelper.getAnswer(multi));
        // These are selected out of order, yet the answer lists indices in option order.
        multi.getOptionList().get(2).setSelect(true);
        multi.getOptionList().get(0).setSelect(true);
        assertEquals("0,2", OptionHelper.getAnswer(multi));
        QuestionBean blank = question("{\"type\":4,\"nums\":2}");
        blank.setOptionList(OptionHelper.getDefaultOptionList(null, 2, 4));
        // Spaces around a blank's text are trimmed and an untouched blank becomes "", giving a
        // JSON array of strings.
        blank.getOptionList().get(0).setName(" 合力 ");
        assertEquals("[\"合力\",\"\"]", OptionHelper.getAnswer(blank));
        QuestionBean judge = question("{\"type\":0}");
        // Judgement answers are sent exactly as stored in selfAnswer.
        judge.setSelfAnswer("1");
        assertEquals("1", OptionHelper.getAnswer(judge));
    }

    @Test
    public void shownAnswersUseLettersAndRightWrongLabels() {
        assertEquals("B", OptionHelper.mappingShowAnswer("1", QuestionHelper.SINGLE_CHOICE_QUESTION));
        // A multiple-choice answer has no letter mapping here and gives null.
        assertNull(OptionHelper.mappingShowAnswer("0,2", QuestionHelper.MORE_CHOICE_QUESTION));
        assertEquals("错", OptionHelper.mappingShowAnswer("0", QuestionHelper.JUDGEMENT_QUESTION));
        assertEquals("对", OptionHelper.mappingShowAnswer("1", QuestionHelper.JUDGEMENT_QUESTION));
        assertEquals("F=ma", OptionHelper.mappingShowAnswer("F=ma", QuestionHelper.WIRTE_QUESTION));
        // Each option becomes its letter, a dot, a tab, its text and a newline.
        assertEquals("A.\tx\nB.\ty\n", QuestionHelper.getQuestionOption(Arrays.asList("x", "y")).toString());
        // Each blank is numbered with its first accepted answer. Further accepted answers follow
        // on tab-indented lines, as the second blank shows.
        assertEquals("1.县\n2.台\n\t台东县\n", QuestionHelper.getFullBankRightAnswer("[[\"县\"],[\"台\",\"台东县\"]]"));
        assertNull(QuestionHelper.getFullBankRightAnswer(""));
    }

    @Test
    public void mergedVerdictsOverrideLocalComparisonAndBuildOptions() {
        // The learner's rs equals the key, but the server's isok is 0.
        QuestionBean multi = question("{\"type\":2,\"nums\":4,\"rs\":\"0,2\",\"rs_user\":{\"rs\":\"0,2\",\"isok\":0}}");
        QuestionBean blank = question("{\"type\":4,\"nums\":2,\"rs_user\":{\"rs\":\"[{\\\"rs\\\":\\\"合力\\\",\\\"isok\\\":1},{\\\"rs\\\":\\\"速度\\\",\\\"isok\\\":0}]\"}}");
        QuestionBean judge = question("{\"type\":0,\"rs\":\"1\",\"rs_user\":{\"rs\":\"1\",\"isok\":1}}");
        QuestionHelper.mergeData(Arrays.asList(multi, blank, judge));
        // The server verdict wins over the local match of answer and key.
        assertFalse(multi.isRight());
        // Merging builds the options: selections come from rs_user's rs and right flags from the
        // key, and both give "1010".
        assertEquals("1010", marks(multi.getOptionList(), true));
        assertEquals("1010", marks(multi.getOptionList(), false));
        // For blanks, each entry of rs_user becomes an option name and its isok becomes the right
        // flag, so "10".
        assertEquals("速度", blank.getOptionList().get(1).getName());
        assertEquals("10", marks(blank.getOptionList(), false));
        assertTrue(judge.isRight());
        // A judgement question keeps no option list after merging.
        assertNull(judge.getOptionList());
        // Without rs_user, isRight compares selfAnswer with rs directly.
        QuestionBean local = question("{\"type\":1,\"rs\":\"2\"}");
        local.setSelfAnswer("2");
        assertTrue(local.isRight());
    }
}
