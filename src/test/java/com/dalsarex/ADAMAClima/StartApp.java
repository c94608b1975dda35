/*
 * Runs MainActivity under Robolectric against a local StationApiServer and prints what each screen
 * shows, asserting nothing. Control moves from the Weather list to the Soil Moisture screen opened
 * by menu item 2, then through each tab of its pager, and last to the views list behind the
 * navigation_highchart item. The system properties station.data and station choose the data file
 * and the station id, which default to the sample file and 00000146.
 */
package com.dalsarex.ADAMAClima;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalsarex.ADAMAClima.common.AlertClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

/**
 * The start command (README): the app under Robolectric as its host, against the API stand-in with
 * the sample station. Prints what the Weather and Soil Moisture screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver(Paths.get(System.getProperty("station.data", "stubs/sample-station.json")));
        try {
            MainActivity activity = driver.launch(System.getProperty("station", "00000146"), "field").get();
            RecyclerView list = activity.findViewById(R.id.rvDetails);
            // More than one item means cards have arrived after the summary row at position 0.
            AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 1);
            AppDriver.settle();
            System.out.println("== " + activity.getTitle() + " (API " + driver.url() + ")");
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Scrolling first makes the layout manager create the row's view, which
                // findViewByPosition then reads.
                list.scrollToPosition(i);
                AppDriver.settle();
                View card = list.getLayoutManager().findViewByPosition(i);
                System.out.println((i == 0 ? "[summary] " : "[card] ") + String.join(" | ", AppDriver.texts(card)));
            }
            shadowOf(activity).clickMenuItem(2);
            AppDriver.waitFor(() -> {
                ListView list2 = activity.findViewById(R.id.soil_profile_list);
                return list2 != null && list2.getAdapter() != null && list2.getAdapter().getCount() > 0;
            });
            ListView views = activity.findViewById(R.id.soil_profile_list);
            AppDriver.settle();
            System.out.println("== " + activity.getTitle());
            ViewPager pager = activity.findViewById(R.id.viewpager);
            // The null check ends the loop at once if the pager never got an adapter.
            for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i);
                AppDriver.settle();
                System.out.println("[tab " + pager.getAdapter().getPageTitle(i) + "] "
                        + String.join(" | ", AppDriver.texts(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView())));
            }
            activity.findViewById(R.id.navigation_highchart).performClick();
            AppDriver.settle();
            System.out.println("[views] " + String.join(" | ", AppDriver.texts(views)));
            // Ends any loading indicator the last screen left running.
            AlertClass.stopLoading();
        } finally {
            // Stops the server even when a wait times out or a lookup fails.
            driver.server.stop();
        }
    }
}
