/*
 * Checks the statistics screen from two entry points: the first item of a community toolbar's
 * menu, and StatsFragment.Builder for a user profile. Each test starts MainActivity from a
 * builder's intent, waits for the chart container to gain children and reads each child as a
 * TextView, one row per chart. The community case takes its API replies from JSON files; the
 * profile case runs first with no stats reply set and then with an inline one, and both times the
 * single row must be the shared error string.
 */
package com.vk.stats;

import android.content.Intent;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.vk.api.base.ApiStandIn;
import com.vk.profile.ui.BaseProfileFragment;
import com.vk.profile.ui.community.CommunityFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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
    public void theAdminsCommunityMenuOpensTheChartsTitledByTagWithTheirLabels() throws Exception {
        // Reads the reply from a path relative to the working directory and decodes it as UTF-8 so
        // non-ASCII text survives.
        api.answer("stats.get", new String(Files.readAllBytes(Paths.get("stubs/data/stats.get.json")), "UTF-8"));
        api.answer("groups.getById", new String(Files.readAllBytes(Paths.get("stubs/data/groups.getById.json")), "UTF-8"));
        MainActivity community = Robolectric.buildActivity(MainActivity.class,
                new BaseProfileFragment.ProfileBuilder(-5).getIntent(RuntimeEnvironment.getApplication())).setup().visible().get();
        Menu menu = ((CommunityFragment) community.getSupportFragmentManager().findFragmentById(android.R.id.content)).getToolbar().getMenu();
        // The toolbar menu fills asynchronously; getItem(0) before this wait would read an empty
        // menu.
        Await.until(() -> menu.size() > 0);
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        // The menu action starts a new activity rather than swapping fragments, so its intent is
        // taken from the shadow and launched here.
        Intent intent = Shadows.shadowOf(community).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        LinearLayout charts = (LinearLayout) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        Await.until(() -> charts.getChildCount() > 0);
        // The stats request addresses the community by the positive id, not the signed one used to
        // open the profile.
        assertEquals("5", api.lastCall().params.get("group_id"));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < charts.getChildCount(); i++) {
            rows.add(((TextView) charts.getChildAt(i)).getText().toString());
        }
        // Past Integer.MAX_VALUE the label takes the short form; a chart without a title of its own is named by its tag.
        assertEquals(List.of("Visitors (week): 1.9K", "Reach (week): 2G", "Sex and age (month): 40% / 35% / 25%", "devices (week): 3"), rows);
    }

    @Test
    public void profileBuilderAsksByUserAndAnErrorOrUnknownTagIsShown() throws Exception {
        // withProfileId(7) is expected to turn into a user_id parameter instead of group_id.
        Intent intent = new StatsFragment.Builder().withProfileId(7).getIntent(RuntimeEnvironment.getApplication());
        LinearLayout charts = (LinearLayout) Robolectric.buildActivity(MainActivity.class, intent).setup().get()
                .getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        // No stats.get reply is set before this launch, and the test expects the error string as
        // the first row.
        Await.until(() -> charts.getChildCount() > 0);
        assertEquals("7", api.lastCall().params.get("user_id"));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.dalsaza.lite.R.string.error), ((TextView) charts.getChildAt(0)).getText().toString());

        // One tag with values and one tag with none; the screen is expected to show a single error
        // row instead of a partial chart list.
        api.answer("stats.get", "{\"response\":[{\"tag\":\"visitors\",\"values\":[5]},{\"tag\":\"likes\"}]}");
        // Reuses the same intent, so this request also carries user_id 7.
        LinearLayout unknown = (LinearLayout) Robolectric.buildActivity(MainActivity.class, intent).setup().get()
                .getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        Await.until(() -> unknown.getChildCount() > 0);
        assertEquals(1, unknown.getChildCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.dalsaza.lite.R.string.error), ((TextView) unknown.getChildAt(0)).getText().toString());
    }
}
