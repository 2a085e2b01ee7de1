/*
 * Shows one text row per chart of a profile or a community. onCreateView reads the id and type
 * that Builder stored, calls stats.get with user_id or group_id, and adds a row for each chart
 * that chartRow can title. An error replaces the rows with one error line. onDestroyView disposes
 * the request so its answer never reaches a view that is gone.
 */
package com.vk.stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.api.base.ApiRequest;
import com.vk.core.fragments.FragmentImpl;
import com.vk.dto.stats.ChartItem;
import com.vk.dto.stats.ChartTagSwitchMap;
import com.vk.navigation.Navigator;
import com.vk.stats.chart.ChartTagAgeMapping;
import com.vk.stats.chart.ChartTagFullMapping;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

/**
 * The statistics of a profile or a community: a row for each chart that stats.get answers, titled by its tag.
 */
public class StatsFragment extends FragmentImpl {
    public enum Type {
        PROFILE, GROUP
    }

    /**
     * Indexed by a 1-based mapping value minus one: value 1 gives stats_reach, and value 6 gives
     * stats_reach_sex_age.
     */
    private static final int[] TITLES = {R.string.stats_reach, R.string.stats_visitors, R.string.stats_subscribers,
            R.string.stats_feedback, R.string.stats_sex_age, R.string.stats_reach_sex_age};

    private Disposable request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout charts = new LinearLayout(inflater.getContext());
        charts.setOrientation(LinearLayout.VERTICAL);
        Bundle args = getArguments();
        // The type was stored as its ordinal; a missing args_type reads as 0, which is PROFILE.
        Type type = Type.values()[args.getInt("args_type")];
        request = new ApiRequest<JSONArray>("stats.get") {
            @Override
            public JSONArray parse(JSONObject json) throws Exception {
                return json.getJSONArray("response");
            }
        }.param(type == Type.GROUP ? "group_id" : "user_id", args.getInt("args_id")).toUiObservable().subscribe(items -> {
            // Rows keep the answer's order, and a chart for which chartRow returns null leaves no
            // row.
            for (int i = 0; i < items.length(); i++) {
                CharSequence row = chartRow(items.getJSONObject(i));
                if (row != null) {
                    TextView text = new TextView(charts.getContext());
                    text.setText(row);
                    charts.addView(text);
                }
            }
        }, error -> {
            // Clearing first drops any rows already added.
            charts.removeAllViews();
            TextView text = new TextView(charts.getContext());
            text.setText(R.string.error);
            charts.addView(text);
        });
        return charts;
    }

    @Override
    public void onDestroyView() {
        request.dispose();
        super.onDestroyView();
    }

    /** Title (a chart without its own title is named by its tag), interval and values of a chart; null for a tag this screen has no chart for. */
    CharSequence chartRow(JSONObject chart) {
        ChartItem.Tag tag = ChartItem.Tag.valueOf(chart.optString("tag"));
        // Each mapping is a table indexed by the tag's ordinal, in which 0 means the tag has no
        // entry.
        int title = ChartTagFullMapping.CASE_BY_ORDINAL[tag.ordinal()];
        // A tag with no title but with a switch-map entry is kept and named by tag.name() in its
        // row.
        if (title == 0 && ChartTagSwitchMap.CASE_BY_ORDINAL[tag.ordinal()] == 0) {
            return null;
        }
        // A chart without an interval counts as all.
        ChartItem.Interval interval = ChartItem.Interval.valueOf(chart.optString("interval", "all"));
        JSONArray values = chart.optJSONArray("values");
        StringBuilder shown = new StringBuilder();
        long total = 0;
        // When values is missing, the loop never runs, total stays 0, and the row shows 0 as
        // formatted by LabelsFormat.
        for (int i = 0; values != null && i < values.length(); i++) {
            total += values.optLong(i);
            // Sex and age charts hold shares in percent, one per group.
            if (ChartTagAgeMapping.CASE_BY_ORDINAL[tag.ordinal()] != 0) {
                shown.append(i == 0 ? "" : " / ").append(values.optLong(i)).append('%');
            }
        }
        // Charts outside the age mapping show their total: values 3, 4 and 5 show 12 as
        // LabelsFormat formats it. An age chart with 40 and 60 shows 40% / 60%.
        if (shown.length() == 0) {
            shown.append(new LabelsFormat().format(total));
        }
        return (title == 0 ? tag.name() : getString(TITLES[title - 1])) + " (" + interval.name() + "): " + shown;
    }

    public static final class Builder extends Navigator {
        public Builder() {
            super(StatsFragment.class);
        }

        public final StatsFragment.Builder withProfileId(int id) {
            this.args.putInt("args_id", id);
            // The type is stored as its ordinal, so reordering StatsFragment.Type changes what stored
            // arguments mean.
            this.args.putInt("args_type", StatsFragment.Type.PROFILE.ordinal());
            return this;
        }

        public final StatsFragment.Builder withGroupId(int id) {
            this.args.putInt("args_id", id);
            this.args.putInt("args_type", StatsFragment.Type.GROUP.ordinal());
            return this;
        }
    }
}
