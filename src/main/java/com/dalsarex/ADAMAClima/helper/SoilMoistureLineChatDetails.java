package com.dalsarex.ADAMAClima.helper;

import android.app.Activity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of one soil sensor: its name, unit and average values, as the soil pages and the
 * graph screen draw it.
 */
public class SoilMoistureLineChatDetails {
    private String name;
    private String unit;
    /**
     * Starting empty makes both getters return an empty list or "" before setAvgValues.
     */
    private JSONArray avgValues = new JSONArray();

    /** The activity whose screen draws the series. */
    public SoilMoistureLineChatDetails(Activity activity) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setAvgValues(JSONArray avgValues) {
        this.avgValues = avgValues;
    }

    /** The averages as text, "null" where the sensor had no reading. */
    public List<String> getAvgValues() {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < avgValues.length(); i++) {
            // A JSON null comes out as "null", which LineChartView's parsing turns into a gap.
            values.add(avgValues.optString(i, "null"));
        }
        return values;
    }

    /** The newest average that is not null, or "" when there is none. */
    public String getLastAvg() {
        // The scan runs from the end, so trailing nulls are skipped.
        for (int i = avgValues.length() - 1; i >= 0; i--) {
            if (!avgValues.isNull(i)) {
                return avgValues.optString(i);
            }
        }
        return "";
    }
}
