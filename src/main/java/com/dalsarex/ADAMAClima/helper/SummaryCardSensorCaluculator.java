package com.dalsarex.ADAMAClima.helper;

import com.dalsarex.ADAMAClima.common.Common;
import com.dalsarex.ADAMAClima.fragments.DetailsFragment;
import com.dalsarex.ADAMAClima.model.SummaryData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Computes the summary card's values from the API's sensor arrays. Each method gives the value
 * with the sensor's unit, or null when the array is null or holds no such sensor or value.
 */
public class SummaryCardSensorCaluculator {
    /**
     * The first sensor in the array with a listed code decides the result. If its value is
     * missing, the method returns null without trying later sensors.
     */
    private static final List<Integer> AIR_TEMPERATURE = Arrays.asList(DetailsFragment.SENSOR_AIR_TEMP_1,
            DetailsFragment.SENSOR_AIR_TEMP_2, DetailsFragment.SENSOR_AIR_TEMP_3, DetailsFragment.SENSOR_AIR_TEMP_4,
            DetailsFragment.SENSOR_AIR_TEMP_5, DetailsFragment.SENSOR_AIR_TEMP_6, DetailsFragment.SENSOR_AIR_TEMP_7,
            DetailsFragment.SENSOR_HC_AIR_TEMPERATURE);
    private static final List<Integer> WET_BULB = Arrays.asList(DetailsFragment.SENSOR_WET_BULB_1,
            DetailsFragment.SENSOR_WET_BULB_2, DetailsFragment.SENSOR_WET_BULB_3, DetailsFragment.SENSOR_WET_BULB_4);
    /**
     * The sensor code that getBatteryAverage matches.
     */
    private static final int BATTERY = 7;

    /**
     * "avg" with "today": the latest average; with "yesterday": the average of the step before the
     * last one. "MinMax": "min / max" of the last step ("today") or the one before ("yesterday").
     */
    public SummaryData getTemaparatureValue(JSONArray array, String type, String day, boolean airNotWetBulb) {
        List<Integer> codes = airNotWetBulb ? AIR_TEMPERATURE : WET_BULB;
        for (JSONObject sensor : sensors(array)) {
            // A sensor with no code reads as -1 and never matches.
            if (!codes.contains(sensor.optInt("code", -1))) {
                continue;
            }
            JSONObject values = sensor.optJSONObject("values");
            String value;
            if ("MinMax".equals(type)) {
                String min = at(values, "min", day);
                String max = at(values, "max", day);
                // If either end is missing, the whole entry is null.
                value = min == null || max == null ? null
                        : Common.getDecimalWithTwoValues(min) + " / " + Common.getDecimalWithTwoValues(max);
            } else if ("yesterday".equals(day)) {
                // "yesterday" takes the second-to-last step even when it is null. "today" below
                // skips trailing nulls and takes the newest reading.
                value = Common.getDecimalWithTwoValues(at(values, "avg", day));
            } else {
                value = Common.getDecimalWithTwoValues(latest(values == null ? null : values.optJSONArray("avg")));
            }
            return value == null ? null : summary(value, sensor);
        }
        return null;
    }

    /** The mean over the sensors of the group of each one's latest value of its first aggregation. */
    public SummaryData getSensorsAverage(JSONArray array, String group) {
        List<Double> values = new ArrayList<>();
        JSONObject first = null;
        for (JSONObject sensor : sensors(array)) {
            if (group.equals(sensor.optString("group"))) {
                String value = latest(firstAggregation(sensor));
                if (value != null) {
                    // Entries must be numeric text; anything else throws NumberFormatException out
                    // of the method.
                    values.add(Double.parseDouble(value));
                    // The unit comes from the first sensor that contributed a value.
                    first = first == null ? sensor : first;
                }
            }
        }
        return mean(values, first);
    }

    /** For each precipitation sensor the sum of its last entries, then the mean over the sensors. */
    public SummaryData getRainSumAverage(JSONArray array, int entries) {
        List<Double> sums = new ArrayList<>();
        JSONObject first = null;
        for (JSONObject sensor : sensors(array)) {
            // Only sensors of group "5" that have a values.sum array count.
            JSONArray sum = "5".equals(sensor.optString("group")) && sensor.optJSONObject("values") != null
                    ? sensor.optJSONObject("values").optJSONArray("sum") : null;
            if (sum == null) {
                continue;
            }
            double total = 0;
            boolean found = false;
            // The window is the last entries items, or all of them when fewer: 24 items with
            // entries 6 give indexes 18 to 23.
            for (int i = Math.max(0, sum.length() - entries); i < sum.length(); i++) {
                if (!sum.isNull(i)) {
                    total += sum.optDouble(i);
                    found = true;
                }
            }
            // A sensor whose window is all null is left out of the mean, not counted as 0.
            if (found) {
                sums.add(total);
                first = first == null ? sensor : first;
            }
        }
        return mean(sums, first);
    }

    /** The rain of the last hours of the hourly series, as getRainSumAverage. */
    public SummaryData getRainHourlySumAverage(JSONArray data, JSONArray dates, int hours) {
        // dates is only checked for null. hours is used as a count of entries, one per hour.
        return dates == null ? null : getRainSumAverage(data, hours);
    }

    /** The mean of the battery sensor's readings in the array. */
    public SummaryData getBatteryAverage(JSONArray array) {
        for (JSONObject sensor : sensors(array)) {
            // The first code-7 sensor with at least one reading gives the result.
            JSONArray readings = sensor.optInt("code", -1) == BATTERY ? firstAggregation(sensor) : null;
            List<Double> values = new ArrayList<>();
            for (int i = 0; readings != null && i < readings.length(); i++) {
                if (!readings.isNull(i)) {
                    values.add(readings.optDouble(i));
                }
            }
            if (!values.isEmpty()) {
                return mean(values, sensor);
            }
        }
        return null;
    }

    private static List<JSONObject> sensors(JSONArray array) {
        List<JSONObject> sensors = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                sensors.add(array.optJSONObject(i));
            }
        }
        return sensors;
    }

    private static JSONArray firstAggregation(JSONObject sensor) {
        JSONArray aggr = sensor.optJSONArray("aggr");
        JSONObject values = sensor.optJSONObject("values");
        return aggr == null || aggr.length() == 0 || values == null ? null : values.optJSONArray(aggr.optString(0));
    }

    private static String latest(JSONArray values) {
        // A null array starts the loop at -1, so the result is null.
        for (int i = values == null ? -1 : values.length() - 1; i >= 0; i--) {
            if (!values.isNull(i)) {
                return values.optString(i);
            }
        }
        return null;
    }

    /** The entry of the last step ("today") or the one before it ("yesterday"), null if none. */
    private static String at(JSONObject values, String key, String day) {
        JSONArray array = values == null ? null : values.optJSONArray(key);
        // With 5 entries, "today" reads index 4 and "yesterday" index 3. With one entry,
        // "yesterday" gives -1 and null. The index test comes first, so a null array is never
        // touched.
        int index = array == null ? -1 : array.length() - ("yesterday".equals(day) ? 2 : 1);
        return index < 0 || array.isNull(index) ? null : array.optString(index);
    }

    private static SummaryData mean(List<Double> values, JSONObject sensor) {
        if (values.isEmpty()) {
            return null;
        }
        double total = 0;
        for (double value : values) {
            total += value;
        }
        // Values 10, 12 and 14 give "12.0", which is then passed to the formatter.
        return summary(Common.getDecimalWithTwoValues(String.valueOf(total / values.size())), sensor);
    }

    private static SummaryData summary(String value, JSONObject sensor) {
        SummaryData data = new SummaryData();
        data.setValue(value);
        // A sensor with no unit gets "".
        data.setUnits(sensor.optString("unit"));
        return data;
    }
}
