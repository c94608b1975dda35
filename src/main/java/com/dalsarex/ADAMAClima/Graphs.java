/*
 * Shows one screen with a chart of soil sensor averages and a text legend under it. onCreate
 * builds a vertical layout, shows the shared loader, and starts a background thread that requests
 * the station's data for the Intent's "resolution" and "period" extras. The body is kept only on
 * status 200 and is passed back on the UI thread to show. show parses the JSON, keeps each sensor
 * whose group is in SOIL_GROUPS and has an avg array, and sends their lists to the chart and their
 * names to the legend. The loader is stopped after that.
 */
package com.dalsarex.ADAMAClima;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsarex.ADAMAClima.common.AlertClass;
import com.dalsarex.ADAMAClima.common.Common;
import com.dalsarex.ADAMAClima.helper.LineChartView;
import com.dalsarex.ADAMAClima.helper.ServerRequest;
import com.dalsarex.ADAMAClima.helper.SoilMoistureLineChatDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The graph screen of a Soil Moisture view: loads the station's data in the view's resolution and
 * period and draws the averages of its soil sensors as lines.
 */
public class Graphs extends AppCompatActivity {
    /**
     * A sensor whose "group" text is not in this list is left off both the chart and the legend.
     */
    private static final List<String> SOIL_GROUPS = Arrays.asList("25", "11", "42", "3", "33");
    private LineChartView chart;
    private TextView legend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("Title");
        // The Title extra wins. Without it, the shared selected sensor name is used.
        setTitle(title != null ? title : Common.SELECTED_SENSOR);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The 16dp padding is turned into pixels by the display density; at density 2.0 each side
        // gets 32 px.
        layout.setPadding((int) (16 * density), (int) (16 * density), (int) (16 * density), (int) (16 * density));
        chart = new LineChartView(this);
        legend = new TextView(this);
        // The chart is full width and fixed at 240dp tall, and the legend text sits below it.
        layout.addView(chart, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (240 * density)));
        layout.addView(legend);
        setContentView(layout);
        // The loader is dismissed only after show has drawn the result, because both calls run in
        // the same UI-thread runnable.
        AlertClass.startLoading(this);
        // With station "S", resolution "hourly" and period "7" the path is "data/S/hourly/last/7".
        // A missing extra is concatenated as the text "null".
        String path = "data/" + Common.SELECTED_STATION + "/" + getIntent().getStringExtra("resolution")
                + "/last/" + getIntent().getStringExtra("period");
        // The request runs off the main thread. View updates go back through runOnUiThread,
        // because views may only be touched on the UI thread.
        new Thread(() -> {
            ServerRequest request = new ServerRequest(this, Common.URL_API, path, Common.TOKEN_ACCESS);
            request.makeGetRequest();
            // Any status other than 200 is handled like no response, so show draws an empty chart
            // and the no-data text.
            String response = request.getResponseCode() == 200 ? request.getResponseContent() : null;
            runOnUiThread(() -> {
                show(response);
                AlertClass.stopLoading();
            });
        }).start();
    }

    private void show(String response) {
        // lines gets one avg list per kept sensor, in the order of the "data" array. dates starts
        // empty so the chart labels fall back to "".
        List<List<String>> lines = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        JSONArray dates = new JSONArray();
        try {
            // A null response is parsed as "{}", so the same path runs and ends with no lines.
            JSONObject data = new JSONObject(response == null ? "{}" : response);
            // A missing or non-array "dates" keeps the empty array.
            dates = data.optJSONArray("dates") == null ? dates : data.getJSONArray("dates");
            JSONArray sensors = data.optJSONArray("data") == null ? new JSONArray() : data.getJSONArray("data");
            for (int i = 0; i < sensors.length(); i++) {
                JSONObject sensor = sensors.getJSONObject(i);
                // A sensor without a "values" object throws JSONException, which ends the loop, so
                // the sensors after it are not read.
                JSONArray avg = sensor.getJSONObject("values").optJSONArray("avg");
                // optString gives "" for a missing group, and "" is not in SOIL_GROUPS, so such a
                // sensor is skipped.
                if (SOIL_GROUPS.contains(sensor.optString("group")) && avg != null) {
                    SoilMoistureLineChatDetails series = new SoilMoistureLineChatDetails(this);
                    series.setName(sensor.optString("name"));
                    series.setUnit(sensor.optString("unit"));
                    series.setAvgValues(avg);
                    lines.add(series.getAvgValues());
                    // A newline goes only before the second and later names, e.g. "A (%)\nB
                    // (kPa)".
                    names.append(names.length() > 0 ? "\n" : "").append(series.getName()).append(" (").append(series.getUnit()).append(")");
                }
            }
        } catch (JSONException e) {
            // Only the legend text is cleared; lists already added to lines stay and are still
            // drawn.
            names.setLength(0);
        }
        // The chart's edge labels are the first and last date. On an empty array, optString(0, "")
        // and optString(-1, "") both give "".
        chart.setLines(lines, dates.optString(0, ""), dates.optString(dates.length() - 1, ""));
        // With no lines, the soil moisture title and the no-data text are joined with no space
        // between them.
        legend.setText(lines.isEmpty() ? getString(R.string.title_activity_soil_moisture) + getString(R.string.no_data_found) : names);
    }
}
