package com.vk.stats;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.vk.api.base.ApiStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void groupBuilderOpensTheChartsTitledByTagWithTheirLabels() throws Exception {
        api.answer("stats.get", new String(Files.readAllBytes(Paths.get("stubs/data/stats.get.json")), "UTF-8"));
        Intent intent = new StatsFragment.Builder().withGroupId(5).getIntent(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        LinearLayout charts = (LinearLayout) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        Await.until(() -> charts.getChildCount() > 0);
        assertEquals("5", api.lastCall().params.get("group_id"));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < charts.getChildCount(); i++) {
            rows.add(((TextView) charts.getChildAt(i)).getText().toString());
        }
        // Past Integer.MAX_VALUE the label takes the short form; devices have no chart here.
        assertEquals(List.of("Visitors (week): 1.9K", "Reach (week): 2G", "Sex and age (month): 40% / 35% / 25%"), rows);
    }

    @Test
    public void profileBuilderAsksByUser() {
        Intent intent = new StatsFragment.Builder().withProfileId(7).getIntent(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        Await.until(() -> !api.server.calls.isEmpty() && api.lastCall().method.equals("stats.get"));
        assertEquals("7", api.lastCall().params.get("user_id"));
    }
}
