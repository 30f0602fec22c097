/*
 * Covers two kinds of test screen that both open as DetailTestAty. The multi-question kind is feed
 * item 601, with questions in rows 2 and 3 and the result button in the row of view type 13. The
 * input kind is feed item 801, with an input row of view type 10 and a send button. The first test
 * answers both kinds and checks each result dialog, and for 601 also the result title the server
 * stored. The second checks the refusals: a result asked for after an answer is undone, and an
 * empty input sent.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.detail.DetailTestAty;
import com.teldanex.miss8.ui.view.TestResultDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailTestScreenTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void multiQuestionTestPostsTheAnswersAndInputTestPostsTheTextEachShowingItsResult() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        Activity test = DetailScreens.openFromFeed(main, "601");
        assertTrue(test instanceof DetailTestAty);
        RecyclerView list = (RecyclerView) test.findViewById(R.id.rv_list);
        // Option 1 on the first question and option 2 on the second lead to the result title
        // checked below.
        DetailScreens.tapOption((ViewGroup) DetailScreens.holderAt(list, 2).itemView, 1);
        DetailScreens.tapOption((ViewGroup) DetailScreens.holderAt(list, 3).itemView, 2);
        DetailScreens.rowOfType(list, 13).findViewById(R.id.tv_look_result).performClick();
        TestResultDialog result = DetailScreens.dialog(TestResultDialog.class);
        assertTrue(AppStart.texts(result.getWindow().getDecorView()).contains("颜值派"));
        JSONObject data = DetailScreens.server("content/info/601").getJSONObject("data");
        assertEquals("颜值派", data.getString("resultTitle"));
        // The dialog is dismissed and the screen finished, so the next feed tap starts from the
        // main screen with no dialog left showing.
        result.dismiss();
        test.finish();

        Activity input = DetailScreens.openFromFeed(main, "801");
        assertTrue(input instanceof DetailTestAty);
        View row = DetailScreens.rowOfType((RecyclerView) input.findViewById(R.id.rv_list), 10);
        EditText name = (EditText) row.findViewById(R.id.et_detail_test_input);
        assertEquals("请输入你的名字", name.getHint().toString());
        name.setText("小明");
        row.findViewById(R.id.btn_btn_detail_test_send).performClick();
        List<String> texts = AppStart.texts(DetailScreens.dialog(TestResultDialog.class).getWindow().getDecorView());
        // Any of three titles passes, since the test does not fix which result a name gets.
        assertTrue(texts.toString(), texts.stream().anyMatch(Arrays.asList("偶遇型", "合影型", "同框型")::contains));
    }

    @Test
    public void theResultNeedsEveryAnswerATappedAnswerIsUndoneAndAnEmptyInputIsRefused() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        Activity test = DetailScreens.openFromFeed(main, "601");
        RecyclerView list = (RecyclerView) test.findViewById(R.id.rv_list);
        ViewGroup first = (ViewGroup) DetailScreens.holderAt(list, 2).itemView;
        DetailScreens.tapOption(first, 0);
        // Tapping the same option again undoes it and leaves the first question unanswered.
        DetailScreens.tapOption(first, 0);
        DetailScreens.tapOption((ViewGroup) DetailScreens.holderAt(list, 3).itemView, 0);
        DetailScreens.rowOfType(list, 13).findViewById(R.id.tv_look_result).performClick();
        // Only the second question is answered, so this toast refuses the result.
        assertEquals("题目全部答完，才能看结果哦~", ShadowToast.getTextOfLatestToast());
        test.finish();

        Activity input = DetailScreens.openFromFeed(main, "801");
        DetailScreens.rowOfType((RecyclerView) input.findViewById(R.id.rv_list), 10)
                .findViewById(R.id.btn_btn_detail_test_send).performClick();
        assertEquals("请先按要求输入内容哦~", ShadowToast.getTextOfLatestToast());
        AppStart.pumpFor(1500);
        // 1.5 s of pumping gives a result dialog time to appear, and none must appear.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TestResultDialog);
    }
}
