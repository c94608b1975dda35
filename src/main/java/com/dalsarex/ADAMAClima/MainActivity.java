package com.dalsarex.ADAMAClima;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalsarex.ADAMAClima.common.Common;
import com.dalsarex.ADAMAClima.fragments.DetailsFragment;
import com.dalsarex.ADAMAClima.fragments.SoilFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The start of the app: shows the Weather screen of the station given by the launching Intent, and
 * the Soil Moisture screen from the menu. Extras "station", "user" and "api_url" override the
 * defaults in the string resources.
 */
public class MainActivity extends AppCompatActivity {
    /** The group codes the Weather screen knows, in their default card order. */
    private static final String[] DEFAULT_GROUPS = {"1", "8", "9", "2", "3", "4", "5", "6", "16", "12", "68", "666666"};
    /**
     * A reload builds the Weather cards in this order, and the adapter reorders it when a card is
     * dragged. It is a separate copy, so it never changes groupCodeToDisplaySequence.
     */
    public static ArrayList<String> sensorSequence = new ArrayList<>(Arrays.asList(DEFAULT_GROUPS));
    public static ArrayList<String> groupCodeToDisplaySequence = new ArrayList<>(Arrays.asList(DEFAULT_GROUPS));
    /** The Soil Moisture screen's bottom navigation: 0 current, 1 line chart, 2 views list. */
    public static int soilMoistureBottomNavPosition = 0;
    private static final int MENU_WEATHER = 1, MENU_SOIL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        // The extras are read on every creation, so the shared state is set again before any
        // fragment reads it.
        Common.SELECTED_STATION = extra(intent, "station", R.string.default_station);
        Common.USER_NAME = extra(intent, "user", R.string.default_user);
        Common.URL_API = extra(intent, "api_url", R.string.api_url);
        // This runs only on the first start. After a recreation the fragment manager restores the
        // screen that was shown, which may be Soil Moisture.
        if (savedInstanceState == null) {
            show(new DetailsFragment());
        }
    }

    private String extra(Intent intent, String name, int defaultValue) {
        String value = intent.getStringExtra(name);
        return value != null ? value : getString(defaultValue);
    }

    private void show(Fragment fragment) {
        // replace removes the fragment already in the frame, so only one screen shows at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_WEATHER, Menu.NONE, R.string.Weather).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, MENU_SOIL, Menu.NONE, R.string.Soil_Moisture).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_WEATHER) {
            show(new DetailsFragment());
        } else if (item.getItemId() == MENU_SOIL) {
            show(new SoilFragment(this));
        } else {
            // Ids other than the two added above fall through to the default handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
