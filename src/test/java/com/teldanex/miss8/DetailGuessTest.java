/*
 * Exercises the guessing detail screen (feed item 501), which puts its two questions in list rows
 * 2 and 3 and its result button in the row of view type 13. Answers are given by tapping options,
 * then checked in the result dialog and in the server's record, which DetailScreens.server fetches
 * with the app's cookie. The second test reopens the item to check that the earlier answers come
 * back. The assertions show that option 0 is right for the first question and option 1 is right
 * for the second.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.detail.DetailGuessAty;
import com.teldanex.miss8.ui.view.TestResultDialog;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailGuessTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void eachAnswerIsPostedTheScoreSummedAndTheResultShownAndShared() throws Exception {
        Activity guess = DetailScreens.openFromFeed(AppStart.launchApp(false), "501");
        assertTrue(guess instanceof DetailGuessAty);
        RecyclerView list = (RecyclerView) guess.findViewById(R.id.rv_list);
        // Option 0 on both questions gets the first right and the second wrong, so the screen
        // shows the wrong-answer label.
        DetailScreens.tapOption((ViewGroup) DetailScreens.holderAt(list, 2).itemView.findViewById(R.id.content), 0);
        DetailScreens.tapOption((ViewGroup) DetailScreens.holderAt(list, 3).itemView.findViewById(R.id.content), 0);
        assertTrue(AppStart.texts(guess).contains("错误"));

        DetailScreens.rowOfType(list, 13).findViewById(R.id.tv_look_result).performClick();
        Dialog result = DetailScreens.dialog(TestResultDialog.class);
        List<String> texts = AppStart.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("半个剧迷"));
        // One right answer out of two gives this summary and the middle rank checked above.
        assertTrue(texts.contains("共有2题，您答对了1题"));
        JSONArray subs = DetailScreens.server("content/info/501").getJSONObject("data").getJSONArray("listOfThreadTopicSubWithOption");
        // The server lists the option ids in question order for item 501.
        assertEquals("o5011", subs.getJSONObject(0).getString("userSelectOptionId"));
        assertEquals("o5021", subs.getJSONObject(1).getString("userSelectOptionId"));

        result.findViewById(R.id.btn_share_qq).performClick();
        assertEquals("分享成功", AppStart.pumpUntil(ShadowToast::getTextOfLatestToast, 10_000));
    }

    @Test
    public void theResultWaitsForEveryAnswerAndAReopenedGuessKeepsItsAnswersAndScore() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        Activity guess = DetailScreens.openFromFeed(main, "501");
        RecyclerView list = (RecyclerView) guess.findViewById(R.id.rv_list);
        // The result is asked for before any answer is given, so the screen refuses with a toast
        // and does not open a dialog.
        DetailScreens.rowOfType(list, 13).findViewById(R.id.tv_look_result).performClick();
        assertEquals("需要完成全部猜谜", ShadowToast.getTextOfLatestToast());
        DetailScreens.tapOption((ViewGroup) DetailScreens.holderAt(list, 2).itemView.findViewById(R.id.content), 0);
        // Option 1 this time, so both answers are right.
        DetailScreens.tapOption((ViewGroup) DetailScreens.holderAt(list, 3).itemView.findViewById(R.id.content), 1);
        guess.finish();

        Activity again = DetailScreens.openFromFeed(main, "501");
        RecyclerView list2 = (RecyclerView) again.findViewById(R.id.rv_list);
        // The reopened list fills asynchronously. Waiting until row 3 shows the right-answer label
        // proves the saved answers were restored before the result is requested, and the lambda
        // gives null until then.
        AppStart.pumpUntil(() -> AppStart.texts(DetailScreens.holderAt(list2, 3).itemView).contains("正确") ? true : null, 10_000);
        DetailScreens.rowOfType(list2, 13).findViewById(R.id.tv_look_result).performClick();
        List<String> texts = AppStart.texts(DetailScreens.dialog(TestResultDialog.class).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("骨灰级剧迷"));
        // Two right answers out of two give the top rank.
        assertTrue(texts.contains("共有2题，您答对了2题"));
    }
}
