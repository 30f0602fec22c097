package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.teldanex.miss8.ui.activity.detail.DetailSurveyAty;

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
        RecyclerView list = (RecyclerView) survey.findViewById(R.id.rv_list);
        DetailScreens.tapOption((ViewGroup) DetailScreens.holderAt(list, 2).itemView, 1);
        DetailScreens.pumpFor(2000);
        List<String> texts = DetailScreens.texts(DetailScreens.holderAt(list, 2).itemView);
        assertTrue(texts.toString(), texts.containsAll(List.of("29%", "46%", "25%")));
        JSONObject sub = DetailScreens.server("content/info/701").getJSONObject("data")
                .getJSONArray("listOfThreadTopicSubWithOption").getJSONObject(0);
        assertEquals("o7012", sub.getString("userSelectOptionId"));
        assertEquals(46, sub.getJSONArray("options").getJSONObject(1).getInt("priseCount"));
    }
}
