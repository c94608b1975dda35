package com.dalsarex.ADAMAClima.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalsarex.ADAMAClima.model.SummaryData;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The summary card's calculations, and their null results. */
@RunWith(RobolectricTestRunner.class)
public class SummaryCardSensorCaluculatorTest {
    private final SummaryCardSensorCaluculator calculator = new SummaryCardSensorCaluculator();

    private static JSONArray sensors(String... sensors) throws Exception {
        return new JSONArray("[" + String.join(",", sensors) + "]");
    }

    private static String sensor(int code, int group, String unit, String aggr, String values) {
        return "{\"code\":\"" + code + "\",\"group\":\"" + group + "\",\"unit\":\"" + unit + "\",\"aggr\":[" + aggr + "],\"values\":{" + values + "}}";
    }

    private static String text(SummaryData data) {
        return data == null ? null : data.getValue() + " " + data.getUnits();
    }

    @Test
    public void temperatureTakesTheFirstAirOrWetBulbSensor() throws Exception {
        JSONArray days = sensors(
                sensor(501, 1, "°C", "\"avg\"", "\"avg\":[1,2,3],\"min\":[0,1,2],\"max\":[2,3,4]"),
                sensor(506, 1, "°F", "\"avg\"", "\"avg\":[40,41.5,null],\"min\":[30,31,-2],\"max\":[50,51,60]"),
                sensor(0, 1, "°C", "\"avg\"", "\"avg\":[9,9,9]"));
        assertEquals("41.50 °F", text(calculator.getTemaparatureValue(days, "avg", "today", true)));
        assertEquals("41.50 °F", text(calculator.getTemaparatureValue(days, "avg", "yesterday", true)));
        assertEquals("-2.00 / 60.00 °F", text(calculator.getTemaparatureValue(days, "MinMax", "today", true)));
        assertEquals("31.00 / 51.00 °F", text(calculator.getTemaparatureValue(days, "MinMax", "yesterday", true)));
        assertEquals("3.00 °C", text(calculator.getTemaparatureValue(days, "avg", "today", false)));
        assertNull(calculator.getTemaparatureValue(sensors(sensor(506, 1, "°C", "\"avg\"", "\"avg\":[null]")), "avg", "today", true));
        assertNull(calculator.getTemaparatureValue(sensors(sensor(507, 2, "%", "\"avg\"", "\"avg\":[5]")), "avg", "today", true));
        assertNull(calculator.getTemaparatureValue(null, "MinMax", "today", true));
    }

    @Test
    public void groupAverageIsTheMeanOfEachSensorsLatestFirstAggregation() throws Exception {
        JSONArray data = sensors(
                sensor(507, 2, "%", "\"avg\"", "\"avg\":[40,null]"),
                sensor(1, 2, "%", "\"last\",\"avg\"", "\"last\":[60,70],\"avg\":[0,0]"),
                sensor(5, 6, "m/s", "\"avg\"", "\"avg\":[null]"));
        assertEquals("55.00 %", text(calculator.getSensorsAverage(data, "2")));
        assertNull(calculator.getSensorsAverage(data, "6"));
        assertNull(calculator.getSensorsAverage(data, "12"));
        assertNull(calculator.getSensorsAverage(null, "2"));
    }

    @Test
    public void rainSumsTheLastEntriesThenAveragesTheSensors() throws Exception {
        JSONArray data = sensors(
                sensor(6, 5, "mm", "\"sum\"", "\"sum\":[1,2,3]"),
                sensor(6, 5, "mm", "\"sum\"", "\"sum\":[3,null,1]"),
                sensor(6, 5, "mm", "\"sum\"", "\"sum\":[4,null,null]"),
                sensor(5, 6, "m/s", "\"sum\"", "\"sum\":[10,10,10]"));
        assertEquals("3.00 mm", text(calculator.getRainSumAverage(data, 2)));
        assertEquals("4.67 mm", text(calculator.getRainSumAverage(data, 7)));
        assertEquals("2.00 mm", text(calculator.getRainHourlySumAverage(data, new JSONArray("[\"a\",\"b\",\"c\"]"), 1)));
        assertNull(calculator.getRainHourlySumAverage(data, null, 1));
        assertNull(calculator.getRainSumAverage(sensors(sensor(5, 6, "m/s", "\"sum\"", "\"sum\":[1]")), 1));
        assertNull(calculator.getRainSumAverage(null, 1));
    }

    @Test
    public void batteryIsTheMeanOfItsReadings() throws Exception {
        assertEquals("6401.00 mV", text(calculator.getBatteryAverage(sensors(
                sensor(6, 5, "mm", "\"last\"", "\"last\":[1]"),
                sensor(7, 7, "mV", "\"last\"", "\"last\":[6400,null,6402]")))));
        assertNull(calculator.getBatteryAverage(sensors(sensor(7, 7, "mV", "\"last\"", "\"last\":[null]"))));
        assertNull(calculator.getBatteryAverage(null));
    }
}
