/*
 * Calls the Weather screen's helper methods directly and pins their results: icons for a group
 * code, value and unit, compass points, weekday labels and two-decimal text. The fragment used for
 * icons is never attached to an activity.
 */
package com.dalsarex.ADAMAClima.fragments;

import static org.junit.Assert.assertEquals;

import com.dalsarex.ADAMAClima.AppDriver;
import com.dalsarex.ADAMAClima.R;
import com.dalsarex.ADAMAClima.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the Weather screen's cards rest on. */
@RunWith(RobolectricTestRunner.class)
public class DetailsRulesTest {
    private final DetailsFragment fragment = new DetailsFragment();

    private void icon(int expected, int code, String value, String unit) {
        assertEquals(code + " " + value + " " + unit, expected, fragment.getDrawableImage(code, value, unit));
    }

    @Test
    public void iconBandsApplyToConvertedUnits() {
        icon(R.drawable.temperature_minus_dark, 506, "-0,5", "°C");
        // 50 °F converts to 10 °C before banding, so it gets the same icon as a Celsius ten.
        icon(R.drawable.temperature_10_dark, 506, "50", "°F");
        icon(R.drawable.temperature_20_dark, 506, "15", "°C");
        icon(R.drawable.temperature_10_dark, 506, "null", "°C");
        icon(R.drawable.temperature_30_dark, 0, "86", "°F");
        // 86 °F is exactly 30 °C, while 87 °F is about 30.6 °C and reaches the top band.
        icon(R.drawable.temperature_max_dark, 0, "87", "°F");
        icon(R.drawable.soil_temperature_minus_dark, 16, "30", "°F");
        icon(R.drawable.wind_sock_not_flying_dark, 5, "5", "km/h");
        // 30 mph converts to about 13.4 m/s, still under the storm icon that 14 m/s gets.
        icon(R.drawable.wind_sock_flying_dark, 5, "30", "mph");
        icon(R.drawable.wind_sock_storm_transparent, 5, "14", "m/s");
        icon(R.drawable.precipitation_no_rain_dark, 6, "0", "in");
        icon(R.drawable.precipitation_rain, 6, "0.01", "in");
        // 0.1 in converts to 2.54 mm, in the medium band, while 4.5 mm is high.
        icon(R.drawable.eto_medium_dark, 666666, "0.1", "in");
        icon(R.drawable.eto_high_dark, 1201, "4.5", "mm");
        icon(R.drawable.leaf_wettnes_dry_dark, 4, "0", "h");
        // 0.5 h converts to 30 minutes, enough to count as wet.
        icon(R.drawable.leaf_wettnes_wet_dark, 4, "0.5", "h");
        icon(R.drawable.humidity_80_95, 507, "85", "%");
        icon(R.drawable.humidity_100, 1, "96", "%");
        icon(R.drawable.solar_radiation_night, 600, "0", "W/m2");
        icon(R.drawable.solar_radiation_400_max, 600, "401", "W/m2");
        icon(R.drawable.temperature_10_dark, 600, "0.5", "W/m2");
        icon(R.drawable.cloud, 99999, "1", "");
    }

    @Test
    public void degreesGiveCompassPoints() {
        assertEquals("N", DetailsFragment.convertDegreesToDirection(0));
        assertEquals("N", DetailsFragment.convertDegreesToDirection(350));
        assertEquals("E", DetailsFragment.convertDegreesToDirection(100));
        assertEquals("SSW", DetailsFragment.convertDegreesToDirection(200));
    }

    @Test
    public void datesGiveTranslatedWeekdays() {
        // MainActivity is launched first, pointed at port 1 where no test server listens, and the
        // weekday labels are read after it.
        AppDriver.launch("X", "", "http://127.0.0.1:1/");
        assertEquals("Sun", DetailsFragment.daylablearry("2026-11-08 00:00:00"));
        assertEquals("Mon", DetailsFragment.daylablearry("2026-11-09"));
    }

    @Test
    public void decimalsAreTwoPlacesWithADot() {
        assertEquals("12.35", fragment.getDecimalWithTwoValues("12.345"));
        assertEquals("7.00", Common.getDecimalWithTwoValues("7"));
        assertEquals("-0.50", Common.getDecimalWithTwoValues("-0.5"));
        // Zero stays "0" and does not become "0.00", unlike "7".
        assertEquals("0", fragment.getDecimalWithTwoValues("0"));
        assertEquals("null", Common.getDecimalWithTwoValues("null"));
        assertEquals("n/a", fragment.getDecimalWithTwoValues("n/a"));
        assertEquals("12.5", Common.getDecimalStringAnyLocaleAsDouble("12,5"));
        // The text "null" gives an empty string here, while the two-decimal helper returns it
        // unchanged.
        assertEquals("", Common.getDecimalStringAnyLocaleAsDouble("null"));
    }
}
