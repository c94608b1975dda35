/*
 * Holds static state shared by the screens, which the activities and adapters set and read at run
 * time. The static block joins CustomDefaultList with CustomDefaultIcon and CustomDefaultEnglish
 * by index, building the maps the summary card uses for icons and short labels. The helpers join
 * lists for saving, read numbers written with a comma or a dot, format values to two decimals, and
 * fetch the error text and the device language.
 */
package com.dalsarex.ADAMAClima.common;

import android.content.Context;
import android.text.TextUtils;

import com.dalsarex.ADAMAClima.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State shared by the screens: the selected station and user, the API address, and the summary
 * card's entries with their icons and short labels.
 */
public class Common {
    public static String TAG = "ADAMAClima";
    public static String URL_API = "";
    public static String TOKEN_ACCESS = "";
    public static String USER_NAME = "";
    public static String SELECTED_STATION = "";
    public static String SELECTED_SENSOR = "";
    public static String LAST_UPDATE_TIME = "";
    /**
     * Holds one resolution per Weather sensor card, at the card's position minus one. The list
     * adapter pads it with "hourly".
     */
    public static ArrayList<String> SensorDataResolution = new ArrayList<>();
    public static boolean IS_METAUNITS_METRIC = true;
    public static boolean IS_PRECIPITATION_SENSOR_AVAILABLE = false;
    public static HashMap<String, String> LanguageTranalation = new HashMap<>();

    /** Every summary entry, and at the same index the key of its short label in the language map. */
    public static final String[] CustomDefaultList = {
            "Air temperature current", "Relative humidity", "Air temperature today - min, max",
            "Air temperature\u00a0Yesterday Avg", "Air temperature yesterday - min, max",
            "Wet bulb temperature current", "Wet bulb temperature today - min, max",
            "Wet bulb temperature\u00a0yesterday Avg", "Wet bulb temperature yesterday - min, max",
            "Rain 1h", "Rain 24h", "Rain 48h", "Rain 7 days", "Leaf Wetness 1h", "Wind speed",
            "Solar radiation", "Delta T", "Wind direction", "Soil temperature", "Battery",
            "Plant available water", "Last Data reading"};
    /**
     * Same length and order as CustomDefaultList, so index i names the short key of entry i.
     */
    public static final String[] CustomDefaultShortName = {
            "Air_temp_current", "Relative_humidity", "Air_temp_today_min_max",
            "Air_temp_yesterday_avg", "Air_temp_yesterday_min_max",
            "Wet_bulb_current", "Wet_bulb_today_min_max",
            "Wet_bulb_yesterday_avg", "Wet_bulb_yesterday_min_max",
            "Rain_1h", "Rain_24h", "Rain_48h", "Rain_7days", "Leaf_wetness_1h", "Wind_speed",
            "Solar_radiation", "Delta_T", "Wind_direction", "Soil_temperature", "Battery",
            "Plant_available_water", "Last_data_reading"};
    /**
     * Parallel to CustomDefaultList. It becomes the label a summary entry shows when it has no
     * translated name.
     */
    private static final String[] CustomDefaultEnglish = {
            "Air temp.", "Rel. humidity", "Air temp. today", "Air temp. yesterday",
            "Air temp. yesterday", "Wet bulb", "Wet bulb today", "Wet bulb yesterday",
            "Wet bulb yesterday", "Rain 1h", "Rain 24h", "Rain 48h", "Rain 7 days",
            "Leaf wetness 1h", "Wind speed", "Solar radiation", "Delta T", "Wind direction",
            "Soil temp.", "Battery", "Plant avail. water", "Last Data reading"};
    /**
     * Parallel to CustomDefaultList: icon i belongs to entry i.
     */
    private static final int[] CustomDefaultIcon = {
            R.drawable.temperature_20_dark, R.drawable.humidity_50_80, R.drawable.temperature_10_dark,
            R.drawable.temperature_30_dark, R.drawable.temperature_max_dark,
            R.drawable.wet_dry_bulb_new_dark, R.drawable.wet_dry_bulb_new_dark,
            R.drawable.wet_dry_bulb_new_dark, R.drawable.wet_dry_bulb_new_dark,
            R.drawable.precipitation_rain, R.drawable.precipitation_rain, R.drawable.precipitation_rain,
            R.drawable.precipitation_no_rain_dark, R.drawable.leaf_wettnes_wet_dark,
            R.drawable.wind_sock_flying_dark, R.drawable.solar_radiation_1_400, R.drawable.dew_point_dark,
            R.drawable.n, R.drawable.soil_temperature_plus_dark, R.drawable.mps, R.drawable.watermark,
            R.drawable.cloud};

    public static HashMap<String, Integer> Summary_Custom_List = new HashMap<>();
    public static HashMap<String, String> Summary_Custom_List_Long_Short = new HashMap<>();
    /**
     * The default summary entries. Each one is a key of the two maps, so its icon and label
     * lookups succeed.
     */
    public static ArrayList<String> Summary_Selected_List = new ArrayList<>(Arrays.asList(
            "Air temperature current", "Air temperature today - min, max", "Relative humidity",
            "Rain 1h", "Rain 24h", "Rain 7 days", "Leaf Wetness 1h", "Wind speed", "Wind direction",
            "Solar radiation", "Soil temperature", "Battery", "Plant available water"));

    static {
        // The loop runs over CustomDefaultList's length, so a shorter icon or English array would
        // throw while the class is first loaded.
        for (int i = 0; i < CustomDefaultList.length; i++) {
            Summary_Custom_List.put(CustomDefaultList[i], CustomDefaultIcon[i]);
            Summary_Custom_List_Long_Short.put(CustomDefaultList[i], CustomDefaultEnglish[i]);
        }
    }

    /** Joins the list with "#", the separator the saved settings are split on. */
    public static String convertListTOString(List<String> list) {
        // ["a", "b"] gives "a#b", and an empty list gives "".
        return TextUtils.join("#", list);
    }

    /** Reads "12,5" as well as "12.5"; gives the number as text, or "" when it is no number. */
    public static String getDecimalStringAnyLocaleAsDouble(String value) {
        try {
            // Every comma becomes a dot before parsing, so "12,5" gives "12.5" and "7" gives
            // "7.0". "1,234,5" becomes "1.234.5", which fails and gives "". A null value throws
            // NullPointerException, which is caught the same way.
            return String.valueOf(Double.parseDouble(value.trim().replace(',', '.')));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Two decimals with a dot; empty text, "null" and "0" stay as they are. */
    public static String getDecimalWithTwoValues(String value) {
        if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, "null") && !TextUtils.equals(value, "0")) {
            // find only checks that some digits are present. Double.valueOf then parses the whole
            // text, so "12abc" passes here and throws NumberFormatException to the caller.
            Matcher m = Pattern.compile("(\\d+(?:\\.\\d+)?)").matcher(value);
            if (m.find()) {
                // Locale.ENGLISH forces a dot. "3.14159" gives "3.14", and "-2" gives "-2.00"
                // because the regex finds the "2" and the whole text parses.
                value = String.format(Locale.ENGLISH, "%.2f", Double.valueOf(value));
            }
        }
        return value;
    }

    public static String getErrorMessage(Context context) {
        // A null Context gives "" instead of throwing.
        return context == null ? "" : context.getString(R.string.connection_error);
    }

    public static String getUserLanguage() {
        // Gives the language code of the device's default locale, such as "en".
        return Locale.getDefault().getLanguage();
    }
}
