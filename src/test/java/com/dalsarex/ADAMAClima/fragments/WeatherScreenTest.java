/*
 * Exercises the Weather screen through MainActivity against a local StationApiServer serving
 * STATIONS: W1 with eight days of patterned hourly readings and E1 with none. load launches W1 and
 * waits until the list holds five rows and the fragment's dialog field is null, and fragment finds
 * the DetailsFragment in content_frame of the current controller. Tests read card texts, icons and
 * selected buttons through AppDriver, drive refresh, drag and restart, and hold or cut API
 * requests to check ordering and failure paths.
 */
package com.dalsarex.ADAMAClima.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsarex.ADAMAClima.AppDriver;
import com.dalsarex.ADAMAClima.MainActivity;
import com.dalsarex.ADAMAClima.R;
import com.dalsarex.ADAMAClima.adapter.SensorRecyclerViewAdapter;
import com.dalsarex.ADAMAClima.common.Common;
import com.dalsarex.ADAMAClima.helper.LineChartView;
import com.dalsarex.ADAMAClima.helper.WeatherSimpleItemTouchHelperCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stationapi.StationApiServer;

/** The Weather screen started from MainActivity against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {
    /** Eight days of hourly readings, 2026-11-01 00:00 to 2026-11-08 23:00, and a station without any. */
    static final String STATIONS = AppDriver.station("W1", "\"field_capacity\":40,\"wilting_point\":10,",
            AppDriver.sensor("Air temperature", 506, 1, "°C", "\"avg\",\"max\",\"min\"", 192, i -> (double) (i % 24 - 5)),
            AppDriver.sensor("Relative humidity", 507, 2, "%", "\"avg\",\"max\",\"min\"", 192, i -> 50.0 + i % 10),
            AppDriver.sensor("Precipitation", 6, 5, "mm", "\"sum\"", 192, i -> i % 12 == 11 ? 0.5 : 0.0),
            AppDriver.sensor("Wind speed", 5, 6, "km/h", "\"avg\",\"max\"", 192, i -> 36.0),
            AppDriver.sensor("Soil water content", 24066, 25, "%", "\"avg\"", 192, i -> 30.0),
            AppDriver.sensor("Battery", 7, 7, "mV", "\"last\"", 192, i -> 6400.0 + i % 2))
            + "," + AppDriver.station("E1", "");
    private AppDriver driver;
    /**
     * Replaced by each launch; fragment() always reads from the latest one.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void serve() throws Exception {
        driver = new AppDriver(AppDriver.write(AppDriver.data(STATIONS)));
    }

    @After
    public void stop() {
        driver.server.stop();
    }

    private RecyclerView load() {
        controller = driver.launch("W1", "");
        RecyclerView list = controller.get().findViewById(R.id.rvDetails);
        // Five rows are the summary and four cards: of W1's six sensors, groups 25 and 7 are not
        // among the default shown groups.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 5 && fragment().dialog == null);
        return list;
    }

    private DetailsFragment fragment() {
        return (DetailsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void loadShowsSummaryThenCardsOfShownGroupsInSequenceOrder() {
        // Groups 6, 1, 5, 2 order the cards wind, air, precipitation, humidity.
        MainActivity.sensorSequence = new ArrayList<>(Arrays.asList("6", "1", "5", "2"));
        RecyclerView list = load();
        assertNotNull(AppDriver.card(list, 0).findViewById(R.id.summary_entries));
        assertEquals(Arrays.asList("Wind speed", "Air temperature", "Precipitation", "Relative humidity"), AppDriver.titles(list));
        // The load is also expected to end with the Data_not_proper toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Data_not_proper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void summaryCardShowsComputedEntriesAndSwapsBackgroundWithUiMode() {
        View summary = AppDriver.card(load(), 0);
        List<String> texts = AppDriver.texts(summary);
        // Derived from the last day: 191 % 24 - 5 = 18 for air now, hours 0 to 23 give -5 to 18,
        // 50 + 191 % 10 = 51 for humidity, and rain falls 0.5 mm at hours 11 and 23, so 1 mm a day
        // and 7 mm over seven days.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Air now: 18.00 °C", "Air temp. today: -5.00 / 18.00 °C",
                "Rel. humidity: 51.00 %", "Rain 1h: 0.50 mm", "Rain 24h: 1.00 mm", "Rain 7 days: 7.00 mm",
                "Wind speed: 36.00 km/h", "Battery: 6400.50 mV")));
        assertEquals("Last Data reading: 2026-11-08 23:00:00", texts.get(texts.size() - 1));
        assertEquals(R.drawable.rainy, shadowOf(summary.getBackground()).getCreatedFromResId());

        // Night mode plus a configuration change swaps the summary background to the shared static
        // drawable built from rainy2.
        RuntimeEnvironment.setQualifiers("+night");
        controller.configurationChange();
        assertSame(DetailsFragment.sumarryCardBackround2, summary.getBackground());
        assertEquals(R.drawable.rainy2, shadowOf(summary.getBackground()).getCreatedFromResId());
    }

    @Test
    public void sensorCardShowsLastValuesIconAndSwitchesResolution() {
        RecyclerView list = load();
        // Position 4 is wind: 36 km/h converts to 10 m/s, which falls in the flying band.
        ImageView windIcon = AppDriver.card(list, 4).findViewById(R.id.sensor_icon);
        assertEquals(R.drawable.wind_sock_flying_dark, shadowOf(windIcon.getDrawable()).getCreatedFromResId());
        View air = AppDriver.card(list, 1);
        // Hourly shows the last hour alone, so min and max both equal 18.
        assertEquals(Arrays.asList("Air temperature", "18.00 °C", "Min 18.00 / Max 18.00", "Daily", "Hourly", "Raw"), AppDriver.texts(air));

        air.findViewById(R.id.btn_daily).performClick();
        air = AppDriver.card(list, 1);
        assertEquals(Collections.singletonList("daily"), Common.SensorDataResolution);
        // A day of -5 to 18 averages 6.5, the same every day, giving seven equal daily points; the
        // choice is also recorded in Common.SensorDataResolution.
        assertEquals(Arrays.asList("Air temperature", "6.50 °C", "Min -5 / Max 18", "Daily", "Hourly", "Raw"), AppDriver.texts(air));
        assertTrue(air.findViewById(R.id.btn_daily).isSelected());
        List<Double> line = ((LineChartView) air.findViewById(R.id.sensor_chart)).getLines().get(0);
        assertEquals(Collections.nCopies(7, 6.5), line);
    }

    /** The first two cards' titles, each with its chosen resolution button. */
    private static List<String> firstTwoCards(RecyclerView list) {
        List<String> cards = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            View card = AppDriver.card(list, i);
            // A card with neither daily nor raw selected counts as hourly.
            cards.add(AppDriver.texts(card).get(0) + (card.findViewById(R.id.btn_daily).isSelected() ? " daily"
                    : card.findViewById(R.id.btn_raw).isSelected() ? " raw" : " hourly"));
        }
        return cards;
    }

    @Test
    public void draggedOrderAndResolutionsStayAfterRefreshAndRestart() {
        // A named user lets the order and resolutions be stored and read back after the restart
        // below.
        controller = driver.launch("W1", "u1");
        RecyclerView list = controller.get().findViewById(R.id.rvDetails);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 5 && fragment().dialog == null);
        // One refresh before any change checks that a repeated load also settles at five rows.
        fragment().onRefresh();
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 5 && fragment().dialog == null);
        AppDriver.card(list, 1).findViewById(R.id.btn_daily).performClick();
        AppDriver.card(list, 2).findViewById(R.id.btn_raw).performClick();
        WeatherSimpleItemTouchHelperCallback callback = new WeatherSimpleItemTouchHelperCallback((SensorRecyclerViewAdapter) list.getAdapter());
        // A card may move among cards but not onto the summary, which has no movement flags.
        assertTrue(callback.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2)));
        assertFalse(callback.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0)));
        assertEquals(0, callback.getMovementFlags(list, list.findViewHolderForAdapterPosition(0)));
        assertNotNull(AppDriver.card(list, 0).findViewById(R.id.summary_entries));
        // Each resolution stays with its card after the move: humidity raw, air daily.
        List<String> dragged = Arrays.asList("Relative humidity raw", "Air temperature daily");
        assertEquals(dragged, firstTwoCards(list));

        fragment().onRefresh();
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 5 && fragment().dialog == null);
        // The refreshed order follows the drag, with untouched cards after.
        assertEquals(Arrays.asList("Relative humidity", "Air temperature", "Precipitation", "Wind speed"), AppDriver.titles(list));
        assertEquals(dragged, firstTwoCards(list));

        controller.pause().stop().destroy();
        // Clearing the in-memory order and resolutions makes the restart rely on what was stored
        // for u1.
        Common.SensorDataResolution = new ArrayList<>();
        MainActivity.sensorSequence = new ArrayList<>(AppDriver.GROUPS);
        controller = driver.launch("W1", "u1");
        RecyclerView restarted = controller.get().findViewById(R.id.rvDetails);
        // Humidity (group 2) ahead of air (group 1) shows the stored order has been loaded.
        AppDriver.waitFor(() -> restarted.getAdapter().getItemCount() == 5 && MainActivity.sensorSequence.indexOf("2") < MainActivity.sensorSequence.indexOf("1"));
        fragment().onRefresh();
        AppDriver.waitFor(() -> restarted.getAdapter().getItemCount() == 5 && fragment().dialog == null);
        assertEquals(dragged, firstTwoCards(restarted));
    }

    @Test
    public void refreshShowsTheNewLoad() throws Exception {
        RecyclerView list = load();
        int port = driver.server.port();
        // The second server takes the same port so the app's API address stays valid, and renames
        // the air sensor.
        driver.server.stop();
        StationApiServer second = StationApiServer.start(port, AppDriver.write(AppDriver.data(STATIONS.replace("Air temperature", "Orchard air"))));
        try {
            fragment().onRefresh();
            AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 5 && fragment().dialog == null);
            assertEquals(Arrays.asList("Orchard air", "Relative humidity", "Precipitation", "Wind speed"), AppDriver.titles(list));
        } finally {
            second.stop();
        }
    }

    @Test
    public void cardsWaitForADailyLoadThatEndsLast() throws Exception {
        CountDownLatch daily = new CountDownLatch(1);
        // Only the daily 7d request is held, so the raw 2d load finishes first and the daily one
        // ends last.
        controller = AppDriver.launch("W1", "", driver.heldUrl("/daily/last/7d", daily));
        RecyclerView list = controller.get().findViewById(R.id.rvDetails);
        AppDriver.waitFor(() -> driver.served.contains("/data/W1/raw/last/2d"));
        // Settling after the raw load lets the screen act on partial data before the daily gate
        // opens.
        AppDriver.settle();
        daily.countDown();
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 5 && fragment().dialog == null);
        assertEquals(Arrays.asList("Air temperature", "Relative humidity", "Precipitation", "Wind speed"), AppDriver.titles(list));
    }

    @Test
    public void plantAvailableWaterShowsInTheSummary() {
        // Plant available water is (30 - 10) / (40 - 10) = 66.67 % from W1's soil water, wilting
        // point and field capacity.
        assertTrue(AppDriver.texts(AppDriver.card(load(), 0)).contains("Plant avail. water: 66.67 %"));
    }

    @Test
    public void failedLoadsShowTheNoDataMessageAndEndTheLoader() throws Exception {
        // Starting and stopping a server yields a port where nothing listens.
        StationApiServer closed = StationApiServer.start(0, AppDriver.write(AppDriver.data("")));
        String closedUrl = "http://127.0.0.1:" + closed.port() + "/";
        closed.stop();
        // Three failures: a refused connection, an unknown station and a station without sensors.
        for (String[] start : new String[][]{{"W1", closedUrl}, {"nope", driver.url()}, {"E1", driver.url()}}) {
            controller = AppDriver.launch(start[0], "", start[1]);
            DetailsFragment fragment = fragment();
            // The message text and the cleared dialog field together mark the end of loading.
            AppDriver.waitFor(() -> fragment.errorMsg.getText().length() > 0 && fragment.dialog == null);
            assertEquals("Weather: no data found for this station", fragment.errorMsg.getText().toString());
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.fl_no_data).getVisibility());
        }
    }
}
