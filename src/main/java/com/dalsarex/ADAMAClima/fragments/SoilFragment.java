/*
 * Shows soil sensor data for the selected station in three bottom-navigation screens: tabbed
 * sensor pages, tabbed line charts and a list of graph views. onCreateView fetches the last 720
 * hours of hourly data on a background thread. parsecontent turns each recognised sensor group
 * into one tab kind and a chart series. It then, on the UI thread, builds the list adapter, trims
 * the menu and restores the screen saved in MainActivity.soilMoistureBottomNavPosition. Building
 * the list starts a second thread that loads the predefined soil views and then the custom views,
 * each appending rows through addToSensorList, while startAnimation and stopAnimation bracket each
 * load.
 */
package com.dalsarex.ADAMAClima.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.dalsarex.ADAMAClima.Graphs;
import com.dalsarex.ADAMAClima.MainActivity;
import com.dalsarex.ADAMAClima.R;
import com.dalsarex.ADAMAClima.Utils.TimeUtils;
import com.dalsarex.ADAMAClima.adapter.SoilLineChartAdapter;
import com.dalsarex.ADAMAClima.adapter.SoilProfileListViewAdapter;
import com.dalsarex.ADAMAClima.adapter.SoilRecyclerViewAdapter;
import com.dalsarex.ADAMAClima.common.AlertClass;
import com.dalsarex.ADAMAClima.common.Common;
import com.dalsarex.ADAMAClima.helper.SensorRow;
import com.dalsarex.ADAMAClima.helper.ServerRequest;
import com.dalsarex.ADAMAClima.helper.SoilMoistureLineChatDetails;
import com.dalsarex.ADAMAClima.model.Licenses;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Soil Moisture
 */

public class SoilFragment extends Fragment implements BottomNavigationView.OnNavigationItemSelectedListener {
    ViewPager viewPager;
    SoilRecyclerViewAdapter soiladapter;
    SoilLineChartAdapter soilLineChartAdapter;
    /**
     * Tab pages for the current-values screen and for the line-chart screen, each paired index by
     * index with its title list; parsecontent adds at most one entry per sensor kind to each.
     */
    final List<Fragment> lineChartfragmentList = new ArrayList<>();
    final List<String> lineChartfragmentTitleList = new ArrayList<>();

    final List<Fragment> fragmentList = new ArrayList<>();
    final List<String> fragmentTitleList = new ArrayList<>();
    Context context;
    /**
     * Rows shown in the profile list, section headers included; it only grows on the UI thread
     * through addToSensorList.
     */
    public List<SensorRow> soilList;
    /**
     * Untranslated row names at the same index as soilList; a click copies the name from here, not
     * the shown one, into Common.SELECTED_SENSOR.
     */
    public List<String> EsoilList;
    private SoilProfileListViewAdapter sensorProfileViewAdapter;
    private ListView fl_soil_list;
    BottomNavigationView navigation;
    /**
     * Number of sensor kinds found so far, raised once per kind, so it ranges from 0 to 4.
     */
    int count = 0;
    private View rootView = null;
    /**
     * One flag per sensor kind, set when its tabs are added, so a kind seen in many data entries
     * gets one tab. They are never cleared, so with the retained instance a second fetch adds no
     * tab already in the lists.
     */
    private boolean IS_WC_SET = false, IS_TM_SET = false, IS_SS_SET = false, IS_ST_SET = false;
    private ProgressDialog dialog = null;
    Activity activity;
    public TextView errorMsg;
    private FrameLayout fl_tabview, nodataMsg;
    /**
     * Row most recently built by addToSensorList; getTranslated writes its translated name into
     * this field.
     */
    public SensorRow sensorRow;

    /**
     * This fragment is used to show the soil moisture details
     */
    public SoilFragment() {
    }

    public SoilFragment(Activity activity) {
        this.activity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this instance, with its tab lists and flags, across configuration changes, while
        // the view and the fetch below are made again.
        setRetainInstance(true);
        context = getContext();
        rootView = inflater.inflate(R.layout.fragment_soil, container, false);
        errorMsg = rootView.findViewById(R.id.noDataMsg);
        nodataMsg = rootView.findViewById(R.id.fl_no_data_soil);
        dialog = new ProgressDialog(getActivity(), R.style.transparent_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // The current-values adapter is made once per view here, while the line-chart adapter is
        // made anew each time that screen is chosen.
        soiladapter = new SoilRecyclerViewAdapter(getFragmentManager(), getContext());
        navigation = rootView.findViewById(R.id.soil_navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        fl_tabview = rootView.findViewById(R.id.fl_tabview);
        fl_soil_list = rootView.findViewById(R.id.soil_profile_list);
        viewPager = rootView.findViewById(R.id.viewpager);
        getActivity().setTitle(getString(R.string.Soil_Moisture));
        TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
        // With auto-refresh on, the tab titles follow whichever adapter displaySelectedScreen
        // later sets on the pager.
        tabLayout.setupWithViewPager(viewPager, true);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startAnimation("");
            }
        });
        // The network call runs on its own thread because Android forbids network access on the
        // main thread; results reach the UI through parsedata and showMessage.
        Thread t = new Thread(() -> {
            // Asks for hourly readings of the selected station over the last 720 hours, that is 30
            // days.
            String urlLink = "data/" + Common.SELECTED_STATION + "/hourly/last/720h";
            ServerRequest request = new ServerRequest(context, Common.URL_API, urlLink, Common.TOKEN_ACCESS);
            request.makeGetRequest();
            int responseCode = request.getResponseCode();
            if (getActivity() == null) {
                // The user left the screen while the request ran, so only the loader is ended.
                stopAnimation();
            } else if (responseCode == 200) {
                String response = request.getResponseContent();
                parsedata(response);
            } else {
                // A failed request shows the no-data frame and ends the loader; setMenuItems is
                // not reached, so the menu keeps all its items.
                showMessage("No data for this station");
                stopAnimation();
            }
        });
        t.start();
        return rootView;
    }

    /**
     * Reads the top-level keys of the hourly response on the fetch thread: "data" goes to
     * parsecontent and is kept in dataArray for the check in the finally block, and "dates" sets
     * Common.LAST_UPDATE_TIME, which getViews and getcustomViews reuse. Other keys are ignored.
     */
    private void parsedata(String response) {
        JSONObject responseObject;
        try {
            responseObject = new JSONObject(response);
            Iterator<String> keys = responseObject.keys();
            Log.e("load", keys.toString());
            while (keys.hasNext()) {
                String key = keys.next();
                switch (key) {
                    case "data":
                        dataArray = responseObject.optJSONArray(key);
                        parsecontent(dataArray);
                        break;
                    case "dates":
                        JSONArray datesArray = responseObject.optJSONArray(key);
                        // Takes the last, newest date; for an empty array, index -1 makes
                        // getString throw and the catch block runs.
                        Common.LAST_UPDATE_TIME = datesArray.getString(datesArray.length() - 1);
                        break;
                    default:

                }
            }
        } catch (JSONException e) {
            // When parsing fails, the screen chosen before is still restored from the saved
            // bottom-navigation position, unless the user has left the screen.
            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Position 0 is shown directly; positions 1 and 2 go through
                    // setSelectedItemId, which calls onNavigationItemSelected and so
                    // displaySelectedScreen.
                    if (MainActivity.soilMoistureBottomNavPosition == 0)
                        displaySelectedScreen(R.id.navigation_current);
                    else if (MainActivity.soilMoistureBottomNavPosition == 1) {
                        navigation.setSelectedItemId(R.id.navigation_linechart);
                    } else if (MainActivity.soilMoistureBottomNavPosition == 2) {
                        navigation.setSelectedItemId(R.id.navigation_highchart);
                    }

                }
            });
            e.printStackTrace();
        } finally {
            // This runs after both success and failure. It shows the no-data message only when no
            // "data" array was read or it was empty, and only while the screen is still shown.
            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dataArray == null || dataArray.length() == 0) {
                        showMessage("No data for this station");
                        stopAnimation();
                    }
                }
            });
        }
    }

    /**
     * Shows the no-data frame with text made by joining the soil-moisture title and no-data string
     * resources; it returns at once when the fragment has no activity.
     */
    protected void showMessage(String message) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nodataMsg.setVisibility(View.VISIBLE);
                String title = getString(R.string.title_activity_soil_moisture) + getString(R.string.no_data_found);
                errorMsg.setText(title);
            }
        });
    }

    /**
     * Runs on the fetch thread. Each data entry's group code picks a sensor kind: 25 water
     * content, 11 or 42 tensiometric, 3 soil temperature, 33 salinity; other codes are skipped.
     * Every matching entry goes to getSensordata, but only the first of a kind adds tabs, so tab
     * order follows first appearance. For groups 25, 42, 3, 42 the tabs are Water Content,
     * TensoMetric and Soil Temperature, and count ends at 3.
     */
    protected void parsecontent(JSONArray dataArray) {
        for (int i = 0; i < dataArray.length(); i++) {
            try {
                // optString gives an empty string when "group" is missing, and that matches no
                // code.
                String group = dataArray.getJSONObject(i).optString("group");
                // This check stands apart from the chain below, but 25 matches none of that
                // chain's codes, so an entry still lands in one kind only.
                if (group.compareTo("25") == 0) {
                    getSensordata(dataArray.getJSONObject(i));
                    if (!IS_WC_SET) {

                        // Each list gets its own new page instance, so the two adapters never
                        // share a fragment object.
                        fragmentList.add(new WaterContent());
                        fragmentTitleList.add("Water Content");

                        lineChartfragmentList.add(new WaterContent());
                        lineChartfragmentTitleList.add("Water Content");

                        count++;
                        IS_WC_SET = true;
                    }
                }
                if (group.compareTo("11") == 0 || group.compareTo("42") == 0) {  //the group can be 11 or 42
                    getSensordata(dataArray.getJSONObject(i));
                    if (!IS_TM_SET) {

                        fragmentList.add(new TensoMetric());
                        fragmentTitleList.add("TensoMetric");

                        lineChartfragmentList.add(new TensoMetric());
                        lineChartfragmentTitleList.add("TensoMetric");


                        count++;

                        IS_TM_SET = true;
                    }
                } else if (group.compareTo("3") == 0) {
                    getSensordata(dataArray.getJSONObject(i));
                    if (!IS_ST_SET) {

                        fragmentList.add(new SoilTemperature());
                        fragmentTitleList.add("Soil Temperature");

                        lineChartfragmentList.add(new SoilTemperature());
                        lineChartfragmentTitleList.add("Soil Temperature");

                        count++;
                        IS_ST_SET = true;
                    }
                } else if (group.compareTo("33") == 0) {
                    getSensordata(dataArray.getJSONObject(i));
                    if (!IS_SS_SET) {

                        fragmentList.add(new SoilSalinity());
                        fragmentTitleList.add("Soil Salinity");

                        lineChartfragmentList.add(new SoilSalinity());
                        lineChartfragmentTitleList.add("Soil Salinity");

                        count++;
                        IS_SS_SET = true;
                    }
                }
            } catch (JSONException e) {
                // A bad entry is logged and skipped, and the loop goes on with the next one.
                Log.e(getTag(), e.getMessage());
            }
        }

        // The profile list, tabs and menu are built only after every group has been scanned, so
        // the menu check sees the final tab lists. Nothing is built once the user has left.
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startAnimation("");
                // The row lists are made fresh here, so rows from an earlier build are dropped
                // before getSoilMoistureProfile starts adding.
                soilList = new ArrayList<>();
                EsoilList = new ArrayList<>();
                sensorProfileViewAdapter = new SoilProfileListViewAdapter(context, soilList, new Licenses());
                fl_soil_list.setAdapter(sensorProfileViewAdapter);
                getSoilMoistureProfile();
                // setMenuItems may set the saved position to 2, so it must run before that
                // position is read below.
                setMenuItems();
                if (MainActivity.soilMoistureBottomNavPosition == 0)
                    displaySelectedScreen(R.id.navigation_current);
                else if (MainActivity.soilMoistureBottomNavPosition == 1)
                    navigation.setSelectedItemId(R.id.navigation_linechart);
                else if (MainActivity.soilMoistureBottomNavPosition == 2)
                    navigation.setSelectedItemId(R.id.navigation_highchart);
            }
        });

    }

    /**
     * Fills a chart-detail object from one data entry's name, unit and values.avg array, and hands
     * it to WaterContent.addSeries with the entry's group code. If values or avg is missing, the
     * error is logged, no series is added and the returned object is left unfilled, since the
     * throw comes before any setter.
     */
    private SoilMoistureLineChatDetails getSensordata(JSONObject jsonObject) {
        SoilMoistureLineChatDetails soilMoistureLineChatDetails = new SoilMoistureLineChatDetails(getActivity());
        try {
            String name = jsonObject.optString("name");
            JSONArray sensorAvg = jsonObject.getJSONObject("values").getJSONArray("avg");
            String unit = jsonObject.optString("unit");

            soilMoistureLineChatDetails.setName(name);

            soilMoistureLineChatDetails.setAvgValues(sensorAvg);
            soilMoistureLineChatDetails.setUnit(unit);
            WaterContent.addSeries(getActivity(), jsonObject.optString("group"), soilMoistureLineChatDetails);

        } catch (JSONException e) {
            Log.e("error", e.getMessage());
        }
        return soilMoistureLineChatDetails;
    }


    /**
     * Called on the UI thread from parsecontent, so the runOnUiThread task runs at once. The view
     * lists load on a separate thread, while the click handler is set right away and reads
     * soilList and EsoilList only at click time.
     */
    protected void getSoilMoistureProfile() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startAnimation("");
            }
        });
        Thread t1 = new Thread((Runnable) () -> {
            getViews();
        });
        t1.start();
        fl_soil_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Section headers ("Default Views", "Custom Views") have no view type and open
                // nothing, wherever the number of default views puts them.
                if (TextUtils.isEmpty(soilList.get(position).getViewType())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startAnimation("");
                    }
                });
                // Positions match in soilList and EsoilList because addToSensorList appends to
                // both for each row.
                SensorRow row = soilList.get(position);
                Common.SELECTED_SENSOR = EsoilList.get(position);
                showGraph(row);
            }
        });
    }

    /**
     * Hides and removes each bottom-navigation item whose tab list is empty, so only screens with
     * pages can be picked. When neither tab screen has pages, the saved position becomes 2, the
     * list screen; a station whose data holds only group 7 entries gets both items removed and
     * opens on its profile list.
     */
    private void setMenuItems() {
        if (fragmentTitleList != null && fragmentTitleList.size() > 0) {
            navigation.findViewById(R.id.navigation_current).setVisibility(View.VISIBLE);
        } else {
            // hide
            navigation.findViewById(R.id.navigation_current).setVisibility(View.GONE);
            navigation.findViewById(R.id.navigation_current).setSystemUiVisibility(View.GONE);
            navigation.getMenu().removeItem(R.id.navigation_current);
        }

        if (lineChartfragmentTitleList != null && lineChartfragmentTitleList.size() > 0) {
            navigation.findViewById(R.id.navigation_linechart).setVisibility(View.VISIBLE);
        } else {
            // hide
            navigation.findViewById(R.id.navigation_linechart).setVisibility(View.GONE);
            navigation.findViewById(R.id.navigation_linechart).setSystemUiVisibility(View.GONE);
            navigation.getMenu().removeItem(R.id.navigation_linechart);
        }
        if (fragmentTitleList.size() == 0 && lineChartfragmentTitleList.size() == 0) {

            MainActivity.soilMoistureBottomNavPosition = 2;
        }
    }

    /**
     * Runs on the profile thread after the predefined views. It fills Common.LAST_UPDATE_TIME as
     * getViews does, fetches the station's custom views and stops the loader whether or not the
     * request succeeds; the response is parsed only while the fragment still has an activity.
     */
    private void getcustomViews() {
        if (Common.LAST_UPDATE_TIME == null || Common.LAST_UPDATE_TIME.isEmpty()) {
            Date currentDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateText = dateFormat.format(currentDate);
            Common.LAST_UPDATE_TIME = dateText;
        }

        String urlLink = "view/custom/of/" + Common.SELECTED_STATION;
        ServerRequest request = new ServerRequest(getContext(), Common.URL_API, urlLink, Common.TOKEN_ACCESS);
        request.makeGetRequest();
        int responseCode = request.getResponseCode();
        if (responseCode == 200 && getActivity() != null) {
            String response = request.getResponseContent();
            parseCustomContent(response);
            stopAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * Runs on the thread started by getSoilMoistureProfile. It loads the predefined views and, on
     * success, goes on to getcustomViews, so the Default Views section is queued before the Custom
     * Views section.
     */
    private void getViews() {
        // TimeUtils.getTimeStamp gives the start and end of the time window placed in the URL
        // below.
        String fromTimestamp = TimeUtils.getTimeStamp(10);
        String toTimestamp = TimeUtils.getTimeStamp(-1);

        // When no update time came from the hourly data, the current device time stands in, in the
        // server's 24-hour form.
        if (Common.LAST_UPDATE_TIME == null || Common.LAST_UPDATE_TIME.isEmpty()) {
            Date currentDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateText = dateFormat.format(currentDate);
            Common.LAST_UPDATE_TIME = dateText;
        }

        String urlLink = "view/predefined/" + Common.SELECTED_STATION + "/from/" + fromTimestamp + "/to/" + toTimestamp;
        ServerRequest request = new ServerRequest(getContext(), Common.URL_API, urlLink, Common.TOKEN_ACCESS);
        // The body limits the request to sensors of the Soil Monitoring group, whose array
        // parseContent reads.
        String postData = "{\"sensors\" : {\"filter\": {\"g.Soil Monitoring\" : true} }}";
        // The filtered POST is sent first and a GET on the same request follows; the response code
        // and content read below are what the request holds after both calls.
        request.makePostRequest(postData);
        request.makeGetRequest();
        int responseCode = request.getResponseCode();
        if (responseCode == 200) {
            String response = request.getResponseContent();
            parseContent(response);
            getcustomViews();
        } else {
            stopAnimation();
        }
    }

    /**
     * Adds a Custom Views header whenever the array is not empty, then one row per entry of group
     * soilmoist and type custom whose name is not in profilesToIgnore. Each row's model is
     * template and _id joined by a semicolon, so template T and _id 9 give T;9; its parent name is
     * the type, with raw resolution and a 7d period. A parse error is only printed; getcustomViews
     * still stops the loader.
     */
    private void parseCustomContent(final String response) {
        JSONArray responseArray;
        try {
            responseArray = new JSONArray(response);
            if (responseArray.length() > 0) {
                addToSensorList(getString(R.string.Custom_Views), "", "", "", "", "", "");
                for (int i = 0; i < responseArray.length(); i++) {
                    String group = responseArray.getJSONObject(i).optString("group");
                    String type = responseArray.getJSONObject(i).optString("type");
                    if (TextUtils.equals(group, "soilmoist") && TextUtils.equals(type, "custom")) {
                        // The ignore list is built again for each matching entry, and the name
                        // test is exact and case sensitive.
                        List<String> profilesToIgnore = profilesToIgnore();
                        if (profilesToIgnore.contains(responseArray.getJSONObject(i).optString("name"))) {
                            continue;
                        }
                        String model = responseArray.getJSONObject(i).optString("template") + ";" + responseArray.getJSONObject(i).optString("_id");
                        addToSensorList(responseArray.getJSONObject(i).optString("name"), "soil", model, type, "raw", "7d", "");
                    }
                    // Posted after this entry's row task, so the refresh runs after the add that
                    // addToSensorList queued; it is posted for every entry, matching or not.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sensorProfileViewAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
            stopAnimation();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at the Soil Monitoring key of the predefined-views response and posts an adapter
     * refresh for every key. Any exception, including a missing array under that key, is logged
     * and ends the loop, skipping the stopAnimation below; getViews still goes on to
     * getcustomViews, which stops the loader.
     */
    private void parseContent(final String response) {
        JSONObject responseArray;
        try {
            responseArray = new JSONObject(response);
            Iterator<String> keys = responseArray.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (TextUtils.equals(key, "Soil Monitoring")) {
                    soilsensordata(responseArray.optJSONArray(key), "Soil Monitoring");
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sensorProfileViewAdapter.notifyDataSetChanged();
                    }
                });
            }
            stopAnimation();
        } catch (Exception e) {
            Log.e(Common.TAG, e.getMessage());
        }
    }

    /**
     * Adds the Default Views header, then a row only for entries named Soil Moisture All or Soil
     * Moisture Stacked, with view type soil, model defaultView, the entry's resolution and period,
     * and display type un.
     */
    private void soilsensordata(JSONArray sensorArray, String group) throws JSONException {
        addToSensorList(getString(R.string.Default_Views), "", "", "", "", "", "");
        for (int i = 0; i < sensorArray.length(); i++) {
            String name = sensorArray.getJSONObject(i).optString("name");
            String type = sensorArray.getJSONObject(i).optString("viewType");
            String resolution = sensorArray.getJSONObject(i).optString("resolution");
            String period = sensorArray.getJSONObject(i).optString("period");
            if (name.equals("Soil Moisture All") || name.equals("Soil Moisture Stacked")) {
                addToSensorList(name, "soil", "defaultView", "", resolution, period, "un");
            }
        }
    }

    /**
     * Each call appends its raw name to EsoilList and, on the UI thread, one row to soilList, so
     * each shown row has its raw name at the same index.
     */
    protected void addToSensorList(String name, String viewType, String model, String parentName, String resolution, String period, String displayType) {
        // The new row goes into the shared field first, because getTranslated writes into that
        // field.
        sensorRow = new SensorRow();
        sensorRow.setName(name);
        // Replaces the name set above with translated text for the two known names; other names
        // stay as given.
        getTranslated(name);
        // The raw name is added at once on the calling thread, while the row reaches soilList only
        // through the posted task.
        EsoilList.add(name);
        sensorRow.setTranslation(displayType);
        sensorRow.setModel(model);
        sensorRow.setParentName(parentName);
        sensorRow.setViewType(viewType);
        sensorRow.setResolution(resolution);
        sensorRow.setPeriod(period);
        // The list backs the shown adapter, so it only grows on the UI thread.
        final SensorRow row = sensorRow;
        // The local copy keeps this row for the posted task even if a later call replaces the
        // field before the task runs. Without an activity the row is dropped, while its raw name
        // stays in EsoilList.
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                soilList.add(row);
            }
        });
    }

    /**
     * Maps Soil Moisture All and Soil Moisture Stacked to their string resources; headers and
     * custom view names pass through unchanged.
     */
    private String getTranslated(String name) {
        String translated = name;
        if (TextUtils.equals(name, "Soil Moisture All")) {
            translated = getString(R.string.Soil_Moisture_All);
        } else if (TextUtils.equals(name, "Soil Moisture Stacked")) {
            translated = getString(R.string.Soil_Moisture_Stacked);
        }
        // Writes into the row held by the sensorRow field, so callers must set that field first,
        // as addToSensorList does.
        sensorRow.setName(translated);
        return translated;
    }

    /**
     * Opens the graph screen for one list row, passing its value, name, view type, model,
     * resolution and period as extras along with a new Licenses object, then stops the loader the
     * click started.
     */
    protected void showGraph(SensorRow sensor) {
        String intentValue = sensor.getValue();
        Intent stationIntent = new Intent(context, Graphs.class);
        stationIntent.putExtra("com.example.app.ADAMAClima.fragments.StationsFragment.PROFILE", intentValue);
        stationIntent.putExtra("Title", sensor.getName());
        stationIntent.putExtra("GraphType", sensor.getViewType());
        stationIntent.putExtra("model", sensor.getModel());
        stationIntent.putExtra("license", new Licenses());
        stationIntent.putExtra("resolution", sensor.getResolution());
        stationIntent.putExtra("period", sensor.getPeriod());
        context.startActivity(stationIntent);
        stopAnimation();
    }

    /**
     * Names of custom views left out of the list; a fresh list is built on each call.
     */
    protected List<String> profilesToIgnore() {
        List<String> profilesToIgnore = new ArrayList<>();
        profilesToIgnore.add("Soil Moisture Volumetric");
        profilesToIgnore.add("Soil Moisture Tensiometric");
        profilesToIgnore.add("Soil Moisture Vertical");
        profilesToIgnore.add("Disease Climate Forecast");
        profilesToIgnore.add("Growing Climate Forecast");
        return profilesToIgnore;
    }

    /**
     * Returns at once without an activity. Otherwise it locks the screen to its present
     * orientation so it does not rotate while loading, then shows the loader; stopAnimation hands
     * orientation back to the sensor.
     */
    public void startAnimation(String msg) {
        if (getActivity() == null) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertClass.startLoading(getContext());
            }
        });
    }

    public void stopAnimation() {
        AlertClass.stopLoading();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Opens the graph screen for Soil Moisture All over 30 days of hourly data, setting
     * Common.SELECTED_SENSOR before the launch.
     */
    public void showHiCharts() {
        Common.SELECTED_SENSOR = "Soil Moisture All";
        Intent stationIntent = new Intent(context, Graphs.class);
        stationIntent.putExtra("GraphType", "normal");
        stationIntent.putExtra("model", "");
        stationIntent.putExtra("license", new Licenses());
        stationIntent.putExtra("resolution", "hourly");
        stationIntent.putExtra("period", "30d");
        context.startActivity(stationIntent);
    }

    private ArrayList<ArrayList<String>> dataArrayLables = new ArrayList<>();
    private ArrayList<String> dateArrayLables = new ArrayList<>();
    /**
     * Set by parsedata from the response's data key and null until then; the finally block there
     * shows the no-data message while it is null or empty.
     */
    private JSONArray dataArray = null;

    /**
     * The highchart item, like any other id, shows the list and hides the tab frame; the two tab
     * screens hide the list and put their pages on the shared pager. The current-values adapter is
     * kept and refilled from fragmentList, while the line-chart adapter is built anew each time,
     * and both tab cases stop the loader once the adapter is set.
     */
    private void displaySelectedScreen(int itemId) {
        switch (itemId) {
            case R.id.navigation_highchart:
                fl_tabview.setVisibility(View.GONE);
                fl_soil_list.setVisibility(View.VISIBLE);
                break;
            case R.id.navigation_current:
                fl_tabview.setVisibility(View.VISIBLE);
                fl_soil_list.setVisibility(View.GONE);

                // The callers in this class run on the UI thread, so this task runs at once rather
                // than later.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        soiladapter.addFragment(fragmentList, fragmentTitleList);
                        viewPager.setAdapter(soiladapter);
                        stopAnimation();
                    }
                });
                break;
            case R.id.navigation_linechart:
                fl_tabview.setVisibility(View.VISIBLE);
                fl_soil_list.setVisibility(View.GONE);
                soilLineChartAdapter = new SoilLineChartAdapter(getFragmentManager(), getContext());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        soilLineChartAdapter.addFragment(lineChartfragmentList, lineChartfragmentTitleList);
                        viewPager.setAdapter(soilLineChartAdapter);
                        stopAnimation();
                    }
                });
                break;
            default:
                fl_tabview.setVisibility(View.GONE);
                fl_soil_list.setVisibility(View.VISIBLE);
        }
    }

    private void parseLineChartData(JSONArray dataArray) {

    }

    /**
     * Stores the chosen screen as 0, 1 or 2 in MainActivity.soilMoistureBottomNavPosition, which
     * parsedata and parsecontent read to restore it on the next load, then shows that screen.
     * Selections made with setSelectedItemId also arrive here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.navigation_current) {
            MainActivity.soilMoistureBottomNavPosition = 0;

            displaySelectedScreen(R.id.navigation_current);
        }
        if (id == R.id.navigation_linechart) {
            MainActivity.soilMoistureBottomNavPosition = 1;

            displaySelectedScreen(R.id.navigation_linechart);
        }
        if (id == R.id.navigation_highchart) {
            MainActivity.soilMoistureBottomNavPosition = 2;

            displaySelectedScreen(R.id.navigation_highchart);
        }
        // Returning true lets the bottom navigation mark the item as selected.
        return true;
    }
}
