package com.dalsarex.ADAMAClima.stationListDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsarex.ADAMAClima.AppDriver;
import com.dalsarex.ADAMAClima.MainActivity;
import com.dalsarex.ADAMAClima.R;
import com.dalsarex.ADAMAClima.common.Common;
import com.dalsarex.ADAMAClima.fragments.DetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The Weather screen's saved settings and station dates, in the real Room database. The saved
 * settings arrive while the first load runs, so the tests pull to refresh once they have.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedSettingsTest {
    private static final String STATION = AppDriver.station("D1", "\"last_communication\":\"2026-11-03 05:10:00\",",
            AppDriver.sensor("Air temperature", 506, 1, "°C", "\"avg\",\"max\",\"min\"", 72, i -> (double) (i % 24)),
            AppDriver.sensor("Relative humidity", 507, 2, "%", "\"avg\",\"max\",\"min\"", 72, i -> 60.0),
            AppDriver.sensor("Wind speed", 5, 6, "m/s", "\"avg\",\"max\"", 72, i -> 2.0));
    private AppDriver driver;
    private ActivityController<MainActivity> running;

    @Before
    public void serve() throws Exception {
        driver = new AppDriver(AppDriver.write(AppDriver.data(STATION)));
    }

    @After
    public void stop() {
        driver.server.stop();
    }

    /** Starts the app anew, waits for the first load and the saved settings, then refreshes. */
    private RecyclerView open(String user, int cards, BooleanSupplier restored) {
        if (running != null) {
            running.pause().stop().destroy();
        }
        running = driver.launch("D1", user);
        MainActivity activity = running.get();
        RecyclerView list = activity.findViewById(R.id.rvDetails);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 1 && restored.getAsBoolean());
        ((DetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == cards + 1);
        return list;
    }

    private static List<String> query(String sql, Object... arguments) throws Exception {
        StationListRepository.WRITER.submit(() -> { }).get();
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = StationListDatabase.get(RuntimeEnvironment.getApplication()).query(sql, arguments)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    rows.add(cursor.getString(i));
                }
            }
        }
        return rows;
    }

    private static void store(String user, String sequence, String groups) throws Exception {
        UserData row = new UserData();
        row.userName = user;
        row.sensorSequence = sequence;
        row.groupCodeToDisplaySequence = groups;
        row.dataResolution = "";
        StationListRepository.WRITER.submit(() -> StationListDatabase.get(RuntimeEnvironment.getApplication()).dao().insertUser(row)).get();
    }

    @Test
    public void chosenResolutionIsRestoredInANewActivity() throws Exception {
        RecyclerView first = open("ann", 3, () -> true);
        AppDriver.card(first, 2).findViewById(R.id.btn_raw).performClick();
        shadowOf((MainActivity) first.getContext()).clickMenuItem(2);
        AppDriver.settle();
        String groups = String.join("#", AppDriver.GROUPS);
        assertEquals(Arrays.asList("ann", groups, groups, "#raw"),
                query("SELECT userName, sensorSequence, groupCodeToDisplaySequence, dataResolution FROM user_data"));

        Common.SensorDataResolution = new ArrayList<>();
        RecyclerView second = open("ann", 3, () -> Common.SensorDataResolution.size() == 2);
        assertTrue(AppDriver.card(second, 2).findViewById(R.id.btn_raw).isSelected());
    }

    @Test
    public void storedSequencesDecideTheCardsAndTheirOrder() throws Exception {
        store("bea", "6#1#2", "1#6");
        RecyclerView list = open("bea", 2, () -> MainActivity.sensorSequence.size() == 3);
        assertEquals(Arrays.asList("Wind speed", "Air temperature"), AppDriver.titles(list));
        store("cy", "2", "2");
        list = open("cy", 1, () -> MainActivity.sensorSequence.equals(Collections.singletonList("2")));
        assertEquals(Collections.singletonList("Relative humidity"), AppDriver.titles(list));
    }

    @Test
    public void stationDatesAreStoredAfterALoad() throws Exception {
        open("ann", 3, () -> true);
        assertEquals(Arrays.asList("2026-11-03 05:10:00", "2026-11-03 23:00:00"),
                query("SELECT lastCommunication, maxDate FROM station_data WHERE station = ?", "D1"));
    }

    @Test
    public void emptyUserNameSavesNothing() throws Exception {
        RecyclerView list = open("", 3, () -> true);
        assertEquals(Arrays.asList("Air temperature", "Relative humidity", "Wind speed"), AppDriver.titles(list));
        shadowOf((MainActivity) list.getContext()).clickMenuItem(2);
        AppDriver.settle();
        assertEquals(Collections.singletonList("0"), query("SELECT COUNT(*) FROM user_data"));
    }
}
