/*
 * Lists soil sensors taken from a static registry keyed by activity, group and sensor name, which
 * addSeries fills. Subclasses override groups() to choose which groups they read. onCreateView
 * builds a scrolling column with a text per sensor and, when the LINE_CHART argument is true, a
 * chart of the sensor's avg values under each text. The view is built once from what the registry
 * holds at that moment, so the series must be added before the page's view is created.
 */
package com.dalsarex.ADAMAClima.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsarex.ADAMAClima.helper.LineChartView;
import com.dalsarex.ADAMAClima.helper.SoilMoistureLineChatDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The Soil Moisture page of the water content sensors (group 25), and the base of the other soil
 * pages, which only give their groups. It lists each sensor of its groups with its latest
 * average, or in the line-chart pager draws each one's hourly averages.
 */
public class WaterContent extends Fragment {
    public static final String LINE_CHART = "lineChart";
    /** The series handed on by SoilFragment, per activity, group and sensor name. */
    private static final Map<Activity, Map<String, Map<String, SoilMoistureLineChatDetails>>> SERIES = new WeakHashMap<>();

    /**
     * SERIES has weak activity keys, so an activity's entries can be dropped once the activity is
     * collected. Its inner LinkedHashMaps keep insertion order. Both methods lock on the class, so
     * threads can add and read safely at the same time.
     */
    public static synchronized void addSeries(Activity activity, String group, SoilMoistureLineChatDetails series) {
        Map<String, Map<String, SoilMoistureLineChatDetails>> groups = SERIES.get(activity);
        if (groups == null) {
            SERIES.put(activity, groups = new LinkedHashMap<>());
        }
        if (!groups.containsKey(group)) {
            groups.put(group, new LinkedHashMap<>());
        }
        // A second series with the same name in a group replaces the first, and LinkedHashMap
        // keeps the first one's place in the order.
        groups.get(group).put(series.getName(), series);
    }

    static synchronized List<SoilMoistureLineChatDetails> series(Activity activity, List<String> groups) {
        List<SoilMoistureLineChatDetails> found = new ArrayList<>();
        Map<String, Map<String, SoilMoistureLineChatDetails>> all = SERIES.get(activity);
        // Results come in the order of groups, then by insertion within each group. An unknown
        // activity or group adds nothing.
        for (String group : groups) {
            if (all != null && all.containsKey(group)) {
                found.addAll(all.get(group).values());
            }
        }
        return found;
    }

    protected List<String> groups() {
        return of("25");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments mean the text-list form.
        boolean lineChart = getArguments() != null && getArguments().getBoolean(LINE_CHART);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
        for (SoilMoistureLineChatDetails sensor : series(getActivity(), groups())) {
            TextView text = new TextView(getContext());
            text.setTextSize(16);
            text.setPadding(0, (int) (8 * density), 0, (int) (4 * density));
            // The chart form shows only the name and unit, because the values are drawn below the
            // text. The list form adds the latest average.
            text.setText(lineChart ? sensor.getName() + " (" + sensor.getUnit() + ")"
                    : sensor.getName() + ": " + sensor.getLastAvg() + " " + sensor.getUnit());
            list.addView(text);
            if (lineChart) {
                LineChartView chart = new LineChartView(getContext());
                List<String> values = sensor.getAvgValues();
                // Both edge labels are empty because no dates reach this page.
                chart.setLines(Collections.singletonList(values), "", "");
                // Each chart is full width and 140dp tall.
                list.addView(chart, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (140 * density)));
            }
        }
        // The column is wrapped in a ScrollView so a long list of sensors can scroll.
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        return scroll;
    }

    /**
     * Wraps the arguments as a fixed-size list backed by the array.
     */
    static List<String> of(String... groups) {
        return Arrays.asList(groups);
    }
}
