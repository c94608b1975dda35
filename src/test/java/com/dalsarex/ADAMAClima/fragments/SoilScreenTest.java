/*
 * Drives the Soil Moisture screen end to end. Each test serves a fresh StationApiServer on a data
 * file built from STATIONS, launches MainActivity through AppDriver and opens the screen with menu
 * item 2. The open helper reuses the activity field until a test sets it to null, which forces a
 * new launch. Pager pages and views-list rows are read back through small helpers, and graph
 * screens are checked by building the started Graphs intent as an activity. S1 carries one sensor
 * per soil kind plus air, S2 only air, and S3 no sensors.
 */
package com.dalsarex.ADAMAClima.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalsarex.ADAMAClima.AppDriver;
import com.dalsarex.ADAMAClima.Graphs;
import com.dalsarex.ADAMAClima.MainActivity;
import com.dalsarex.ADAMAClima.R;
import com.dalsarex.ADAMAClima.adapter.SoilLineChartAdapter;
import com.dalsarex.ADAMAClima.adapter.SoilRecyclerViewAdapter;
import com.dalsarex.ADAMAClima.common.Common;
import com.dalsarex.ADAMAClima.helper.LineChartView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The Soil Moisture screen opened from MainActivity against the API stand-in, and its graph screen. */
@RunWith(RobolectricTestRunner.class)
public class SoilScreenTest {
    /**
     * Three default soil views and one weather view; the views list is expected to show only "Soil
     * Moisture All" and "Soil Moisture Stacked", and the first gives the hourly and 30d pair that
     * showHiCharts passes on.
     */
    private static final String VIEWS = "\"views\":{\"Soil Monitoring\":["
            + "{\"name\":\"Soil Moisture All\",\"viewType\":\"soil\",\"resolution\":\"hourly\",\"period\":\"30d\"},"
            + "{\"name\":\"Soil Moisture Stacked\",\"viewType\":\"soil\",\"resolution\":\"hourly\",\"period\":\"7d\"},"
            + "{\"name\":\"Soil Moisture Volumetric\",\"viewType\":\"soil\",\"resolution\":\"daily\",\"period\":\"30d\"}],"
            + "\"Weather\":[{\"name\":\"Air\",\"viewType\":\"weather\",\"resolution\":\"hourly\",\"period\":\"7d\"}]},";
    /**
     * Custom views with templates v and l, which the views list leaves out while the sum template
     * "Root zone" is kept.
     */
    private static final String IGNORED = "{\"name\":\"Soil Moisture Vertical\",\"group\":\"soilmoist\",\"type\":\"custom\",\"template\":\"v\",\"_id\":\"c2\"},"
            + "{\"name\":\"Frost\",\"group\":\"weather\",\"type\":\"custom\",\"template\":\"l\",\"_id\":\"c3\"}";
    /**
     * 48 hourly air readings in group 1; they never appear among S1's soil tabs.
     */
    private static final String AIR = AppDriver.sensor("Air temperature", 506, 1, "°C", "\"avg\",\"max\",\"min\"", 48, i -> 5.0);
    /**
     * S1 has one soil sensor for each tab kind; the 10cm water readings climb by 0.1 an hour, so
     * the last of 48 is 30 + 47 / 10 = 34.7.
     */
    private static final String STATIONS = AppDriver.station("S1", VIEWS + "\"custom_views\":[{\"name\":\"Root zone\",\"group\":\"soilmoist\","
                    + "\"type\":\"custom\",\"template\":\"sum\",\"_id\":\"c1\"}," + IGNORED + "],", AIR,
            AppDriver.sensor("Soil temperature", 16, 3, "°C", "\"avg\",\"max\",\"min\"", 48, i -> 6.0),
            AppDriver.sensor("Soil water 10cm", 24066, 25, "%", "\"avg\"", 48, i -> 30 + i / 10.0),
            AppDriver.sensor("Soil water 30cm", 24066, 25, "%", "\"avg\"", 48, i -> 25.0),
            AppDriver.sensor("Tensiometer A", 16641, 11, "kPa", "\"avg\"", 48, i -> 20.0),
            AppDriver.sensor("Tensiometer B", 16641, 42, "kPa", "\"avg\"", 48, i -> 40.0),
            AppDriver.sensor("Soil salinity", 32770, 33, "mS/cm", "\"avg\"", 48, i -> 0.5))
            + "," + AppDriver.station("S2", VIEWS + "\"custom_views\":[" + IGNORED + "],", AIR)
            + "," + AppDriver.station("S3", "");
    private AppDriver driver;
    /**
     * Shared between open calls; a test sets it to null so the next open launches a fresh
     * activity.
     */
    private MainActivity activity;

    @Before
    public void serve() throws Exception {
        // Each test serves its own data file on a newly chosen free port.
        driver = new AppDriver(AppDriver.write(AppDriver.data(STATIONS)));
    }

    @After
    public void stop() {
        driver.server.stop();
    }

    /** Opens the Soil Moisture screen from the menu and waits for its views list. */
    private SoilFragment open(String station) {
        if (activity == null) {
            // Launches only once, so a second open on the same activity just clicks the menu
            // again.
            activity = driver.launch(station, "").get();
        }
        shadowOf(activity).clickMenuItem(2);
        AppDriver.waitFor(() -> {
            ListView list = activity.findViewById(R.id.soil_profile_list);
            // S2's list has exactly four rows, two headers and two default views, so four is the
            // least the wait can ask for; the loader dialog must also be closed before the screen
            // is read.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 4 && !ShadowDialog.getLatestDialog().isShowing();
        });
        AppDriver.settle();
        return (SoilFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.viewpager);
    }

    private List<String> pageTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager().getAdapter().getCount(); i++) {
            titles.add(pager().getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    private View page(int position) {
        pager().setCurrentItem(position);
        AppDriver.settle();
        // Selecting the page first and settling lets the pager create that page's fragment before
        // its view is read.
        return ((SoilRecyclerViewAdapter) pager().getAdapter()).getItem(position).getView();
    }

    private List<String> views() {
        ListView list = activity.findViewById(R.id.soil_profile_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter directly, so rows off screen count too.
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    @Test
    public void loadGivesATabPerSoilKindWithItsSensors() {
        open("S1");
        // One tab for each soil kind present at S1, with no tab for air.
        assertEquals(Arrays.asList("Soil Temperature", "Water Content", "TensoMetric", "Soil Salinity"), pageTitles());
        assertEquals(Arrays.asList("Soil temperature: 6 °C"), AppDriver.texts(page(0)));
        assertEquals(Arrays.asList("Soil water 10cm: 34.7 %", "Soil water 30cm: 25 %"), AppDriver.texts(page(1)));
        assertEquals(Arrays.asList("Tensiometer A: 20 kPa", "Tensiometer B: 40 kPa"), AppDriver.texts(page(2)));
        assertEquals(Arrays.asList("Soil salinity: 0.5 mS/cm"), AppDriver.texts(page(3)));

        // The line chart item swaps the pager to chart pages, where each sensor's name carries its
        // unit in brackets.
        activity.findViewById(R.id.navigation_linechart).performClick();
        AppDriver.settle();
        View waterContent = page(1);
        assertEquals(Arrays.asList("Soil water 10cm (%)", "Soil water 30cm (%)"), AppDriver.texts(waterContent));
        List<Double> line = ((LineChartView) ((ViewGroup) ((ViewGroup) waterContent).getChildAt(0)).getChildAt(1)).getLines().get(0);
        // Although each sensor holds 48 readings, the line has 720 points, and its last equals the
        // 10cm sensor's final 34.7.
        assertEquals(720, line.size());
        assertEquals(34.7, line.get(719), 0.001);
    }

    @Test
    public void bottomNavigationKeepsTheChosenScreen() {
        open("S1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_tabview).getVisibility());
        activity.findViewById(R.id.navigation_linechart).performClick();
        // The chosen item is kept in a static field of MainActivity: 1 for line charts, 2 for the
        // views list.
        assertEquals(1, MainActivity.soilMoistureBottomNavPosition);
        open("S1");
        // Reopening the screen restores the line chart adapter and its selected item, not the
        // default tabs.
        assertTrue(pager().getAdapter() instanceof SoilLineChartAdapter);
        assertEquals(R.id.navigation_linechart, ((BottomNavigationView) activity.findViewById(R.id.soil_navigation)).getSelectedItemId());
        activity.findViewById(R.id.navigation_highchart).performClick();
        assertEquals(2, MainActivity.soilMoistureBottomNavPosition);
        assertEquals(View.GONE, activity.findViewById(R.id.fl_tabview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.soil_profile_list).getVisibility());

        // Clearing the static and launching a new activity on S2 still yields position 2, so the
        // test expects the choice to come back from outside that field.
        MainActivity.soilMoistureBottomNavPosition = 0;
        activity = null;
        open("S2");
        assertEquals(2, MainActivity.soilMoistureBottomNavPosition);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.soil_profile_list).getVisibility());
    }

    @Test
    public void viewsListHasHeadersAndLeavesOutIgnoredViews() {
        open("S1");
        // Headers frame the two groups; Volumetric and the ignored custom views are dropped, and
        // headers are bold while entries are not.
        assertEquals(Arrays.asList("Default Views", "Soil Moisture All", "Soil Moisture Stacked", "Custom Views", "Root zone"), views());
        ListView list = activity.findViewById(R.id.soil_profile_list);
        TextView header = (TextView) list.getAdapter().getView(0, null, list);
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals(Typeface.BOLD, header.getTypeface().getStyle());
        assertFalse(row.getTypeface() != null && row.getTypeface().isBold());

        activity = null;
        open("S2");
        // S2 keeps the Custom Views header even though every custom view it has is ignored.
        assertEquals(Arrays.asList("Default Views", "Soil Moisture All", "Soil Moisture Stacked", "Custom Views"), views());
    }

    @Test
    public void openingAViewShowsItsGraph() {
        SoilFragment soil = open("S1");
        ListView list = activity.findViewById(R.id.soil_profile_list);
        // Position 4 is "Root zone"; its intent's model joins the template and _id with a
        // semicolon, with raw resolution over 7d.
        list.performItemClick(null, 4, 4);
        Intent custom = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Root zone", Common.SELECTED_SENSOR);
        assertEquals(Arrays.asList("sum;c1", "raw", "7d"), Arrays.asList(custom.getStringExtra("model"),
                custom.getStringExtra("resolution"), custom.getStringExtra("period")));

        // Position 1 opens the default view "Soil Moisture All" in Graphs.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Graphs.class.getName(), intent.getComponent().getClassName());
        assertEquals("Soil Moisture All", Common.SELECTED_SENSOR);
        Graphs graphs = Robolectric.buildActivity(Graphs.class, intent).setup().get();
        // The chart is the first child of the content view's first child.
        LineChartView chart = (LineChartView) ((ViewGroup) ((ViewGroup) graphs.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        AppDriver.waitFor(() -> !chart.getLines().isEmpty());
        assertEquals("Soil Moisture All", graphs.getTitle().toString());
        // Six lines, as many as S1's sensors other than air temperature, the first with 720 points
        // like the tab chart.
        assertEquals(6, chart.getLines().size());
        assertEquals(720, chart.getLines().get(0).size());

        // showHiCharts reuses the selected view and sends its resolution and period from VIEWS,
        // hourly and 30d.
        soil.showHiCharts();
        Intent hiCharts = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Arrays.asList("hourly", "30d"), Arrays.asList(hiCharts.getStringExtra("resolution"), hiCharts.getStringExtra("period")));
        assertEquals("Soil Moisture All", Robolectric.buildActivity(Graphs.class, hiCharts).setup().get().getTitle().toString());
    }

    @Test
    public void leavingBeforeTheDataComesEndsQuietly() throws Exception {
        // Each round holds one request, the 720h hourly data or S1's custom views, until the
        // screen has been left.
        for (String held : new String[]{"/data/S1/hourly/last/720h", "/view/custom/of/S1"}) {
            CountDownLatch gate = new CountDownLatch(1);
            activity = AppDriver.launch("S1", "", driver.heldUrl(held, gate)).get();
            // Opening the soil screen and then choosing menu item 1 leaves it while the held
            // request is still pending.
            shadowOf(activity).clickMenuItem(2);
            AppDriver.settle();
            shadowOf(activity).clickMenuItem(1);
            AppDriver.settle();
            List<Throwable> crashes = new ArrayList<>();
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            // Failures on background threads would reach the default handler, so it is swapped for
            // one that records them and restored afterwards.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
            try {
                gate.countDown();
                // Waiting for the relay's served list shows the held response was delivered before
                // crashes are counted.
                AppDriver.waitFor(() -> driver.served.contains(held));
                AppDriver.settle();
            } finally {
                Thread.setDefaultUncaughtExceptionHandler(handler);
            }
            assertEquals(Collections.emptyList(), crashes);
            AppDriver.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        }
    }

    @Test
    public void unknownStationOrNoDataShowsTheNoDataMessage() {
        // "nope" is not in the data file and S3 has no sensors; both should end in the same
        // no-data message.
        for (String station : new String[]{"nope", "S3"}) {
            activity = driver.launch(station, "").get();
            shadowOf(activity).clickMenuItem(2);
            AppDriver.waitFor(() -> {
                TextView message = activity.findViewById(R.id.noDataMsg);
                return message != null && message.getText().length() > 0 && !ShadowDialog.getLatestDialog().isShowing();
            });
            assertEquals("Soil Moisture: no data found for this station", ((TextView) activity.findViewById(R.id.noDataMsg)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_no_data_soil).getVisibility());
        }
    }
}
