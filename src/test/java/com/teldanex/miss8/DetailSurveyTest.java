/*
 * Checks the single-question survey screen (feed item 701), which puts its options in list row 2.
 * Each test compares what the screen shows with the survey record that the survey helper reads
 * from the server. The first test works out the percentage it expects for a vote from the server's
 * counts before voting. The second shows that a second tap does not change a vote already cast,
 * and that a reopened survey shows the statistics at once.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.detail.DetailSurveyAty;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailSurveyTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void aChoiceIsPostedAndTheVoteStatisticsShown() throws Exception {
        Activity survey = DetailScreens.openFromFeed(AppStart.launchApp(false), "701");
        assertTrue(survey instanceof DetailSurveyAty);
        JSONArray before = survey("701").getJSONArray("options");
        // Starts at 1 to count the vote this test is about to cast.
        int total = 1;
        for (int i = 0; i < before.length(); i++)
            total += before.getJSONObject(i).getInt("priseCount");
        // This is option 1's count after the vote. With counts 3, 5 and 2 before, total is 11 and
        // chosen is 6, so the row must show round(600 / 11) = 55%.
        int chosen = before.getJSONObject(1).getInt("priseCount") + 1;
        RecyclerView list = (RecyclerView) survey.findViewById(R.id.rv_list);
        DetailScreens.tapOption((ViewGroup) DetailScreens.holderAt(list, 2).itemView, 1);
        AppStart.pumpFor(2000);
        List<String> texts = AppStart.texts(DetailScreens.holderAt(list, 2).itemView);
        assertTrue(texts.toString(), texts.contains(Math.round(100f * chosen / total) + "%"));
        JSONObject after = survey("701");
        assertEquals("o7012", after.getString("userSelectOptionId"));
        assertEquals(chosen, after.getJSONArray("options").getJSONObject(1).getInt("priseCount"));
    }

    @Test
    public void aVoteIsFinalAndAReopenedSurveyShowsItWithTheStatistics() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        Activity survey = DetailScreens.openFromFeed(main, "701");
        RecyclerView list = (RecyclerView) survey.findViewById(R.id.rv_list);
        ViewGroup exam = (ViewGroup) DetailScreens.holderAt(list, 2).itemView;
        DetailScreens.tapOption(exam, 0);
        // A second tap on another option after voting must leave the server holding the first
        // choice.
        DetailScreens.tapOption(exam, 2);
        assertEquals("o7011", survey("701").getString("userSelectOptionId"));
        survey.finish();

        Activity again = DetailScreens.openFromFeed(main, "701");
        RecyclerView list2 = (RecyclerView) again.findViewById(R.id.rv_list);
        // Three percentage texts mean all three options show their statistics, and the lambda
        // gives null until then.
        assertEquals(true, AppStart.pumpUntil(() -> AppStart.texts(DetailScreens.holderAt(list2, 2).itemView)
                .stream().filter(t -> t.endsWith("%")).count() == 3 ? true : null, 10_000));
    }

    /**
     * Reads the first sub-item of the item's content record, which carries the options, their
     * priseCount values and the user's selection.
     */
    private static JSONObject survey(String id) throws Exception {
        return DetailScreens.server("content/info/" + id).getJSONObject("data")
                .getJSONArray("listOfThreadTopicSubWithOption").getJSONObject(0);
    }
}
