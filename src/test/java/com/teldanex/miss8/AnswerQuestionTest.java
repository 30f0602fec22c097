/*
 * Robolectric tests of the quiz screen opened from feed item 1001. One test answers both
 * questions, then checks the result dialog and what the server kept. The other leaves a question
 * unanswered and checks that the result is refused. Each test starts from Process.restart() and
 * waits through AppStart.pumpUntil, so network replies and posted UI work land before each
 * assertion.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldanex.miss8.ui.activity.AnswerQuestionAty;
import com.teldanex.miss8.ui.view.TestResultDialog;
import com.teldanex.miss8.ui.view.TxtExamView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void startAnswerEachQuestionAndLookAtTheResult() throws Exception {
        Activity answer = DetailScreens.openFromFeed(AppStart.launchApp(false), "1001");
        assertTrue(answer instanceof AnswerQuestionAty);
        ViewPager pager = (ViewPager) answer.findViewById(R.id.vp);
        // Three pages means the start page followed by the two questions that the result dialog
        // counts.
        AppStart.pumpUntil(() -> pager.getAdapter().getCount() == 3 ? true : null, 10_000);
        assertTrue(AppStart.texts(answer).contains("答题挑战：娱乐圈冷知识"));

        answer.findViewById(R.id.btn_start_answer).performClick();
        assertEquals("电视剧一般每集时长大约是？", question(pager).getText().toString());
        // Answering the first question moves the pager on by itself, so the test waits for current
        // item 2 rather than swiping.
        DetailScreens.tapOption(shownExam(pager), 1);
        AppStart.pumpUntil(() -> pager.getCurrentItem() == 2 ? true : null, 10_000);
        assertEquals("综艺节目的“飞行嘉宾”指的是？", question(pager).getText().toString());
        View look = pager.findViewById(R.id.tv_look_result);
        // The result button stays disabled until the last question has an answer.
        assertFalse(look.isEnabled());
        DetailScreens.tapOption(shownExam(pager), 1);
        assertTrue(look.isEnabled());
        look.performClick();

        List<String> texts = AppStart.texts(DetailScreens.dialog(TestResultDialog.class).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("资深观众"));
        assertTrue(texts.contains("共有2题，您答对了1题"));
        // The server's copy of topic 1001 keeps the choice made on the second question as the
        // selected option id of entry 1.
        assertEquals("o10022", DetailScreens.server("content/info/1001").getJSONObject("data")
                .getJSONArray("listOfThreadTopicSubWithOption").getJSONObject(1).getString("userSelectOptionId"));
    }

    @Test
    public void aSkippedQuestionKeepsTheResultBack() throws Exception {
        Activity answer = DetailScreens.openFromFeed(AppStart.launchApp(false), "1001");
        ViewPager pager = (ViewPager) answer.findViewById(R.id.vp);
        AppStart.pumpUntil(() -> pager.getAdapter().getCount() == 3 ? true : null, 10_000);
        answer.findViewById(R.id.btn_start_answer).performClick();
        pager.setCurrentItem(2); // swiped on to the last question
        // The first question is never answered, so looking at the result only shows a toast and
        // opens no TestResultDialog.
        DetailScreens.tapOption(shownExam(pager), 0);
        pager.findViewById(R.id.tv_look_result).performClick();
        assertEquals("需要完成全部答题", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof TestResultDialog);
    }

    private static TextView question(ViewPager pager) throws Exception {
        return (TextView) shownExam(pager).findViewById(R.id.detail_exam_title);
    }

    /** The exam on the page the pager shows (its current item; Robolectric does not draw the scroll there). */
    private static ViewGroup shownExam(ViewPager pager) throws Exception {
        return AppStart.pumpUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // A page counts as shown when its left edge sits at currentItem times the pager
                // width. For example, item 2 on a 1080-wide pager starts at 2160.
                if (page.getLeft() == pager.getCurrentItem() * pager.getWidth())
                    return find(page);
            }
            // Returning null keeps pumpUntil polling, for up to ten seconds, until that page is
            // laid out.
            return null;
        }, 10_000);
    }

    /**
     * A depth-first search for the first TxtExamView under a view, returning null when there is
     * none.
     */
    private static TxtExamView find(View view) {
        if (view instanceof TxtExamView)
            return (TxtExamView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TxtExamView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
