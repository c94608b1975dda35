package com.dalsarex.ADAMAClima.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalsarex.ADAMAClima.Interface.SetImage;
import com.dalsarex.ADAMAClima.MainActivity;
import com.dalsarex.ADAMAClima.R;
import com.dalsarex.ADAMAClima.Utils.GetStringClass;
import com.dalsarex.ADAMAClima.adapter.SensorRecyclerViewAdapter;
import com.dalsarex.ADAMAClima.common.Common;
import com.dalsarex.ADAMAClima.helper.DetailsRow;
import com.dalsarex.ADAMAClima.helper.GridItemDecoration;
import com.dalsarex.ADAMAClima.helper.Resultant;
import com.dalsarex.ADAMAClima.helper.ServerRequest;
import com.dalsarex.ADAMAClima.helper.SummaryCardSensorCaluculator;
import com.dalsarex.ADAMAClima.helper.WeatherSimpleItemTouchHelperCallback;
import com.dalsarex.ADAMAClima.model.RecyclerViewClickListener;
import com.dalsarex.ADAMAClima.model.SummaryData;
import com.dalsarex.ADAMAClima.stationListDatabase.StationListRepository;
import com.dalsarex.ADAMAClima.stationListDatabase.UserData;
import com.dalsarex.ADAMAClima.unitconverter.PressureConverter;
import com.dalsarex.ADAMAClima.unitconverter.RadiationConverter;
import com.dalsarex.ADAMAClima.unitconverter.SpeedConverter;
import com.dalsarex.ADAMAClima.unitconverter.TemperatureConverter;
import com.dalsarex.ADAMAClima.unitconverter.TimeConverter;
import com.dalsarex.ADAMAClima.unitconverter.WaterContentConverter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the sensor cards and the summary card, and also serves as the adapter's click listener and
 * the swipe-refresh listener, so pulling the list down calls onRefresh.
 */
public class DetailsFragment extends Fragment implements RecyclerViewClickListener, SwipeRefreshLayout.OnRefreshListener {

    public ImageView rainSum;
    public Typeface typeface;
    /**
     * Summary card items for the current load, rebuilt by prepareSummaryData and reset by
     * onRefresh; being static, it is shared across instances rather than owned by one fragment.
     */
    public static ArrayList<SummaryData> summaryCardDetails = null;

    /**
     * Filled by fillSensorMap with the temperature-like sensor codes; public and static, so every
     * instance shares the same list.
     */
    public static List<Integer> sensorWithYesterdayMinMax = null;

    public static final String[] temparatureMinMaxList = {"1", "8", "9"};
    /**
     * Group codes whose sensors take the min/max branch in parseSensors, which adds daily, hourly
     * and raw min and max series next to the main values.
     */
    public static final List<String> isTemparatureMinMaxList = new ArrayList<>(Arrays.asList(temparatureMinMaxList));
    public static String raincontent = null;
    public static String raincontentSensor = null;
    public static String content = null;

    /**
     * Set once a leaf-wetness (group 12) value has been stored; parseRain1h writes
     * LW_SENSOR_VALUE_Hourly only while this is still false, and being static it keeps its value
     * across loads.
     */
    public static boolean IS_LW_SENSOR = false;
    /**
     * Latest leaf-wetness reading; parseSensors first takes a group 12 sensor's last hourly value
     * and then overwrites it with the last raw value when that is not null.
     */
    public static String LW_SENSOR_VALUE = null;
    /**
     * Hourly leaf-wetness total written by parseRain1h, capped at 60.
     */
    public static String LW_SENSOR_VALUE_Hourly = null;
    public static String LW_SENSOR_UNITS = "min";

    /**
     * Raised by parseRain1h, parseRain24h and parseSensors whenever a group 5 series is found;
     * nothing in this class clears it again.
     */
    public static boolean IS_PRECIPITATION_SENSOR = false;
    /**
     * Rain totals as strings from parseRain1h and parseRain24h; loadRecyclerViewData sets both to
     * null at the start of every load, so null means no total for the current load yet.
     */
    public static String PRECIPITATION_SENSOR_VALUE_ONE_HOUR = null;
    public static String PRECIPITATION_SENSOR_VALUE_24_HOUR = null;
    public static String PRECIPITATION_UNITS = "\u2109";
    /**
     * Replaced by the unit of each min/max sensor that parseSensors reads;
     * setSummaryBackgroundImage compares the current air temperature's units against it.
     */
    public static String TEMPERATURE_UNITS = "\u2109";
    /**
     * True while the most recently started request is the daily one: getDailyData sets it,
     * getHourlyData and getRawData clear it.
     */
    public static boolean IS_DAILY_DATA = true;

    /**
     * Last entry of the hourly date labels, written by parseHourlyContent.
     */
    public static String lastReadingDate = "";


    //Sensor codes
    public static final int SENSOR_PRECIPITATION = 6;
    /**
     * These codes are matched against each sensor's "code" field in getDrawableImage, getValues
     * and bindCurrentDataToSensors.
     */
    public static final int SENSOR_AIR_TEMP_1 = 0;
    public static final int SENSOR_AIR_TEMP_2 = 16385;
    public static final int SENSOR_AIR_TEMP_3 = 20483;
    public static final int SENSOR_AIR_TEMP_4 = 20484;
    public static final int SENSOR_AIR_TEMP_5 = 20485;
    public static final int SENSOR_AIR_TEMP_6 = 20486;
    public static final int SENSOR_AIR_TEMP_7 = 21777;
    public static final int SENSOR_DRY_BULB_1 = 502;
    public static final int SENSOR_DRY_BULB_2 = 18177;
    public static final int SENSOR_WET_BULB_1 = 501;
    public static final int SENSOR_WET_BULB_2 = 16897;
    public static final int SENSOR_WET_BULB_3 = 497;
    public static final int SENSOR_WET_BULB_4 = 498;
    public static final int WATER_TEMP = 503;
    /**
     * The four direction codes form windDirectionSensors; bindCurrentDataToSensors turns their
     * degree readings into compass icons and identifyWindSpeedAndDirectionSensors pairs each one
     * with a speed sensor.
     */
    public static final int SENSOR_WIND_DIRECTION_1 = 143;
    public static final int SENSOR_WIND_DIRECTION_2 = 16392;
    public static final int SENSOR_WIND_DIRECTION_3 = 21013;
    public static final int SENSOR_WIND_DIRECTION_4 = 34755;
    /**
     * getDrawableImage buckets readings of these seven codes by converted speed: up to 1.5, above
     * 1.5 up to 13.9, and above 13.9.
     */
    public static final int SENSOR_WIND_SPEED_1 = 5;
    public static final int SENSOR_WIND_SPEED_2 = 21012;
    public static final int SENSOR_WIND_SPEED_3 = 16391;
    public static final int SENSOR_WIND_SPEED_4 = 16393;
    public static final int SENSOR_WIND_SPEED_5 = 49;
    public static final int SENSOR_WIND_SPEED_6 = 21011;
    public static final int SENSOR_WIND_SPEED_7 = 21010;
    public static final int CODUCTIVITY = 32770;
    public static final int PYRADIOMETER_TEMP = 30212;
    public static final int SENSOR_HC_AIR_TEMPERATURE = 506;
    public static final int YARA_TEMP_1 = 33299;
    public static final int YARA_TEMP_2 = 33300;

    protected final String ETO_TITLE = "ETo";
    protected final String ETO_UNIT = "mm";
    /**
     * Date labels of the two-day raw series, set by parseRawContent and used for the raw chart
     * labels in parseSensors.
     */
    private JSONArray Rawdatelable;

    /**
     * Latest plant-available-water item, filled asynchronously by getPAW and cleared in
     * databinderUpadate after each display, so a load without a fresh PAW answer shows no PAW
     * item.
     */
    public static SummaryData PAWdata;

    public static ArrayList<String> SummarycardTranaslatedSelecetdList;


    //Soil temperature sensor codes
    public static final String[] SoilTemparatureList = {"16", "17665", "37637"};
    /**
     * Group 3 codes that parseSensors keeps; every other group 3 sensor is skipped.
     */
    public static final List<String> isSoilTemparatureList = new ArrayList<>(Arrays.asList(SoilTemparatureList));
    /**
     * Summary card background pair chosen by setSummaryBackgroundImage on a worker thread.
     */
    public static Drawable sumarryCardBackround = null;
    public static Drawable sumarryCardBackround2 = null;
    /**
     * Sixteen compass points clockwise from north, one for every 22.5 degrees;
     * convertDegreesToDirection indexes into it.
     */
    static String[] directionArray = {
            "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
    /**
     * List form of directionArray, backing listAdapter.
     */
    final List<String> directionList = new ArrayList<String>(Arrays.asList(directionArray));
    ArrayAdapter listAdapter;
    /**
     * Scratch text for labels in the min/max branch of parseSensors.
     */
    private String lable;
    private View rootView;
    /**
     * Loader dialog; startLoading builds it on first use and stopLoading dismisses it and sets it
     * back to null, so the next startLoading builds a fresh one.
     */
    public AlertDialog dialog;


    /**
     * Today as yyyy-MM-dd, written by getCurrentDate.
     */
    protected String currentDate;
    /**
     * Rows built by the latest parseSensors, in response order before reordering.
     */
    private ArrayList<DetailsRow> sensorList;
    /**
     * Rows handed to the adapter: parseSensors adds a null first entry and then the ordered sensor
     * rows, and onRefresh clears it before a reload.
     */
    private ArrayList<DetailsRow> details;
    private RecyclerView recyclerView;
    private SensorRecyclerViewAdapter detailsAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    public TextView errorMsg;
    private FrameLayout nodataMsg;


    /**
     * Per-sensor arrays from the raw, hourly and daily responses; parseSensors reads entry i of
     * all three as the same sensor.
     */
    public JSONArray rawDataArray = null;
    public JSONArray hourlyDataArray = null;
    public JSONArray dailyDataArray = null;
    /** Opens when the daily request of the current load has answered or failed. */
    private CountDownLatch dailyLoaded = new CountDownLatch(0);

    /**
     * Date labels of the hourly and daily series; the i-th label belongs to the i-th value of
     * every sensor's series.
     */
    private JSONArray hourlydatelable;
    private JSONArray dailydatelable;


    /**
     * Host activity, set in onAttach and onCreateView and used for UI-thread posts and orientation
     * locking.
     */
    private Activity activity = null;
    /**
     * Raw readings of the last hour, fetched at the start of each load and used for the Rain 1h
     * and Leaf Wetness 1h summary items.
     */
    private JSONArray rawLast1hArray;

    /**
     * Value of the station_date intent extra read in onCreateView.
     */
    protected String stationDate = "";
    String[] sensorIds = {"666666", "5", "12", "16"};
    private final List<String> barChartIds = Arrays.asList(sensorIds);
    String[] sensorCodesException = {"30741"};
    private final List<String> sensorCodesExceptionfromBar = Arrays.asList(sensorCodesException);

    private static String className = "DetailsFragment";
    /**
     * Static context shared with the static daylablearry; reassigned in onCreateView, getRawData
     * and getHourlyData.
     */
    private static Context context = null;
    static AlertDialog.Builder dialogBuilder;
    /**
     * Maps each wind-direction sensor code to the wind-speed code paired with it; static and not
     * cleared in this class, so pairs persist across loads and fragment instances.
     */
    private static HashMap<Integer, Integer> parentChildMap;
    /**
     * Wind-direction codes filled by fillSensorMap and searched by
     * identifyWindSpeedAndDirectionSensors.
     */
    private static List<Integer> windDirectionSensors;
    private static ArrayList<DetailsRow> hourlyDeatils;
    private static ArrayList<DetailsRow> dailydetails;
    /**
     * Callback stored through getInterface and called on every configuration change.
     */
    public static SetImage setImage1 = null;

    /**
     * Shows the loader dialog, building it from R.layout.loader on first use; it cannot be
     * dismissed by touching outside and has a transparent window background so only the loader
     * layout is visible.
     */
    public void startLoading(Context context) {
        if (dialog == null) {
            DetailsFragment.dialogBuilder = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.loader, null);
            DetailsFragment.dialogBuilder.setView(view);
            dialog = DetailsFragment.dialogBuilder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();

        }
        // Reached on every call, so an already built dialog that was hidden is brought back on
        // screen.
        dialog.show();
    }

    /**
     * Dismisses only a showing dialog; a built but hidden dialog is kept and reused by the next
     * startLoading.
     */
    public void stopLoading() {

        if (dialog == null) {
            return;
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Stores the image callback statically; onConfigurationChanged calls it without a null check,
     * so this must run before any configuration change.
     */
    public static void getInterface(SetImage setimageweather) {
        setImage1 = setimageweather;
    }

    /**
     * Turns a timestamp whose first space-separated part is yyyy-MM-dd into a localized short
     * weekday name. The weekday is formatted in English first so the switch keys stay fixed, then
     * the matching string resource is read through the static context.
     */
    public static String daylablearry(String timestamp) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(timestamp.split(" ")[0]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An English locale makes the formatter produce the three-letter keys tested below
        // whatever the device language is.
        String d = new SimpleDateFormat("EEE", Locale.forLanguageTag("en")).format(date);

        // Stays empty only when the English weekday matches no case.
        String result = "";
        switch (d) {
            case "Mon":
                result = GetStringClass.gettingString(context, R.string.Mon_);

                break;
            case "Tue":
                result = GetStringClass.gettingString(context, R.string.Tue_);

                break;
            case "Wed":
                result = GetStringClass.gettingString(context, R.string.Wed_);

                break;
            case "Thu":
                result = GetStringClass.gettingString(context, R.string.Thu_);

                break;
            case "Fri":
                result = GetStringClass.gettingString(context, R.string.Fri_);

                break;
            case "Sat":
                result = GetStringClass.gettingString(context, R.string.Sat_);

                break;
            case "Sun":
                result = GetStringClass.gettingString(context, R.string.Sun_);

                break;
        }

        return result;

    }

    /**
     * getActivity() returns null while the fragment is not yet attached, as during construction;
     * onAttach and onCreateView store the real activity later.
     */
    public DetailsFragment() {
        this.activity = getActivity();
    }

    /**
     * Maps a compass key from directionArray to a wind icon resource, taking the _n variant when
     * daytime is true; W returns the same icon either way, and keys outside the sixteen points
     * return -1.
     */
    protected static int getDrawableIcon(String key, boolean daytime) {
        // Each key uses the icons named after the opposite compass point, so S gets the n icons
        // and N gets the s icons.
        if (TextUtils.equals(key, "S")) {
            return daytime ? R.drawable.n_n : R.drawable.n;
        }
        if (TextUtils.equals(key, "SSW")) {
            return daytime ? R.drawable.nne_n : R.drawable.nne;
        }
        if (TextUtils.equals(key, "SW")) {
            return daytime ? R.drawable.ne_n : R.drawable.ne;
        }
        if (TextUtils.equals(key, "WSW")) {
            return daytime ? R.drawable.ene_n : R.drawable.ene;
        }
        if (TextUtils.equals(key, "W")) {
            return R.drawable.e_n;
        }
        if (TextUtils.equals(key, "WNW")) {
            return daytime ? R.drawable.ese_n : R.drawable.ese;
        }
        if (TextUtils.equals(key, "NW")) {
            return daytime ? R.drawable.se_n : R.drawable.se;
        }

        if (TextUtils.equals(key, "NNW")) {
            return daytime ? R.drawable.sse_n : R.drawable.sse;
        }
        if (TextUtils.equals(key, "N")) {

            return daytime ? R.drawable.s_n : R.drawable.s;
        }
        if (TextUtils.equals(key, "NNE")) {
            return daytime ? R.drawable.ssw_n : R.drawable.ssw;
        }
        if (TextUtils.equals(key, "NE")) {
            return daytime ? R.drawable.sw_n : R.drawable.sw;
        }
        if (TextUtils.equals(key, "ENE")) {
            return daytime ? R.drawable.wsw_n : R.drawable.wsw;
        }
        if (TextUtils.equals(key, "E")) {
            return daytime ? R.drawable.w_n : R.drawable.w;
        }
        if (TextUtils.equals(key, "ESE")) {
            return daytime ? R.drawable.wnw_n : R.drawable.wnw;
        }
        if (TextUtils.equals(key, "SE")) {
            return daytime ? R.drawable.nw_n : R.drawable.nw;
        }
        if (TextUtils.equals(key, "SSE")) {
            return daytime ? R.drawable.nnw_n : R.drawable.nnw;
        }
        return -1;

    }

    /**
     * Rounds the bearing to the nearest of sixteen 22.5-degree sectors. Example: 100 gives 100 /
     * 22.5 + 0.5 = 4.94, truncated to 4, so "E"; 350 gives 16.06, truncated to 16, and 16 % 16 = 0
     * wraps round to "N".
     */
    public static String convertDegreesToDirection(int deg) {
        int index = (int) ((deg / 22.5) + 0.5);
        return directionArray[index % 16];


    }


    /**
     * Observes the stored user record and rebuilds the sensor display order and data resolutions
     * from it; the observer is tied to this fragment's lifecycle and fires again whenever the
     * record changes.
     */
    @Override
    public void onStart() {
        super.onStart();
        StationListRepository stationListRepository = new StationListRepository(getContext());
        LiveData<List<UserData>> userData = stationListRepository.getUserDetails(Common.USER_NAME);
        userData.observe(this, new Observer<List<UserData>>() {
            @Override
            public void onChanged(List<UserData> userDataList) {
                // An empty result leaves the previous sequences untouched.
                if (!userDataList.isEmpty()) {
                    try {
                        // Clears the shared lists first so a single-value record does not append
                        // to entries from an earlier record.
                        MainActivity.sensorSequence.clear();
                        MainActivity.groupCodeToDisplaySequence.clear();
                        String sequence = userDataList.get(0).getSensorSequence();
                        String groupCodeDisplay = userDataList.get(0).getGroupCodeToDisplaySequence();
                        String DataResolutionList = userDataList.get(0).getDataResolution();
                        // Resolutions are kept as one '#'-joined string; onDestroyView and
                        // onRefresh write the list back through Common.convertListTOString.
                        Common.SensorDataResolution = new ArrayList<>(Arrays.asList(DataResolutionList.split("#")));
                        // Both strings are split only when both contain '#'; otherwise each whole
                        // string becomes one entry, so "5#1" paired with "5" yields the lists
                        // ["5#1"] and ["5"].
                        if ((sequence != null && groupCodeDisplay != null)) {
                            if (sequence.contains("#") && groupCodeDisplay.contains("#")) {
                                MainActivity.sensorSequence = new ArrayList<>(Arrays.asList(sequence.split("#")));
                                MainActivity.groupCodeToDisplaySequence = new ArrayList<>(Arrays.asList(groupCodeDisplay.split("#")));
                            } else {
                                MainActivity.sensorSequence.add(sequence);
                                MainActivity.groupCodeToDisplaySequence.add(groupCodeDisplay);
                            }

                        }


                    } catch (Exception e) {
                        Log.e("error", e.getMessage());

                    }

                }
            }
        });
    }

    /**
     * Builds the view and starts the first load; fillSensorMap and initRecyclerView must run
     * before loadRecyclerViewData because the network callbacks use details, the adapter and the
     * refresh layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requests hardware acceleration for the host window; the root view is also put on a
        // hardware layer before it is returned.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        activity = getActivity();
        Common.TAG = DetailsFragment.class.getName();
        // Keeps this instance across activity recreation, so fields such as the adapter and the
        // data arrays survive a rotation.
        setRetainInstance(true);
        Log.d("..Performance..", "Details fragment Weather Details starts " );

        rootView = inflater.inflate(R.layout.fragment_sensor_card, container, false);
        // Read from the host activity's intent, not from fragment arguments.
        stationDate = getActivity().getIntent().getStringExtra("station_date");
        setHasOptionsMenu(true);
        // The static context must be set before initRecyclerView, which passes it to the adapter
        // and the layout manager.
        context = getContext();
        fillSensorMap(); // bind sensor mapper to sensors
        initRecyclerView();
        getActivity().setTitle(getString(R.string.Weather));

        // The swipe spinner is turned off now and again after two seconds, because the loader
        // dialog from startAnimation shows progress instead.
        mSwipeRefreshLayout.setRefreshing(false);

        // onCreateView already runs on the UI thread, so runOnUiThread runs the animation start at
        // once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startAnimation();  // animation start
            }
        });
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);

            }
        }, 2000);

        // Starts the chain of requests that ends in parseSensors and databinder.
        loadRecyclerViewData();
        rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        return rootView;
    }

    protected void initRecyclerView() {
        // Finds the views, binds the adapter over details and attaches swipe handling; errors are
        // only logged, so a missing view id leaves the later fields null.
        try {

            mSwipeRefreshLayout =  rootView.findViewById(R.id.swipe_container);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setRefreshing(false);

            recyclerView =  rootView.findViewById(R.id.rvDetails);
            // details, hourlyDeatils and summaryCardDetails start empty for each new view.
            details = new ArrayList<>();
            hourlyDeatils = new ArrayList<>();
            summaryCardDetails = new ArrayList<>();
            errorMsg =  rootView.findViewById(R.id.noDataMsg);
            nodataMsg =  rootView.findViewById(R.id.fl_no_data);
            detailsAdapter = new SensorRecyclerViewAdapter(context, details, this);
            // A one-column grid, so the cards stack vertically.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridItemDecoration(getResources(), 1, 10, true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(detailsAdapter);
            mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                    android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
            listAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_expandable_list_item_1, directionList);


            // Touch gestures on cards go through WeatherSimpleItemTouchHelperCallback, which wraps
            // the same adapter.
            ItemTouchHelper.Callback callback = new WeatherSimpleItemTouchHelperCallback(detailsAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);

        } catch (Exception e) {
            Log.e(Common.TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Api calls for summary card, table and graph
     */

    private void loadRecyclerViewData() {
        // The ServerRequest call below is followed directly by reading its response code, so the
        // last-hour data is handled within this thread before the asynchronous requests start;
        // this work stays off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.d("Performance..", "Details fragment Details page api's start");
                // Cleared so totals from a previous load are not shown for this one.
                PRECIPITATION_SENSOR_VALUE_ONE_HOUR = null;
                PRECIPITATION_SENSOR_VALUE_24_HOUR = null;

                // One hour of raw readings for the summary's Rain 1h and Leaf Wetness 1h items.
                String urlLink = "data/" + Common.SELECTED_STATION + "/raw/last/1h";
                ServerRequest serverRequest = new ServerRequest(context, Common.URL_API, urlLink, Common.TOKEN_ACCESS);
                serverRequest.makeGetRequest();
                int responseCode = serverRequest.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String response = serverRequest.getResponseContent();
                    try {
                        // A body of ten characters or fewer is treated as empty and leaves
                        // rawLast1hArray as it was.
                        if (response.length() > 10) {
                            JSONObject jsnobject = new JSONObject(response);
                            rawLast1hArray = jsnobject.getJSONArray("data");

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // PAW is requested only when the user's summary selection includes it; the answer
                // lands in PAWdata.
                if (Common.Summary_Selected_List != null && Common.Summary_Selected_List.contains("Plant available water")) {
                    getPAW(context, Common.SELECTED_STATION);
                }
                // Station dates, translations and PAW are not waited for; parseSensors uses
                // whatever has arrived by the time it runs.
                getStationData();
                getSummaryTranslationString();
                // getDailyData must start before getHourlyData: it installs the fresh dailyLoaded
                // latch, and the raw callback that follows the hourly answer waits on whatever
                // latch is installed at that moment, so reversing the two could let parseSensors
                // run against the previous load's daily data.
                getDailyData();
                // The hourly answer starts the raw request, and the raw answer leads on to
                // parseSensors.
                getHourlyData(context);
                Log.d("..Performance..", "Details fragment Summary card 3 api " );


            }
        }).start();// threading start
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    private void getRainHourData(String url) {
        // Fetches a rain series from the given path asynchronously with 60-second timeouts and
        // passes the body to parseRain1h, which stores its results in static fields. The headers
        // match the other requests here: JSON accept, the shared bearer token, an agent string
        // with the Android release and the user's language.
        long readTimeout = 60;
        long connectTimeout = 60;
        long writeTimeout = 60;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS).build();

        Request request = new Request.Builder()
                .url(Common.URL_API + url)
                .get()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + ServerRequest.token)
                .header("UserProfile-Agent", "Android-FieldClimate-v" + android.os.Build.VERSION.RELEASE)
                .header("Accept-Language", Common.getUserLanguage())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(" fails  with ", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for any HTTP status, so an error body is also handed to
                // the JSON parser, whose catch logs it.
                String jsonData = response.body().string();
                parseRain1h(jsonData);
                Log.d("..Performance..", "Details fragment Summary card 3 api " );
            }
        });


    }

    private void getRainDayData(String url) {

        long readTimeout = 60;
        long connectTimeout = 60;
        long writeTimeout = 60;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS).build();

        Request request = new Request.Builder()
                .url(Common.URL_API + url)
                .get()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + ServerRequest.token)
                .header("UserProfile-Agent", "Android-FieldClimate-v" + android.os.Build.VERSION.RELEASE)
                .header("Accept-Language", Common.getUserLanguage())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(" fails  with ", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                parseRain24h(jsonData);

            }
        });


    }

    protected void getCurrentDate() {
        // Formats today as yyyy-MM-dd with the configured locale into currentDate, for comparison
        // with the date part of Common.LAST_UPDATE_TIME.
        Locale locale = context.getResources().getConfiguration().locale;
        currentDate = new SimpleDateFormat("yyyy-MM-dd", locale).format(new Date());


    }

    protected JSONArray parseContent(String response) {
        // Stores the daily response's "data" and "dates" arrays in dailyDataArray and
        // dailydatelable; other keys are ignored, a missing key leaves its field unchanged, and
        // malformed JSON is logged with both fields left as they were. The return in finally hands
        // back dailyDataArray in every case.
        try {
            JSONObject jsonObject = new JSONObject(response);
            Iterator<String> iter = jsonObject.keys();
            Log.e("load", iter.toString());
            while (iter.hasNext()) {
                String key = iter.next();
                switch (key) {
                    case "data":
                        dailyDataArray = jsonObject.optJSONArray("data");
                        break;
                    case "dates":
                        dailydatelable = jsonObject.optJSONArray("dates");
                        break;
                }


            }
        } catch (Exception e) {
            Log.e(Common.TAG, e.getMessage());
        } finally {
            return dailyDataArray;

        }
    }

    /**
     * Starts the seven-day daily request. The parsed result lands in dailyDataArray
     * asynchronously. dailyLoaded opens once it has landed.
     */
    public void getDailyData() {

        // A new latch per load, captured locally so this request's callbacks open only their own
        // latch even if a later load has already replaced dailyLoaded.
        final CountDownLatch loaded = new CountDownLatch(1);
        // Published before the request starts, so the parseRawContent of this load waits on it;
        // the field's starting latch has count 0 and lets an await pass at once.
        dailyLoaded = loaded;
        IS_DAILY_DATA = true;

        // Seven days of daily aggregates; its labels become the weekday names on the cards.
        String urlLink = "data/" + Common.SELECTED_STATION + "/daily/last/7d";

        long readTimeout = 30;
        long connectTimeout = 30;
        long writeTimeout = 30;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS).build();

        Request request = new Request.Builder()
                .url(Common.URL_API + urlLink)
                .get()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + ServerRequest.token)
                .header("UserProfile-Agent", "Android-FieldClimate-v" + android.os.Build.VERSION.RELEASE)
                .header("Accept-Language", Common.getUserLanguage())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Opened on failure as well, so the waiting raw callback is released instead of
                // blocking forever.
                loaded.countDown();
                Log.e(" fails  with ", e.getMessage());
                // The text shown is fixed inside showMessage; stopAnimation removes the loader.
                showMessage(Common.getErrorMessage(getContext()));
                stopAnimation();
                mSwipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The finally opens the latch only after parseContent has stored the arrays, and
                // also when reading the body throws, so the raw callback sees this load's daily
                // data once its await returns.
                try {
                    String jsonData = response.body().string();
                    parseContent(jsonData);
                } finally {
                    loaded.countDown();
                }
                Log.d("..Performance..", "Details fragment Daily data api");

            }
        });

    }

    public void databinder()
    {
        if(details.size()>0)

       {
          databinderUpadate();
       }
       else {
           stopAnimation();
           if (activity != null) {
               showMessage(activity.getResources().getString(R.string.no_details_found));
           }
       }

    }


    private void databinderUpadate() {
        // Runs the UI steps on the UI thread: refreshes the adapter, clears PAWdata, warns when
        // the station's last update is not today and removes the loader after one second.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reassigning the adapter resets the RecyclerView before the data change is
                // announced.
                recyclerView.setAdapter(detailsAdapter);
                Log.d("..Performance..: ", "Details fragment data updated to UI " );

                detailsAdapter.notifyDataSetChanged();
                // Cleared once shown so a later load without a fresh PAW answer shows no old
                // value.
                PAWdata = null;

                getCurrentDate();
                String lasttimeUpdate = Common.LAST_UPDATE_TIME;

                // Keeps only the part before the first space, the date, so it can be compared with
                // currentDate.
                if (lasttimeUpdate.contains(" ")) {
                    lasttimeUpdate = Common.LAST_UPDATE_TIME.split(" ")[0];
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // A station whose last reading is from an earlier day gives a different date
                // string, and the toast is shown.
                if (!TextUtils.equals(currentDate, lasttimeUpdate)) {
                    Toast.makeText(context, R.string.Data_not_proper, Toast.LENGTH_LONG).show();
                }

                // Created on the UI thread, so the delayed stop also runs there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        stopAnimation();
                    }
                }, 1000);

            }
        });

    }

    private void setSummaryBackgroundImage() {
        // Picks two summary background drawables from the current summary values in a fixed
        // priority: rain in the last hour, then cold, then wet leaves, then low or high humidity,
        // else a mixed-weather pair. Each check computes its value through getSensorSummaryValue,
        // so it reads the stored arrays as they are at call time.
        SummaryData rainData = getSensorSummaryValue("Rain 1h");
        // Any positive rain total wins over every other condition.
        if (rainData != null && Double.valueOf(rainData.getValue()) > 0.0) {
            Drawable background = context.getResources().getDrawable(R.drawable.rainy);
            // Marks the drawable as one that varies with UI-mode configuration changes.
            background.setChangingConfigurations(ActivityInfo.CONFIG_UI_MODE);
            sumarryCardBackround = background;
            Drawable background2 = context.getResources().getDrawable(R.drawable.rainy2);
            background2.setChangingConfigurations(ActivityInfo.CONFIG_UI_MODE);
            sumarryCardBackround2 = background2;
        } else {
            SummaryData temperatureData = getSensorSummaryValue("Air temperature current");
            // && binds before ||, so the icy pair is chosen when the value contains a minus sign,
            // or when its units differ from TEMPERATURE_UNITS and the value is below 33; with
            // matching units, "12.0" is not icy but "-0.4" is.
            if (temperatureData != null && (temperatureData.getValue().contains("-")
                    || !temperatureData.getUnits().equalsIgnoreCase(TEMPERATURE_UNITS)
                    && Double.valueOf(temperatureData.getValue()) < 33.0)) {
                Drawable background = context.getResources().getDrawable(R.drawable.icesnow);
                background.setChangingConfigurations(ActivityInfo.CONFIG_UI_MODE);
                sumarryCardBackround = background;
                Drawable background2 = context.getResources().getDrawable(R.drawable.temperature_minus_dark);
                background2.setChangingConfigurations(ActivityInfo.CONFIG_UI_MODE);
                sumarryCardBackround2 = background2;
            } else {
                SummaryData leafWetnessData = getSensorSummaryValue("Leaf Wetness 1h");
                // Checked only when neither the rain rule nor the cold rule applied.
                if (leafWetnessData != null && Double.valueOf(leafWetnessData.getValue()) > 0.0) {
                    Drawable background = context.getResources().getDrawable(R.drawable.dew);
                    background.setChangingConfigurations(ActivityInfo.CONFIG_UI_MODE);
                    sumarryCardBackround = background;
                    Drawable background2 = context.getResources().getDrawable(R.drawable.leaf_wettnes_wet_dark);
                    background2.setChangingConfigurations(ActivityInfo.CONFIG_UI_MODE);
                    sumarryCardBackround2 = background2;
                } else {
                    SummaryData humidityData = getSensorSummaryValue("Relative humidity");
                    // Humidity below 30 and above 80 get their own pairs; 30 to 80 inclusive falls
                    // to the default pair.
                    if (humidityData != null && Double.valueOf(humidityData.getValue()) < 30.0) {
                        Drawable background = context.getResources().getDrawable(R.drawable.sunny_rh_low);
                        background.setChangingConfigurations(ActivityInfo.CONFIG_UI_MODE);
                        sumarryCardBackround = background;
                        Drawable background2 = context.getResources().getDrawable(R.drawable.humidity_50_80);
                        background2.setChangingConfigurations(ActivityInfo.CONFIG_UI_MODE);
                        sumarryCardBackround2 = background2;
                    } else if (humidityData != null && Double.valueOf(humidityData.getValue()) > 80.0) {
                        Drawable background = context.getResources().getDrawable(R.drawable.cloudy_rh_high);
                        background.setChangingConfigurations(ActivityInfo.CONFIG_UI_MODE);
                        sumarryCardBackround = background;
                        Drawable background2 = context.getResources().getDrawable(R.drawable.eto_low_dark);
                        background2.setChangingConfigurations(ActivityInfo.CONFIG_UI_MODE);
                        sumarryCardBackround2 = background2;
                    } else {
                        Drawable background = context.getResources().getDrawable(R.drawable.changeable);
                        background.setChangingConfigurations(ActivityInfo.CONFIG_UI_MODE);
                        sumarryCardBackround = background;
                        Drawable background2 = context.getResources().getDrawable(R.drawable.precipitation_no_rain_dark);
                        background2.setChangingConfigurations(ActivityInfo.CONFIG_UI_MODE);
                        sumarryCardBackround2 = background2;
                    }
                }
            }
        }
    }

    protected JSONArray parseHourlyContent(String response) {
        // Stores the hourly response's "data" and "dates" arrays and records the last date label
        // in lastReadingDate. When no hourly data is present afterwards it posts the no-data view
        // and stops the loader, yet returns normally, so the caller still requests raw data.
        try {
            JSONObject jsonObject = new JSONObject(response);
            Iterator<String> iter = jsonObject.keys();

            Log.e("load", iter.toString());
            while (iter.hasNext()) {
                String key = iter.next();
                switch (key) {
                    case "data":
                        hourlyDataArray = jsonObject.optJSONArray("data");
                        break;
                    case "dates":
                        hourlydatelable = jsonObject.optJSONArray("dates");
                        // With 168 hourly labels, index 167 is taken.
                        lastReadingDate = hourlydatelable.getString(hourlydatelable.length() - 1);
                        break;
                }


            }
        } catch (Exception e) {
            Log.e(Common.TAG, e.getMessage());
        } finally {
            // Checked in finally so a parse failure that leaves the array null or empty also
            // reaches the user.
            if ((hourlyDataArray == null) || (hourlyDataArray.length() == 0)) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage("No data for this station");
                            stopAnimation();
                        }
                    });
                }

            }
            return hourlyDataArray;

        }
    }

    public JSONArray parseRain24h(String response) {

        // Sums the "sum" series of every group 5 sensor into PRECIPITATION_SENSOR_VALUE_24_HOUR
        // and takes that sensor's unit; with several group 5 sensors each overwrites the previous,
        // so the last one wins. Example: sums [0.5, 0.0, 1.0] give "1.5". It returns null; callers
        // read the static fields.
        try {
            JSONArray dataArray = new JSONObject(response).getJSONArray("data");
            JSONObject jsonSensor;

            String sensorCode = "5";
            String unitRain = "in";

            for (int i = 0; i < dataArray.length(); i++) {
                jsonSensor = dataArray.getJSONObject(i);
                sensorCode = jsonSensor.optString("group");
                if (sensorCode.equals("5")) {
                    unitRain = jsonSensor.optString("unit");
                    // getJSONArray throws when "values" or "sum" is absent, and the outer catch
                    // then logs and stops the loop.
                    JSONArray jsonArray1 = jsonSensor.getJSONObject("values").getJSONArray("sum");

                    Double sum = 0.0;
                    if (jsonArray1 != null) {
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            sum += jsonArray1.getDouble(k);


                        }
                        PRECIPITATION_SENSOR_VALUE_24_HOUR = String.valueOf(sum);
                        Log.d("Rain24hour:  ", PRECIPITATION_SENSOR_VALUE_24_HOUR + "");
                        IS_PRECIPITATION_SENSOR = true;
                        PRECIPITATION_UNITS = unitRain;
                    }

                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Computes the one-hour rain from group 5 and the hourly leaf wetness from group 12. "dates"
     * is read but only "data" is used.
     */
    public JSONArray parseRain1h(String response) {

        try {
            JSONObject jsnobject = new JSONObject(response);
            JSONArray datesArray = jsnobject.getJSONArray("dates");
            JSONArray dataArray = jsnobject.getJSONArray("data");
            JSONObject jsonSensor;
            String sensorCode = "5";
            String unitRain = "in";
            // Each entry is tested for both group 5 and group 12, so one response can update the
            // rain total and the leaf wetness in a single pass.
            for (int i = 0; i < dataArray.length(); i++) {
                jsonSensor = dataArray.getJSONObject(i);
                sensorCode = jsonSensor.optString("group");
                if (sensorCode.equals("5")) {
                    unitRain = jsonSensor.optString("unit");
                    JSONArray jsonArray1 = jsonSensor.getJSONObject("values").getJSONArray("sum");
                    Double sum = 0.0;
                    if (jsonArray1 != null) {
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            sum += jsonArray1.getDouble(k);

                        }
                        IS_PRECIPITATION_SENSOR = true;
                        // The last group 5 entry in the response sets the value; sums [0.5, 1.0]
                        // give "1.5".
                        PRECIPITATION_SENSOR_VALUE_ONE_HOUR = String.valueOf(sum);
                        Log.d("Rain1hour:  ", PRECIPITATION_SENSOR_VALUE_ONE_HOUR + "");
                        PRECIPITATION_UNITS = unitRain;
                    }


                }
                sensorCode = jsonSensor.optString("group");
                if (sensorCode.equals("12")) {

                    unitRain = jsonSensor.optString("unit");
                    // Leaf wetness is summed from its "time" series rather than from "sum".
                    JSONArray jsonArray = jsonSensor.getJSONObject("values").getJSONArray("time");

                    Double sum = 0.0;


                    // Only the first stored leaf wetness counts: once IS_LW_SENSOR is true, set
                    // here or in parseSensors, this branch is skipped.
                    if (jsonArray != null && !IS_LW_SENSOR) {
                        for (int k = 0; k < jsonArray.length(); k++) {
                            sum += jsonArray.getDouble(k);

                        }
                        // Capped at 60 for one hour; 30 + 45 = 75 is stored as "60.0".
                        if (sum > 60) {
                            sum = 60.0;
                        }
                        LW_SENSOR_VALUE_Hourly = String.valueOf(sum);
                        IS_LW_SENSOR = true;
                        LW_SENSOR_UNITS = unitRain;
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public SummaryData getPAW(Context context, String stationID) {

        // Requests plant available water for the station asynchronously and returns null at once.
        // The answer is a JSON array; each entry's first "paws" element under "avg" sets PAWdata,
        // so the last entry whose value is not the text "null" wins, rounded by
        // Common.getDecimalWithTwoValues and given "%" units. Errors are logged and leave PAWdata
        // unchanged.
        String urlLink = "data/" + stationID + "/paw";
        long readTimeout = 30;
        long connectTimeout = 30;
        long writeTimeout = 30;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS).build();

        Request request = new Request.Builder()
                .url(Common.URL_API + urlLink)
                .get()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + ServerRequest.token)
                .header("UserProfile-Agent", "Android-FieldClimate-v" + android.os.Build.VERSION.RELEASE)
                .header("Accept-Language", Common.getUserLanguage())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(" fails  with ", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();

                if (jsonData != null) {
                    try {
                        // An empty body is skipped; a body that is not a JSON array throws and is
                        // logged.
                        if (jsonData.length() > 0) {

                            JSONArray pawArray = new JSONArray(jsonData);
                            if (pawArray.length() > 0) {
                                for (int i = 0; i < pawArray.length(); i++) {
                                    JSONObject pawEntry = pawArray.getJSONObject(i);
                                    JSONObject avg_object = pawEntry.getJSONObject("avg");
                                    JSONObject paw_object = avg_object.getJSONArray("paws").getJSONObject(0);
                                    String paw_av = paw_object.getString("value");
                                    // A JSON null reads as the text "null" through getString, so
                                    // it is filtered here.
                                    if (!paw_av.equalsIgnoreCase("null")) {
                                        SummaryData summeryData = new SummaryData();
                                        paw_av = Common.getDecimalWithTwoValues(paw_av);
                                        summeryData.setValue(paw_av);
                                        summeryData.setUnits("%");
                                        PAWdata = summeryData;

                                    }

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return null;
    }

    private JSONArray getRawData(Context context) {
        // Starts the two-day raw request, whose answer goes to parseRawContent and from there to
        // parseSensors. It returns rawDataArray as it stands when called, the previous load's
        // array or null, because the answer arrives later.
        DetailsFragment.context  = context;

        // Marks that the daily request is no longer the most recently started one.
        IS_DAILY_DATA = false;

        String urlLink = "data/" + Common.SELECTED_STATION + "/raw/last/2d";
        long readTimeout = 30;
        long connectTimeout = 30;
        long writeTimeout = 30;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS).build();

        Request request = new Request.Builder()
                .url(Common.URL_API + urlLink)
                .get()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + ServerRequest.token)
                .header("UserProfile-Agent", "Android-FieldClimate-v" + android.os.Build.VERSION.RELEASE)
                .header("Accept-Language", Common.getUserLanguage())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(" fails  with ", e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                parseRawContent(jsonData);

            }
        });

        return rawDataArray;
    }

    /**
     * Stores the raw series and its dates, then waits for the daily answer and assembles all
     * sensors from the three stored arrays.
     */
    private JSONArray parseRawContent(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Iterator<String> iter = jsonObject.keys();

            Log.e("load", iter.toString());
            while (iter.hasNext()) {
                String key = iter.next();
                switch (key) {
                    case "data":
                        rawDataArray = jsonObject.optJSONArray("data");
                        Log.d("..Performance..", "Details fragment Raw data api" );
                        break;

                    case "dates":
                        Rawdatelable = jsonObject.optJSONArray("dates");
                        Log.d("last date  Raw", Common.LAST_UPDATE_TIME);
                        break;
                }


            }
            // Blocks this OkHttp callback thread, not the UI thread, until the daily request has
            // answered or failed; before any load has run, the starting latch is already open and
            // the wait ends at once.
            dailyLoaded.await();
            // The stored fields are passed in; hourlyDataArray is already set because
            // getHourlyData starts the raw request only after parsing the hourly answer.
            parseSensors(dailyDataArray, hourlyDataArray, rawDataArray);

        } catch (Exception e) {
            Log.e(Common.TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Builds one DetailsRow per displayed sensor by walking the daily, hourly and raw arrays with
     * the same index. All three responses must therefore list the sensors in the same order and
     * with the same count. Rows are then reordered by the saved group sequence, and the summary
     * card and adapter are filled. It runs from the raw-data callback once the daily answer is in,
     * so the daily and hourly arrays and their date labels are set by then.
     */
    protected ArrayList<DetailsRow> parseSensors(JSONArray dailyDataArray, JSONArray hourlyDataArray, JSONArray rawDataArray) {
        Log.d("..Performance..", "Details fragment All sensors data parsing started" );

        try {
            // Rebuilt on each call; rows are added in response order and reordered at the end.
            sensorList = new ArrayList<>();
            // The daily array sets the count; the hourly and raw arrays must have at least as many
            // entries, or getJSONObject throws and the outer catch ends the loop with the rows
            // built so far.
            for (int sen = 0; sen < dailyDataArray.length(); sen++) {

                DetailsRow sensorObj = new DetailsRow();
                JSONObject jsonSensor = dailyDataArray.getJSONObject(sen);
                JSONObject jsonSensorHL = hourlyDataArray.getJSONObject(sen);
                JSONObject jsonSensorRaw = rawDataArray.getJSONObject(sen);

                String code = jsonSensor.optString("code");
                String groupCode = jsonSensor.optString("group");
                String sensorName = jsonSensor.optString("name");
                String channel = jsonSensor.optString("ch");

                // The daily ET0 entry gets the fixed code 666666 as both code and group, so
                // getDrawableImage and the sequence filter treat it as one special row whose
                // values are read under "result".
                if (TextUtils.equals(sensorName, "Daily ET0")) {

                    sensorName = "ET0";
                    code = "666666";
                    groupCode = code;
                }

                boolean isSoilTemp = false;
                // isSoilTemp stays false for every group other than 3.
                if (groupCode.equalsIgnoreCase("3")) {
                    isSoilTemp = isSoilTemparatureList.contains(code);
                }

                // of group 3 only the soil temperature sensors are shown
                if (groupCode.equalsIgnoreCase("3") && !isSoilTemp) {
                    continue;
                }


                // Only groups the user chose to display become rows.
                if (MainActivity.groupCodeToDisplaySequence.contains(groupCode))// get group codes from sensor sequence
                {

                    String operation;
                    if (TextUtils.equals(sensorName, "ET0")) {


                        operation = "result";
                    }
                    else {


                        // The first aggregation picks the series key: "avg" when it comes first,
                        // otherwise whatever comes first, so ["sum","min"] uses "sum"; sensors
                        // with no aggregations are skipped.
                        JSONArray aggregationArray = jsonSensor.getJSONArray("aggr");
                        if (isAggrContainsAvgValues(aggregationArray, "avg")) {

                            operation = "avg";
                        } else {

                            if (aggregationArray.length() <= 0) {

                                continue;
                            }   // for those sensor types that dont contain avg values but has different aggr
                            operation = aggregationArray.getString(0);
                        }
                    }

                    // A custom name wins unless it is empty or the text "null" or "false".
                    String titleSensor = jsonSensor.optString("name_custom", "");


                    if (TextUtils.isEmpty(titleSensor) || TextUtils.equals(titleSensor, "null") || TextUtils.equals(titleSensor, "false")) {   // custom name set api

                        sensorObj.setTitle(sensorName);
                    } else {
                        sensorObj.setTitle(jsonSensor.optString("name_custom"));

                    }

                    sensorObj.setCode(code);

                    sensorObj.setGroupCode(groupCode);
                    sensorObj.setChannel(channel);

                    String Serverunit = jsonSensor.optString("unit");


                    // Each sensor overwrites the shared unit flag, so the last row processed
                    // decides it: "°F" or "in" mark imperial units, anything else metric.
                    if (Serverunit.equalsIgnoreCase("°F") || Serverunit.equalsIgnoreCase("in")) {

                        Common.IS_METAUNITS_METRIC = false;
                    } else {
                        Common.IS_METAUNITS_METRIC = true;
                    }
                    sensorObj.setUnit(Serverunit);
                    JSONObject jsonDaily = jsonSensor.optJSONObject("values");

                    // The same key reads all three resolutions; a resolution without that key
                    // yields null here.
                    JSONArray jsonArrayValues = jsonDaily.optJSONArray(operation); // for daily values

                    JSONObject jsonHL = jsonSensorHL.optJSONObject("values");// for hourly values
                    JSONArray jsonArrayValuesHL = jsonHL.optJSONArray(operation);

                    JSONObject jsonRow = jsonSensorRaw.optJSONObject("values");// for Raw data values
                    JSONArray jsonArrayValuesRaw = jsonRow.optJSONArray(operation);

                    ArrayList<String> dailydata = new ArrayList<String>();
                    ArrayList<String> summarycardlablearray = new ArrayList<String>();
                    ArrayList<String> hourlylablearray = new ArrayList<String>();
                    ArrayList<String> hoourlydailydaterray = new ArrayList<String>();

                    ArrayList<String> summarycarddaterrayNull = new ArrayList<String>();
                    ArrayList<String> hoourlydailydaterrayNull = new ArrayList<String>();
                    ArrayList<String> rawlablearray = new ArrayList<>();
                    ArrayList<String> rawdaterray = new ArrayList<>();
                    ArrayList<String> rawdaterrayNull = new ArrayList<>();
                    // Groups 1, 8 and 9 take the min/max branch; group 3 rows that reach this
                    // point are soil temperatures and take it too.
                    boolean temperatureSensor = isTemparatureMinMaxList.contains(groupCode);

                    if (!temperatureSensor && !groupCode.equalsIgnoreCase("3")) {


                        // ET0 values are kept as sent, without two-decimal rounding.
                        if (TextUtils.equals(code, "666666")) {

                            // Stops one short of the end, so the last daily ET0 value and its
                            // weekday are left out; seven values give six entries.
                            for (int i = 0; i < jsonArrayValues.length() - 1; i++) {

                                //daily values
                                String dailyVlaue = jsonArrayValues.getString(i);


                                //Daily last 7 days label
                                String inputDateStr = (String) dailydatelable.get(i);
                                String date = daylablearry(inputDateStr);

                                summarycardlablearray.add(date);

                                dailydata.add(dailyVlaue);

                            }

                            for (int i = 0; i < jsonArrayValuesHL.length(); i++) {
                                //hour value
                                String houragvalue = jsonArrayValuesHL.getString(i);

                                //hour label
                                String hourLable = hourlydatelable.get(i).toString().substring(11, 16);//remove seconds from hour lable
                                // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" label are the
                                // hour and minute; a midnight label is replaced by the two-digit
                                // day and the short month name so each day boundary is marked on
                                // the axis.
                                try {
                                    if (hourLable.equals("00:00")) {
                                        String strDate = hourlydatelable.get(i).toString();
                                        // Characters 5 and 6 are the month, 1-based as
                                        // getMonthName expects.
                                        int mnt = Integer.parseInt(strDate.substring(5, 7));
                                        String monthName = getMonthName(mnt, Locale.US, true);

                                        hourlylablearray.add(strDate.substring(8, 10) + " " + monthName);

                                    } else {

                                        hourlylablearray.add(hourLable);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                hoourlydailydaterray.add(houragvalue);

                            }

                            for (int i = 0; i < jsonArrayValuesRaw.length(); i++) {
                                //raw value
                                String rawvalue = jsonArrayValuesRaw.getString(i);

                                //raw lable
                                String rawLable = Rawdatelable.get(i).toString().substring(11, 16);
                                // Raw labels get the same hour and midnight treatment as the
                                // hourly ones.
                                try {
                                    if (rawLable.equals("00:00")) {
                                        String strDate = Rawdatelable.get(i).toString();
                                        int mnt = Integer.parseInt(strDate.substring(5, 7));
                                        String monthName = getMonthName(mnt, Locale.US, true);

                                        rawlablearray.add(Rawdatelable.get(i).toString().substring(8, 10) + " " + monthName);

                                    } else {

                                        rawlablearray.add(rawLable);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                rawdaterray.add(rawvalue);

                            }

                        } else {
                            //summary card

                            for (int i = 0; i < jsonArrayValues.length(); i++) {

                                //daily values
                                String dailyVlaue = jsonArrayValues.getString(i);


                                //Daily last 7 days label
                                String inputDateStr = (String) dailydatelable.get(i);
                                String date = daylablearry(inputDateStr);

                                summarycardlablearray.add(date);

                                // Missing daily values stay in place, so positions still line up
                                // with their labels, and are also collected in the null list.
                                if (dailyVlaue.equals("null") || dailyVlaue.isEmpty()) {
                                    summarycarddaterrayNull.add(dailyVlaue);
                                    dailydata.add(dailyVlaue);


                                } else {

                                    // Present values are rounded to two decimals, so "12.3456"
                                    // becomes "12.35".
                                    dailydata.add(getDecimalWithTwoValues(dailyVlaue));


                                }


                            }
                            for (int i = 0; i < jsonArrayValuesHL.length(); i++) {
                                //hour value
                                String houragvalue = jsonArrayValuesHL.getString(i);


                                //hour label
                                String hourLable = hourlydatelable.get(i).toString().substring(11, 16);//remove seconds from hour lable
                                try {
                                    if (hourLable.equals("00:00")) {
                                        String strDate = hourlydatelable.get(i).toString();
                                        int mnt = Integer.parseInt(strDate.substring(5, 7));
                                        String monthName = getMonthName(mnt, Locale.US, true);

                                        hourlylablearray.add(strDate.substring(8, 10) + " " + monthName);

                                    } else {

                                        hourlylablearray.add(hourLable);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Hourly values are stored unrounded in this branch; missing ones
                                // are also recorded in the null list, and the raw loop below does
                                // the same.
                                if (houragvalue.equals("null") || houragvalue.isEmpty()) {
                                    hoourlydailydaterrayNull.add(houragvalue);
                                    hoourlydailydaterray.add(houragvalue);
                                } else {

                                    hoourlydailydaterray.add(houragvalue);
                                }

                            }

                            for (int i = 0; i < jsonArrayValuesRaw.length(); i++) {
                                //raw value
                                String rawvalue = jsonArrayValuesRaw.getString(i);

                                //raw lable
                                String rawLable = Rawdatelable.get(i).toString().substring(11, 16);
                                try {
                                    if (rawLable.equals("00:00")) {
                                        String strDate = Rawdatelable.get(i).toString();
                                        int mnt = Integer.parseInt(strDate.substring(5, 7));
                                        String monthName = getMonthName(mnt, Locale.US, true);

                                        rawlablearray.add(Rawdatelable.get(i).toString().substring(8, 10) + " " + monthName);

                                    } else {

                                        rawlablearray.add(rawLable);

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (rawvalue.equals("null") || rawvalue.isEmpty()) {
                                    rawdaterrayNull.add(rawvalue);
                                    rawdaterray.add(rawvalue);
                                } else {

                                    rawdaterray.add(rawvalue);
                                }

                            }

                        }


                    } else {
                        //daily
                        //display min&max for temperature sensors on sensor card
                        JSONArray jsonArrayMin = jsonDaily.optJSONArray("min");
                        JSONArray jsonArrayMax = jsonDaily.optJSONArray("max");
                        // The shared temperature unit follows the last min/max row parsed, and
                        // setSummaryBackgroundImage compares against it.
                        TEMPERATURE_UNITS = Serverunit;
                        ArrayList<String> sensorDailyMin = new ArrayList<>();
                        ArrayList<String> sensorDailyMax = new ArrayList<>();
                        ArrayList<String> sensorHorlyMin = new ArrayList<>();
                        ArrayList<String> sensorHorlyMax = new ArrayList<>();
                        ArrayList<String> sensorrawMin = new ArrayList<>();
                        ArrayList<String> sensorRawMax = new ArrayList<>();

                        for (int i = 0; i < jsonArrayValues.length(); i++) {
                            //daily values

                            String Dailylable = (String) dailydatelable.get(i);
                            String date = daylablearry(Dailylable);

                            // isNull is true for a JSON null, whose getString gives "null"; that
                            // text is stored and also listed as missing.
                            if (jsonArrayValues.isNull(i) == false) {
                                dailydata.add(getDecimalWithTwoValues(jsonArrayValues.getString(i)));
                            } else {

                                summarycarddaterrayNull.add(jsonArrayValues.getString(i));
                                dailydata.add(jsonArrayValues.getString(i));
                            }


                            summarycardlablearray.add(date);


                            // Daily min and max are stored unrounded with "NaN" in place of null,
                            // while the hourly and raw min and max below are rounded.
                            if (!jsonArrayMin.getString(i).equalsIgnoreCase("null")) {
                                sensorDailyMin.add(jsonArrayMin.getString(i));
                            } else {
                                sensorDailyMin.add("NaN");
                            }
                            if (!jsonArrayMax.getString(i).equalsIgnoreCase("null")) {
                                sensorDailyMax.add(jsonArrayMax.getString(i));
                            } else {
                                sensorDailyMax.add("NaN");
                            }


                        }

                        //  for hourly

                        JSONArray jsonHourlyMin = jsonHL.optJSONArray("min");
                        JSONArray jsonHourlyMax = jsonHL.optJSONArray("max");


                        for (int i = 0; i < jsonArrayValuesHL.length(); i++) {

                            // Label handling matches the other branch, using the lable field as
                            // scratch.
                            lable = hourlydatelable.get(i).toString();
                            lable = lable.substring(11, 16);//remove seconds from hour lable

                            try {
                                if (lable.equals("00:00")) {
                                    String strDate = hourlydatelable.get(i).toString();
                                    int mnt = Integer.parseInt(strDate.substring(5, 7));
                                    String monthName = getMonthName(mnt, Locale.US, true);

                                    hourlylablearray.add(strDate.substring(8, 10) + " " + monthName);

                                } else {
                                    hourlylablearray.add(lable);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (jsonArrayValuesHL.isNull(i) == false) {
                                hoourlydailydaterray.add(getDecimalWithTwoValues(jsonArrayValuesHL.getString(i)));
                            } else {

                                hoourlydailydaterrayNull.add(jsonArrayValuesHL.getString(i));
                                hoourlydailydaterray.add(jsonArrayValuesHL.getString(i));
                            }

                            if (!jsonHourlyMin.getString(i).equalsIgnoreCase("null")) {
                                sensorHorlyMin.add(getDecimalWithTwoValues(jsonHourlyMin.getString(i)));
                            } else {
                                sensorHorlyMin.add("NaN");
                            }
                            if (!jsonHourlyMax.getString(i).equalsIgnoreCase("null")) {
                                sensorHorlyMax.add(getDecimalWithTwoValues(jsonHourlyMax.getString(i)));
                            } else {
                                sensorHorlyMax.add("NaN");
                            }
                        }

                        // for raw

                        JSONArray jsonRawMin = jsonRow.optJSONArray("min");
                        JSONArray jsonRawMax = jsonRow.optJSONArray("max");


                        for (int i = 0; i < jsonArrayValuesRaw.length(); i++) {


                            lable = Rawdatelable.get(i).toString();
                            lable = lable.substring(11, 16);//remove seconds from hour lable

                            try {
                                if (lable.equals("00:00")) {
                                    String strDate = Rawdatelable.get(i).toString();
                                    int mnt = Integer.parseInt(strDate.substring(5, 7));
                                    String monthName = getMonthName(mnt, Locale.US, true);

                                    rawlablearray.add(Rawdatelable.get(i).toString().substring(8, 10) + " " + monthName);

                                } else {
                                    rawlablearray.add(lable);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            //raw data
                            if (jsonArrayValuesRaw.isNull(i) == false) {
                                rawdaterray.add(getDecimalWithTwoValues(jsonArrayValuesRaw.getString(i)));
                            } else {

                                rawdaterrayNull.add(jsonArrayValuesRaw.getString(i));
                                rawdaterray.add(jsonArrayValuesRaw.getString(i));
                            }
                            if (!jsonRawMin.getString(i).equalsIgnoreCase("null")) {
                                sensorrawMin.add(getDecimalWithTwoValues(jsonRawMin.getString(i)));
                            } else {
                                sensorrawMin.add("NaN");
                            }
                            if (!jsonRawMax.getString(i).equalsIgnoreCase("null")) {
                                sensorRawMax.add(getDecimalWithTwoValues(jsonRawMax.getString(i)));
                            } else {
                                sensorRawMax.add("NaN");
                            }
                        }

                        // Min/max series for all three resolutions are set only on rows from this
                        // branch.
                        sensorObj.setSensorrawMin(sensorrawMin);
                        sensorObj.setsensorRawMax(sensorRawMax);

                        //hourly minmax
                        sensorObj.setsensorHorlyMin(sensorHorlyMin);
                        sensorObj.setsensorHorlyMax(sensorHorlyMax);
                        //dailydata minmax
                        sensorObj.setsensorDailyMin(sensorDailyMin);
                        sensorObj.setsensorDailyMax(sensorDailyMax);

                    }
                    // Daily axis labels keep only the date before the first space; hourly and raw
                    // labels keep the full timestamp.
                    ArrayList<String> alltheXlable = new ArrayList<>();//get all x labels from date array all the graphs


                    ArrayList<String> hourlyXlable = new ArrayList<>();
                    ArrayList<String> rawxLable = new ArrayList<>();
                    for (int j = 0; j < dailydatelable.length(); j++) {//get all x labels
                        alltheXlable.add(dailydatelable.get(j).toString().split(" ")[0]);


                    }
                    sensorObj.setDailyXLable(alltheXlable);//all the graphs

                    for (int h = 0; h < hourlydatelable.length(); h++) {//hour labels
                        hourlyXlable.add(hourlydatelable.get(h).toString());


                    }
                    sensorObj.setHourlyXLable(hourlyXlable);

                    for (int r = 0; r < Rawdatelable.length(); r++) {
                        rawxLable.add(Rawdatelable.get(r).toString());


                    }
                    sensorObj.setRawXLablel(rawxLable);


                    // last data reading of every sensor for the summary card
                    String lastString = jsonArrayValuesHL.getString(jsonArrayValuesHL.length() - 1); // get last element in array and send it to summery card last updated

                    // The last hourly value of a group 12 sensor becomes LW_SENSOR_VALUE unless it
                    // is null.
                    if (groupCode.equalsIgnoreCase("12") && !lastString.equalsIgnoreCase("null")) {
                        LW_SENSOR_VALUE = lastString;
                    }

                    // The last raw value then chooses the icon and, when present, overrides the
                    // leaf-wetness value and sets the rain and leaf flags and units.
                    lastString = jsonArrayValuesRaw.getString(jsonArrayValuesRaw.length() - 1);// used to uddate data for row and update end time
                    // Integer.parseInt needs a numeric code; ET0 rows carry 666666 here.
                    sensorObj.setIcon(getDrawableImage(Integer.parseInt(code), lastString, Serverunit));

                    if (groupCode.equalsIgnoreCase("12") && !lastString.equalsIgnoreCase("null")) {
                        IS_LW_SENSOR = true;
                        LW_SENSOR_VALUE = lastString;
                        LW_SENSOR_UNITS = Serverunit;

                    }
                    if (groupCode.equalsIgnoreCase("5") && !lastString.equalsIgnoreCase("null")) {
                        IS_PRECIPITATION_SENSOR = true;
                        PRECIPITATION_UNITS = Serverunit;

                    }

                    sensorObj.setDailyData(dailydata);
                    sensorObj.setHourlyData(hoourlydailydaterray);
                    sensorObj.setRawData(rawdaterray);
                    sensorObj.setDailyLable(summarycardlablearray);
                    sensorObj.setRawlableArray(rawlablearray);
                    sensorObj.setHourlyLable(hourlylablearray);
                    sensorObj.setDailyLableNull(summarycarddaterrayNull);
                    sensorObj.setHourlyLableNull(hoourlydailydaterrayNull);
                    sensorObj.setRawLableNull(rawdaterrayNull);
                    sensorList.add(sensorObj);

                    // Raised for any group 5 row and not reset in this class.
                    if (Integer.parseInt(sensorObj.getGroupCode()) == 5) {
                        Common.IS_PRECIPITATION_SENSOR_AVAILABLE = true;
                    }

                }

            }


        } catch (Exception e) {
            Log.d(Common.TAG, e.getMessage());
        }

        // Group code of each row in sensorList, at the same index.
        ArrayList<String> AllSequenceLIST = new ArrayList<>();

        for (int j = 0; j < sensorList.size(); j++)// changes card squence after selection sequence list\
        {

            AllSequenceLIST.add(j, sensorList.get(j).getGroupCode());//set sequence and get sequense from alluser id list
        }

        // A null first entry ahead of the sensor rows, so they start at adapter position 1.
        details.add(0, null);
        // For each group in the saved order, every row of that group is appended in response
        // order; sequence ["5","1"] with rows of groups 1, 5, 1 gives null, the 5 row, then both 1
        // rows. Rows whose group is absent from sensorSequence are not shown.
        for (int sequence = 0; sequence < MainActivity.sensorSequence.size(); sequence++) {
            for (int j = 0; j < AllSequenceLIST.size(); j++) {

                if (MainActivity.sensorSequence.get(sequence).equals(AllSequenceLIST.get(j))) {
                    details.add(sensorList.get(j));
                }


            }
        }


        // call summary card after details parsed
        if(prepareSummaryData().size()>0)
        {
            // The last-reading item is appended after the selected summary items.
            SummaryData summaryData = getSensorSummaryValue("Last Data reading");
            if (summaryData != null) {
                summaryCardDetails.add(summaryData);
            }
        }
        else {
            // With no selected item available, the summary is rebuilt holding only the
            // last-reading item.
            summaryCardDetails = new ArrayList<>();

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    setSummaryBackgroundImage();

                }
            });
            SummaryData summaryData = getSensorSummaryValue("Last Data reading");
            if (summaryData != null) {
                summaryCardDetails.add(summaryData);
            }
            databinder();
        }



        // The background choice runs on a pool thread and may finish after the binding below.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                setSummaryBackgroundImage();

            }
        });



        databinder();
        Log.d("..Performance..", " Details fragment All sensors data parsing end " );

        return sensorList;
    }

    private ArrayList<SummaryData> prepareSummaryData() {
        // Rebuilds summaryCardDetails in the order of Common.Summary_Selected_List, keeping only
        // types whose value could be computed. Each kept item gets its icon and translated short
        // name from the Common maps keyed by the same type; a type absent from the translation map
        // gets a null translated name.
        summaryCardDetails = new ArrayList<>();

        for (String type : Common.Summary_Selected_List) {
            SummaryData summaryDataDetail = getSensorSummaryValue(type);
            if (summaryDataDetail != null) {
                summaryDataDetail.setIcon(Common.Summary_Custom_List.get(type));
                String translationName = Common.Summary_Custom_List_Long_Short.get(type);
                summaryDataDetail.setName(type);
                summaryDataDetail.setTranslatedName(translationName);
                Log.d("translated ", String.valueOf(translationName));
                summaryCardDetails.add(summaryDataDetail);
            }

        }

        return summaryCardDetails;
    }

    /*
        Summary Card
        getSensorSummaryValue return summary card data value
        SummaryData value passed to sensor summary adapter
    */

    private SummaryData getSensorSummaryValue(String title) {
        // Dispatches a summary title to the calculator with the array that suits it: current
        // values from the raw series, today and yesterday from the daily series, rain windows from
        // the hourly or last-hour series. Unknown titles return null, which prepareSummaryData
        // skips.
        SummaryCardSensorCaluculator summaryCardSensorValue = new SummaryCardSensorCaluculator();
        SummaryData summeryData = null;
        switch (title) {
            case "Air temperature current":
                summeryData = summaryCardSensorValue.getTemaparatureValue(rawDataArray, "avg", "today", true);
                break;
            case "Relative humidity":
                summeryData = summaryCardSensorValue.getSensorsAverage(rawDataArray, "2");
                break;
            case "Air temperature today - min, max":
                summeryData = summaryCardSensorValue.getTemaparatureValue(dailyDataArray, "MinMax", "today", true);
                break;
            case "Air temperature\u00a0Yesterday Avg":
                summeryData = summaryCardSensorValue.getTemaparatureValue(dailyDataArray, "avg", "yesterday", true);
                break;
            case "Air temperature yesterday - min, max":
                summeryData = summaryCardSensorValue.getTemaparatureValue(dailyDataArray, "MinMax", "yesterday", true);
                break;
            case "Wet bulb temperature current":
                summeryData = summaryCardSensorValue.getTemaparatureValue(rawDataArray, "avg", "today", false);
                break;
            case "Wet bulb temperature today - min, max":
                summeryData = summaryCardSensorValue.getTemaparatureValue(dailyDataArray, "MinMax", "today", false);
                break;
            case "Wet bulb temperature\u00a0yesterday Avg":
                summeryData = summaryCardSensorValue.getTemaparatureValue(dailyDataArray, "avg", "yesterday", false);
                break;
            case "Wet bulb temperature yesterday - min, max":
                summeryData = summaryCardSensorValue.getTemaparatureValue(dailyDataArray, "MinMax", "yesterday", false);
                break;
            case "Rain 1h":
                // Left null when the last-hour request produced nothing.
                if (rawLast1hArray != null) {
                    summeryData = summaryCardSensorValue.getRainSumAverage(rawLast1hArray, 1);
                }
                break;
            case "Rain 24h":
                // 24 and 48 are passed with the hourly labels, so these sums come from the
                // 168-hour hourly series.
                summeryData = summaryCardSensorValue.getRainHourlySumAverage(hourlyDataArray, hourlydatelable, 24);
                break;
            case "Rain 48h":
                summeryData = summaryCardSensorValue.getRainHourlySumAverage(hourlyDataArray, hourlydatelable, 48);
                break;
            case "Rain 7 days":
                summeryData = summaryCardSensorValue.getRainSumAverage(dailyDataArray, 7);
                break;
            case "Leaf Wetness 1h":
                summeryData = summaryCardSensorValue.getSensorsAverage(rawLast1hArray, "12");
                break;
            case "Wind speed":
                summeryData = summaryCardSensorValue.getSensorsAverage(rawDataArray, "6");
                break;
            case "Solar radiation":
                summeryData = summaryCardSensorValue.getSensorsAverage(rawDataArray, "4");
                break;
            case "Delta T":
                summeryData = summaryCardSensorValue.getSensorsAverage(rawDataArray, "68");
                break;
            case "Wind direction":
                summeryData = summaryCardSensorValue.getSensorsAverage(rawDataArray, "16");
                break;
            case "Soil temperature":
                summeryData = summaryCardSensorValue.getSensorsAverage(rawDataArray, "3");
                break;
            case "Battery":
                summeryData = summaryCardSensorValue.getBatteryAverage(rawDataArray);
                break;
            case "Plant available water":
                // Whatever getPAW has stored by now, or null when it has not answered.
                summeryData = PAWdata;
                break;
            case "Last Data reading":
                summeryData = new SummaryData();
                // The leading space is part of the displayed value.
                summeryData.setValue(" " + Common.LAST_UPDATE_TIME);
                break;

        }
        return summeryData;
    }


    protected String getDecimalWithTwoValues(String value) {
        // Rounds numeric text to two decimals with an English locale, so the separator is always a
        // dot; empty text, "null", null and "0" are returned unchanged. "3.14159" becomes "3.14",
        // "-2" becomes "-2.00", and "abc" has no digits and comes back as it is.
        if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, "null") && !TextUtils.equals(value, null) && !TextUtils.equals(value, "0")) {
            // Only checks that a run of digits appears somewhere; the whole string is then parsed
            // by Double.valueOf.
            String pattern = "(\\d+(?:\\.\\d+)?)";
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(value);
            if (m.find()) { // checks whether it is numeric or string using pattern
                double currentDouble = Double.valueOf(value);

                value = String.format(Locale.ENGLISH, "%.2f", currentDouble);
            } else {
                return value;
            }

        }
        return value;
    }

    public static boolean isAggrContainsAvgValues(JSONArray aggrArray, String indentifierPrefix) {
        boolean isContains;
        try {
            // True only when the first aggregation equals the prefix ignoring case: ["AVG","min"]
            // matches "avg" while ["sum","avg"] does not; any exception yields false.
            isContains = aggrArray.length() > 0
                    && aggrArray.getString(0).equalsIgnoreCase(indentifierPrefix);
        } catch (Exception e) {
            Log.d(Common.TAG, e.getMessage());
            isContains = false;
        }
        return isContains;
    }

    protected void identifyWindSpeedAndDirectionSensors(JSONArray arrayObject) {
        // Pairs each wind-direction sensor in the array with the first wind-speed sensor in array
        // order and stores the pair in the static parentChildMap. An existing pair for a direction
        // code is never replaced, so pairs from earlier calls stay; empty codes are skipped and a
        // non-numeric code ends the scan through the catch.
        try {
            for (int index = 0; index < arrayObject.length(); index++) {
                JSONObject jsonObject = arrayObject.getJSONObject(index);
                String value = jsonObject.optString("code");
                if (!TextUtils.isEmpty(value)) {
                    int code = Integer.parseInt(value);
                    if (windDirectionSensors.contains(code)) {
                        for (int idx = 0; idx < arrayObject.length(); idx++) {
                            JSONObject object = arrayObject.getJSONObject(idx);
                            value = object.optString("code");
                            if (!TextUtils.isEmpty(value)) {
                                int sensorCode = Integer.parseInt(value);
                                if (sensorCode == SENSOR_WIND_SPEED_1 ||
                                        sensorCode == SENSOR_WIND_SPEED_2 ||
                                        sensorCode == SENSOR_WIND_SPEED_3 ||
                                        sensorCode == SENSOR_WIND_SPEED_4 ||
                                        sensorCode == SENSOR_WIND_SPEED_5 ||
                                        sensorCode == SENSOR_WIND_SPEED_6 ||
                                        sensorCode == SENSOR_WIND_SPEED_7) {
                                    if (parentChildMap == null) {
                                        parentChildMap = new HashMap<>();
                                    }
                                    if (!parentChildMap.containsKey(code)) {
                                        parentChildMap.put(code, sensorCode);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(Common.TAG, e.getMessage());
        }
    }

    /**
     * Month is 1-based here, as in "yyyy-MM-dd" dates. Setting the day to 1 first matters:
     * without it, running on the 31st and setting a month with fewer days would roll over into the
     * next month. With a short name, month 3 in Locale.US gives "Mar".
     */
    private String getMonthName(int month, Locale locale, boolean shortName) {
        // %tb gives the short month name and %tB the full one.
        String format = shortName ? "%tb" : "%tB";
        Calendar calendar = Calendar.getInstance(locale);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return String.format(locale, format, calendar);
    }


    protected void identifyPrecipitationSensors(JSONArray arrayObject) {
        // Scans for a sensor whose code equals SENSOR_PRECIPITATION and only prints a line to
        // standard output when one is found; a non-numeric code ends the scan through the catch.
        try {
            for (int index = 0; index < arrayObject.length(); index++) {
                JSONObject jsonObject = arrayObject.getJSONObject(index);
                String value = jsonObject.optString("code");
                if (!TextUtils.isEmpty(value)) {
                    int code = Integer.parseInt(value);
                    if (SENSOR_PRECIPITATION == code) {
                        System.out.println("Precipitation Sensor Found");
                    }

                }
            }
        } catch (Exception e) {
            Log.e(Common.TAG, e.getMessage());
        }
    }

    protected String getDate(int days, boolean monthdirection) {
        // Date that many days before today, with 00:00:00 appended when monthdirection is true and
        // 23:00:00 otherwise; days = 1 with true gives yesterday at midnight. The date is
        // formatted with the default locale.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days * -1);
        Date daysfromtoday = calendar.getTime();
        String Sdate = new SimpleDateFormat("yyyy-MM-dd").format(daysfromtoday);
        return monthdirection ? Sdate + " 00:00:00" : Sdate + " 23:00:00";
    }

    protected List<Integer> bindCurrentDataToSensors(JSONArray arrayObject) {
        // Matches current readings to rows by channel: a row's child row is refreshed through
        // populateChildren, and the row's own reading, read under its unique pattern, updates
        // wind-direction icons. Positions of rows whose reading is missing and that hold no
        // current value are returned for refineDetails; on any exception the loader is stopped and
        // the positions found so far are returned.
        int rowAt = 0;
        List<Integer> indexes = new ArrayList<>();
        try {

            for (DetailsRow detailsRow : details) {
                // Only the first current entry with the child's channel is used.
                if (detailsRow.getChildRow() != null) {
                    String childchannel = detailsRow.getChildRow().getChannel();
                    for (int cidx = 0; cidx < arrayObject.length(); cidx++) {
                        JSONObject sensorObject = arrayObject.optJSONObject(cidx);
                        String cchannel = sensorObject.optString("ch");

                        if (TextUtils.equals(childchannel, cchannel)) {
                            DetailsRow row = populateChildren(detailsRow.getChildRow(), sensorObject);
                            detailsRow.setChildRow(row);
                            break;
                        }
                    }

                }


                for (int idx = 0; idx < arrayObject.length(); idx++) {
                    JSONObject jsonObject = arrayObject.optJSONObject(idx);
                    String channel = jsonObject.optString("ch");
                    if (detailsRow.getChannel().equals(channel)) {
                        int sensorCode = 0;
                        // values object - current values
                        String uniqueIdentifier = null;
                        // Rows without a unique pattern are neither updated nor recorded.
                        uniqueIdentifier = detailsRow.getUniquePattern();

                        if (uniqueIdentifier != null) {
                            JSONObject values = jsonObject.optJSONObject("values");

                            String value = "";
                            if (TextUtils.equals(jsonObject.optString("name"), "ET0")) {
                                // ET0 has no reading here; the space counts as a value and code
                                // 666666 is used.
                                value = " ";
                                sensorCode = 666666; // to display icon
                            } else {
                                sensorCode = Integer.parseInt(jsonObject.optString("code"));

                                JSONArray dailyarray = values.optJSONArray(uniqueIdentifier);

                                value = dailyarray.getString(0);


                            }

                            // && binds first, so the row is kept when the reading is present, or
                            // when the row already holds a current value.
                            if (TextUtils.equals(value, "null") == false && !TextUtils.isEmpty(value) || !TextUtils.isEmpty(detailsRow.getCurrentValue())               //checking for null in current values
                            ) {

                                switch (sensorCode) {


                                    default:
                                        break;

                                    case SENSOR_WIND_DIRECTION_1:
                                    case SENSOR_WIND_DIRECTION_2:
                                    case SENSOR_WIND_DIRECTION_3:
                                    case SENSOR_WIND_DIRECTION_4:
                                        // A reading of 100 degrees becomes "E" and its daytime
                                        // icon.
                                        String windDirection = convertDegreesToDirection(Integer.parseInt(value));
                                        boolean daylightAvailable = true;
                                        int resourceId = getDrawableIcon(windDirection, daylightAvailable);
                                        detailsRow.setIcon(resourceId);
                                        break;
                                }

                                // Stops scanning entries for this row once it has been handled.
                                break;
                            }

                            indexes.add(rowAt);
                            rowAt++;
                        }
                    }
                }

                rowAt++;
            }
        } catch (Exception e) {
            Log.e(Common.TAG, e.getMessage());
            stopAnimation();
        } finally {
            return indexes;
        }

    }

    protected void refineDetails(List<Integer> indexes) {
        // Removes the rows at the given positions of details, walking from the last position back
        // so each removal leaves the earlier positions valid; [2, 5] removes 5 first, then 2. An
        // empty list does nothing.
        if (indexes.size() == 0) {
            return;
        }
        ListIterator<Integer> reverseIterator = indexes.listIterator(indexes.size());
        while (reverseIterator.hasPrevious()) {
            int at = reverseIterator.previous();
            DetailsRow row = details.get(at);

            // Removal is by object, so the first equal entry in details is the one removed.
            details.remove(row);


        }
    }

    protected DetailsRow populateChildren(DetailsRow row, JSONObject current) {

        // Fills a child row from one current sensor entry. The value comes from the row's unique
        // pattern key, falling back to "last" when that key is absent, and is its first element or
        // "". On entry the row's min and max fields hold key names looked up on the entry itself;
        // they are replaced by the rounded first values, or by "" when a key is missing, so a
        // second call would use those values as key names.
        String aggr = row.getUniquePattern();
        JSONObject values = current.optJSONObject("values");
        int code = Integer.parseInt(current.optString("code"));
        JSONArray valuesArray = values.optJSONArray(aggr);
        if (valuesArray == null) {
            aggr = "last";
            valuesArray = values.optJSONArray(aggr);
        }
        String currentValue = valuesArray.optString(0, "");
        row.setCurrentValue(currentValue);

        JSONArray array;
        array = current.optJSONArray(row.getMinValue());
        String value = "";
        if (array != null) {
            value = array.optString(0, "");
        }
        row.setMinValue(getDecimalWithTwoValues(value));


        array = current.optJSONArray(row.getMaxValue());
        value = "";

        if (array != null) {
            value = array.optString(0, "");
        }
        row.setMaxValue(getDecimalWithTwoValues(value));

        return row;
    }

    protected int getDrawableImage(int sensorCode, String inputsensorvalue, String senorunit) {
        // Chooses a card icon from the sensor code and its latest value. The value is first
        // normalised by Common.getDecimalStringAnyLocaleAsDouble, an empty result counts as 0, and
        // value-based icons compare the reading after the matching converter's convert(); unknown
        // codes get the cloud icon.
        String inputsensorvalue1 = Common.getDecimalStringAnyLocaleAsDouble(inputsensorvalue);
        double sensorvalue = 0;

        switch (sensorCode) {
            //Soil temperature
            case 16:
            case 17153:
            case 17665:
            case 30740:
            case 34674:
            case 36102:
                sensorvalue = (TextUtils.equals(inputsensorvalue1, "")) ? 0 : Double.parseDouble(inputsensorvalue1);
                TemperatureConverter soilTemperatureConverter = new TemperatureConverter(senorunit, sensorvalue);
                Double soilTemperatureValue = soilTemperatureConverter.convert();
                // Below zero gives the minus icon; zero and above give the plus icon.
                if (soilTemperatureValue < 0) {

                    return R.drawable.soil_temperature_minus_dark;
                }
                return R.drawable.soil_temperature_plus_dark;

            case 21:
                return R.drawable.dew_point_dark;

            case 25:
            case 27:
                // Pressure codes get the cloud icon whatever the converted value is.
                sensorvalue = (TextUtils.equals(inputsensorvalue1, "")) ? 0 : Double.parseDouble(inputsensorvalue1);
                PressureConverter pressureConverter = new PressureConverter(senorunit, sensorvalue);
                Double pressureValue = pressureConverter.convert();
                return R.drawable.cloud;

            case 123:
            case 17921:
                return R.drawable.watermark;

            //ETo
            case 1201:
            case 666666:
                sensorvalue = (TextUtils.equals(inputsensorvalue1, "")) ? 0 : Double.parseDouble(inputsensorvalue1);
                WaterContentConverter waterContentConvertereto = new WaterContentConverter(senorunit, sensorvalue);
                Double EtoValue = waterContentConvertereto.convert();
                // Buckets are 0 to 2, above 2 up to 4, and everything else including negatives;
                // 3.1 gives the medium icon.
                if (EtoValue >= 0 && EtoValue <= 2) {
                    return R.drawable.eto_low_dark;
                } else if (EtoValue > 2 && EtoValue <= 4) {

                    return R.drawable.eto_medium_dark;
                } else {

                    return R.drawable.eto_high_dark;
                }

            case 16641:
            case 29185:
            case 29200:
            case 36609:
                return R.drawable.tensiometer;

            case SENSOR_WET_BULB_3:
            case SENSOR_WET_BULB_4:
            case 499:
            case SENSOR_WET_BULB_1:
            case SENSOR_DRY_BULB_1:
            case SENSOR_WET_BULB_2:
            case SENSOR_DRY_BULB_2:
                return R.drawable.wet_dry_bulb_new_dark;

            case 19201:
            case 19969:
            case 25857:
            case 26881:
            case 34928:
                return R.drawable.sentek_dnd;

            case 20225:
            case 20228:
                return R.drawable.sentek_dnd_drop_nn;

            case 142:
            case 144:
            case 24066:
            case 24067:
            case 24068:
            case 24321:
            case 30739:
            case 34562:
            case 34563:
            case 34660:
            case 36097:
            case 36100:
                return R.drawable.decagon;

            case 24593:
                return R.drawable.water_counter;

            case 25089:
                return R.drawable.water_level;

            case 25090:
                return R.drawable.water_temperature;

            case 26370:
            case 34610:
            case 34611:
            case 34625:
            case 34626:
            case 34627:
            case 34628:
                return R.drawable.mps;

            case 30738:
                return R.drawable.decagon_drop_nn;

            case 32769:
                return R.drawable.ph;

            case CODUCTIVITY:
                return R.drawable.conductivity;

            case 34676:
                return R.drawable.gs_drop_nn;

            case 34677:
            case 34689:
                return R.drawable.gs1;

            case 35329:
                return R.drawable.leaf_temperature;

            case SENSOR_WIND_DIRECTION_1:
            case SENSOR_WIND_DIRECTION_2:
            case SENSOR_WIND_DIRECTION_3:
            case SENSOR_WIND_DIRECTION_4:
                return R.drawable.wind_sock_flying_dark;

            //Relative humidity
            case 1:
            case 507:
                sensorvalue = (TextUtils.equals(inputsensorvalue1, "")) ? 0 : Double.parseDouble(inputsensorvalue1);
                // Buckets are 0-40, above 40 to 80, above 80 to 95 and above 95; a negative value
                // falls through to the dew point icon.
                if (sensorvalue >= 0 && sensorvalue <= 40) {

                    return R.drawable.humidity_0_40;
                } else if (sensorvalue > 40 && sensorvalue <= 80) {

                    return R.drawable.humidity_50_80;
                } else if (sensorvalue > 80 && sensorvalue <= 95) {

                    return R.drawable.humidity_80_95;
                } else if (sensorvalue > 95) {

                    return R.drawable.humidity_100;
                }
                return R.drawable.dew_point_dark;

            //Leaf wetness
            case 4:
            case 22273:
                sensorvalue = (TextUtils.equals(inputsensorvalue1, "")) ? 0 : Double.parseDouble(inputsensorvalue1);
                TimeConverter timeConverter = new TimeConverter(senorunit, sensorvalue);
                Double leafWetnessValue = timeConverter.convert();
                // Only an exact zero counts as dry.
                if (leafWetnessValue == 0) {
                    return R.drawable.leaf_wettnes_dry_dark;
                } else {
                    return R.drawable.leaf_wettnes_wet_dark;
                }

            //Wind speed, out of range values continue with the precipitation icons
            case SENSOR_WIND_SPEED_1:
            case SENSOR_WIND_SPEED_2:
            case SENSOR_WIND_SPEED_3:
            case SENSOR_WIND_SPEED_4:
            case SENSOR_WIND_SPEED_5:
            case SENSOR_WIND_SPEED_6:
            case SENSOR_WIND_SPEED_7:
                sensorvalue = (TextUtils.equals(inputsensorvalue1, "")) ? 0 : Double.parseDouble(inputsensorvalue1);
                SpeedConverter speedConverter = new SpeedConverter(senorunit, sensorvalue);
                Double speedvalue = speedConverter.convert();
                // A negative speed matches no bucket and continues into the precipitation case
                // below.
                if (speedvalue >= 0 && speedvalue <= 1.5) {
                    return R.drawable.wind_sock_not_flying_dark;
                } else if (speedvalue > 1.5 && speedvalue <= 13.9) {
                    return R.drawable.wind_sock_flying_dark;

                } else if (speedvalue > 13.9) {
                    return R.drawable.wind_sock_storm_transparent;

                }
            case SENSOR_PRECIPITATION:

                sensorvalue = (TextUtils.equals(inputsensorvalue1, "")) ? 0 : Double.parseDouble(inputsensorvalue1);
                WaterContentConverter waterContentConverter = new WaterContentConverter(senorunit, sensorvalue);
                Double rainValue = waterContentConverter.convert();
                // Exact zero is no rain; any other amount, including a negative one, counts as
                // rain.
                if (rainValue == 0) {
                    return R.drawable.precipitation_no_rain_dark;
                } else {

                    return R.drawable.precipitation_rain;
                }

            //Solar radiation, other values continue with the temperature icons
            case 600:
                sensorvalue = (TextUtils.equals(inputsensorvalue1, "")) ? 0 : Double.parseDouble(inputsensorvalue1);
                RadiationConverter radiationConverter = new RadiationConverter(senorunit, sensorvalue);
                Double radiationValue = radiationConverter.convert();
                // Values between 0 and 1, or negative, match no bucket and continue into the
                // temperature buckets.
                if (radiationValue == 0) {
                    return R.drawable.solar_radiation_night;
                } else if (radiationValue >= 1 && radiationValue <= 400) {
                    return R.drawable.solar_radiation_1_400;
                } else if (radiationValue > 400) {

                    return R.drawable.solar_radiation_400_max;
                }
            //Air Temperature
            case SENSOR_AIR_TEMP_1:
            case SENSOR_AIR_TEMP_2:
            case SENSOR_AIR_TEMP_3:
            case SENSOR_AIR_TEMP_4:
            case SENSOR_AIR_TEMP_5:
            case SENSOR_AIR_TEMP_6:
            case SENSOR_AIR_TEMP_7:
            case SENSOR_HC_AIR_TEMPERATURE:
            case WATER_TEMP:
            case PYRADIOMETER_TEMP:
            case YARA_TEMP_1:
            case YARA_TEMP_2:
                sensorvalue = (TextUtils.equals(inputsensorvalue1, "")) ? 0 : Double.parseDouble(inputsensorvalue1);
                TemperatureConverter temperatureConverter = new TemperatureConverter(senorunit, sensorvalue);
                Double temperatureValue = temperatureConverter.convert();
                // Buckets are below 0, 0-10, above 10 to 20, above 20 to 30 and above 30; 25.0
                // gives the 30 icon.
                if (temperatureValue < 0) {

                    return R.drawable.temperature_minus_dark;
                } else if (temperatureValue >= 0 && temperatureValue <= 10) {

                    return R.drawable.temperature_10_dark;
                } else if (temperatureValue > 10 && temperatureValue <= 20) {


                    return R.drawable.temperature_20_dark;
                } else if (temperatureValue > 20 && temperatureValue <= 30) {
                    return R.drawable.temperature_30_dark;

                } else {

                    return R.drawable.temperature_max_dark;
                }

            default:
                return R.drawable.cloud;

        }
    }


    protected Resultant getValues(String code) {
        // Builds a Resultant naming the aggregation keys for average, min and max and a priority
        // for the sensor code. Codes share settings by group of cases, some setting only the
        // average key or no max, and unknown codes return a Resultant with nothing set. "6",
        // SENSOR_PRECIPITATION, gives "sum", "min", "max" and priority 1.
        Resultant resultant = new Resultant();
        // Parsed as a long and narrowed to int, so codes beyond the int range wrap round.
        int codeValue = (int) Long.parseLong(code);
        switch (codeValue) {
            case SENSOR_AIR_TEMP_1:
            case 1:
            case SENSOR_WIND_SPEED_1:
            case 16:
            case WATER_TEMP:
            case SENSOR_HC_AIR_TEMPERATURE:
            case 507:
            case SENSOR_AIR_TEMP_2:
            case 17665:
            case SENSOR_AIR_TEMP_3:
            case SENSOR_AIR_TEMP_4:
            case SENSOR_AIR_TEMP_5:
            case SENSOR_AIR_TEMP_6:
            case SENSOR_WIND_SPEED_2:
            case SENSOR_AIR_TEMP_7:
            case YARA_TEMP_1:
            case YARA_TEMP_2:
            case 34674:
            case 35329:
            case 36102:
                resultant.setIdPrefixAverage("avg");
                resultant.setIdPrefixMin("min");
                resultant.setIdPrefixMax("max");
                resultant.setPriority(2);
                break;
            case 4:
            case 22273:
                resultant.setIdPrefixAverage("time");
                resultant.setIdPrefixMin("min");
                resultant.setIdPrefixMax("max");
                resultant.setPriority(3);
                break;
            case SENSOR_PRECIPITATION:
                resultant.setIdPrefixAverage("sum");
                resultant.setIdPrefixMin("min");
                resultant.setIdPrefixMax("max");
                resultant.setPriority(1);
                break;
            case 7:
                resultant.setIdPrefixAverage("last");
                break;
            case 21:
            case 27:
            case SENSOR_WET_BULB_3:
            case SENSOR_WET_BULB_4:
            case 499:
            case SENSOR_WET_BULB_1:
            case SENSOR_DRY_BULB_1:
            case 600:
            case 720:
            case 1201:
            case SENSOR_WET_BULB_2:
            case SENSOR_DRY_BULB_2:
            case 25089:
            case 25090:
            case PYRADIOMETER_TEMP:
                resultant.setIdPrefixAverage("avg");
                resultant.setIdPrefixMin("min");
                resultant.setIdPrefixMax("max");
                resultant.setPriority(5);
                break;
            case 25:
                resultant.setIdPrefixAverage("avg");
                resultant.setIdPrefixMin("min");
                resultant.setPriority(8);
                break;
            case SENSOR_WIND_SPEED_5:
            case SENSOR_WIND_SPEED_4:
            case SENSOR_WIND_SPEED_7:
                resultant.setIdPrefixAverage("max");
                resultant.setPriority(4);
                break;
            case 123:
            case 142:
            case 144:
            case 17921:
            case 18160:
            case 19201:
            case 19969:
            case 20225:
            case 20227:
            case 20228:
            case SENSOR_WIND_SPEED_6:
            case 24066:
            case 24067:
            case 24068:
            case 24321:
            case 25857:
            case 26370:
            case 26857:
            case 26881:
            case 30738:
            case 30739:
            case 32769:
            case CODUCTIVITY:
            case 34563:
            case 34610:
            case 34625:
            case 34627:
            case 34660:
            case 34676:
            case 34677:
            case SENSOR_WIND_DIRECTION_4:
            case 34928:
                resultant.setIdPrefixAverage("avg");
                resultant.setPriority(9);
                break;
            case SENSOR_WIND_DIRECTION_1:
                resultant.setIdPrefixAverage("avg");
                resultant.setPriority(6);
                break;
            case SENSOR_WIND_SPEED_3:
                resultant.setIdPrefixAverage("avg");
                resultant.setIdPrefixMax("max");
                resultant.setPriority(11);
                break;
            case SENSOR_WIND_DIRECTION_2:
            case SENSOR_WIND_DIRECTION_3:
                resultant.setIdPrefixAverage("last");
                resultant.setIdPrefixMin("min");
                resultant.setIdPrefixMax("max");
                resultant.setPriority(7);
                break;
            case 16641:
            case 17153:
            case 29185:
            case 29200:
            case 30740:
            case 34562:
            case 34626:
            case 34661:
            case 34689:
            case 36097:
            case 36100:
            case 36609:
                resultant.setIdPrefixAverage("avg");
                resultant.setIdPrefixMax("max");
                resultant.setIdPrefixMin("min");
                resultant.setPriority(10);
                break;
            case 24593:
                resultant.setIdPrefixAverage("sum");
                resultant.setPriority(12);
                break;
            case 666666:
                resultant.setIdPrefixAverage("result");
                resultant.setPriority(13);
                break;
            default:
                break;

        }
        return resultant;
    }

    protected void showMessage(final String message) {
        // Shows the no-data view on the UI thread; the text is always the Weather title followed
        // by the no-data string, whatever message is passed. Nothing happens without an activity,
        // and the runnable checks getContext again because the fragment can be detached by the
        // time it runs.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    nodataMsg.setVisibility(View.VISIBLE);
                    String title = getContext().getString(R.string.Weather);
                    title += getContext().getString(R.string.no_data_found);
                    errorMsg.setText(title);
                }

            }
        });
    }

    public void startAnimation() {
        // Locks the current orientation while loading so a rotation does not recreate the activity
        // mid-load, then shows the loader; without an activity it does nothing.
        if (activity == null) {

            return;
        }



        /*--lock the orientation before animation start --*/
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        startLoading(getContext());
    }

    public void stopAnimation() {

        // Dismisses the loader and hands orientation control back to the sensor.
        stopLoading();


        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    protected void fillSensorMap() {
        // Fills the static wind-direction list and sensorWithYesterdayMinMax, replacing any
        // previous lists; runs from onCreateView before loading starts.
        windDirectionSensors = new ArrayList<>();
        windDirectionSensors.add(SENSOR_WIND_DIRECTION_1);
        windDirectionSensors.add(SENSOR_WIND_DIRECTION_2);
        windDirectionSensors.add(SENSOR_WIND_DIRECTION_3);
        windDirectionSensors.add(SENSOR_WIND_DIRECTION_4);

        sensorWithYesterdayMinMax = new ArrayList<>();
        sensorWithYesterdayMinMax.add(SENSOR_HC_AIR_TEMPERATURE);
        sensorWithYesterdayMinMax.add(YARA_TEMP_1);
        sensorWithYesterdayMinMax.add(YARA_TEMP_2);
        sensorWithYesterdayMinMax.add(WATER_TEMP);
        sensorWithYesterdayMinMax.add(PYRADIOMETER_TEMP);
        sensorWithYesterdayMinMax.add(SENSOR_DRY_BULB_1);
        sensorWithYesterdayMinMax.add(SENSOR_DRY_BULB_2);
        sensorWithYesterdayMinMax.add(SENSOR_WET_BULB_1);
        sensorWithYesterdayMinMax.add(SENSOR_WET_BULB_2);
        sensorWithYesterdayMinMax.add(SENSOR_WET_BULB_3);
        sensorWithYesterdayMinMax.add(SENSOR_WET_BULB_4);
        sensorWithYesterdayMinMax.add(SENSOR_AIR_TEMP_1);
        sensorWithYesterdayMinMax.add(SENSOR_AIR_TEMP_2);
        sensorWithYesterdayMinMax.add(SENSOR_AIR_TEMP_3);
        sensorWithYesterdayMinMax.add(SENSOR_AIR_TEMP_4);
        sensorWithYesterdayMinMax.add(SENSOR_AIR_TEMP_5);
        sensorWithYesterdayMinMax.add(SENSOR_AIR_TEMP_6);
        sensorWithYesterdayMinMax.add(SENSOR_AIR_TEMP_7);
    }

    protected int getChildId(int code) {

        // Returns the wind-speed code paired with a direction code in parentChildMap, or -1 when
        // there is no map or no pair.
        if (parentChildMap == null) {
            return -1;
        }


        int target = -1;
        for (Map.Entry<Integer, Integer> entry : parentChildMap.entrySet()) {

            // getKey() is unboxed for the comparison with the int code.
            if (entry.getKey() == code) {

                target = entry.getValue();
                break;

            }

        }
        return target;

    }

    protected List<Integer> getChildren() {
        // Distinct wind-speed codes from parentChildMap in its iteration order, or null when the
        // map is missing or empty.
        if (parentChildMap == null) {
            return null;
        }
        Object[] windData = parentChildMap.values().toArray();

        if (windData.length == 0) {
            return null;
        }

        List<Integer> data = new ArrayList<>();
        for (int index = 0; index <= windData.length - 1; index++) {
            int code = Integer.parseInt(windData[index].toString());
            if (!data.contains(code)) data.add(code);

        }
        return data;
    }

    /**
     * Card clicks are ignored in this fragment.
     */
    @Override
    public void recyclerViewListClicked(View v, int position) {

    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter so the retained adapter no longer refers to this view's
        // RecyclerView, then saves the data resolution list for the user when a user name and a
        // list are present.
        super.onDestroyView();
        recyclerView.setAdapter(null);
        if (!(Common.USER_NAME.isEmpty()) && (Common.SensorDataResolution != null)) {
            String dataresoList = Common.convertListTOString(Common.SensorDataResolution);
            Log.d("data Resolution", dataresoList);
            StationListRepository stationListRepository = new StationListRepository(context);
            stationListRepository.updateDataresolutionList(Common.USER_NAME, dataresoList);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Asks the registered SetImage callback to redraw on each configuration change;
        // getInterface must have been called first.
        super.onConfigurationChanged(newConfig);
        setImage1.setImage();
    }

    @Override
    public void onRefresh() {
        // Saves the resolution list, clears the rows and the summary and starts a full reload;
        // details is cleared first so parseSensors builds on an empty list instead of adding a
        // second null entry and duplicate rows after the old ones.
        if (!(Common.USER_NAME.isEmpty()) && (Common.SensorDataResolution != null)) {
            String dataresoList = Common.convertListTOString(Common.SensorDataResolution);
            StationListRepository stationListRepository = new StationListRepository(context);
            stationListRepository.updateDataresolutionList(Common.USER_NAME, dataresoList);

        }
        details.clear();
        summaryCardDetails = new ArrayList<>();

        loadRecyclerViewData();
        mSwipeRefreshLayout.setRefreshing(true);

        mSwipeRefreshLayout.setEnabled(true);

    }

    @Override
    public void onClick(View v, int position) {


    }

    private void getStationData() {
        // Requests the station record; when its original name matches the selected station
        // ignoring case, the last-communication and max dates are stored in the local repository
        // and Common.LAST_UPDATE_TIME becomes the max date. Missing date fields become "".
        String anUrl = "station/" + Common.SELECTED_STATION;
        long readTimeout = 30;
        long connectTimeout = 30;
        long writeTimeout = 30;

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()

                .url(Common.URL_API + anUrl)
                .get()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + ServerRequest.token)
                .header("UserProfile-Agent", "Android-FieldClimate-v" + android.os.Build.VERSION.RELEASE)
                .header("Accept-Language", Common.getUserLanguage())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(" fails  with ", e.getMessage());
                // A failure shows the no-data view and removes the loader.
                showMessage(Common.getErrorMessage(getContext()));
                stopAnimation();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();


                StationListRepository stationListRepository = new StationListRepository(context);
                try {
                    JSONObject jsnobject = new JSONObject(jsonData);

                    JSONObject json_Name = jsnobject.getJSONObject("name");
                    String customName = json_Name.optString("custom");
                    String statioName = json_Name.optString("original");
                    // Only a record for the selected station updates the dates.
                    if (statioName.equalsIgnoreCase(Common.SELECTED_STATION)) {
                        JSONObject json_Date = jsnobject.getJSONObject("dates");
                        String maxDate = json_Date.optString("max_date", "");

                        String lstCommnDate = (json_Date.optString("last_communication", ""));
                        stationListRepository.updateStationDates(statioName, lstCommnDate, maxDate);
                        Common.LAST_UPDATE_TIME = maxDate;
                        Log.d("last date  station", Common.LAST_UPDATE_TIME);


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void getSummaryTranslationString() {

        // Fetches the translation table for the user's language. Gson reads the body as a flat map
        // of strings, stored whole in Common.LanguageTranalation, and each default summary name
        // whose short-name key is present gets its translated text in
        // Common.Summary_Custom_List_Long_Short; CustomDefaultList and CustomDefaultShortName are
        // paired by index.
        String anUrl = "system/languages/api/" + Common.getUserLanguage();
        long readTimeout = 30;
        long connectTimeout = 30;
        long writeTimeout = 30;

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()

                .url(Common.URL_API + anUrl)
                .get()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + ServerRequest.token)
                .header("UserProfile-Agent", "Android-FieldClimate-v" + android.os.Build.VERSION.RELEASE)
                .header("Accept-Language", Common.getUserLanguage())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(" fails  with ", e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responsbdy = response.body().string();
                try {
                     // Parsing as a JSONObject first makes a body that is not an object fail into
                     // the catch before Gson runs.
                     JSONObject responseObject = new JSONObject(responsbdy);
                    HashMap<String, String> map = new Gson().fromJson(responsbdy, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    Common.LanguageTranalation = map;
                    for (int i = 0; i < Common.CustomDefaultList.length; i++) {

                        if (map.containsKey(Common.CustomDefaultShortName[i])) {
                            Common.Summary_Custom_List_Long_Short.put(Common.CustomDefaultList[i], map.get(Common.CustomDefaultShortName[i]));
                        }
                    }

                } catch (Exception e) {
                    Log.e(Common.TAG, e.getMessage());
                }
            }
        });


    }

    public JSONArray getHourlyData(Context context) {
        // Starts the 168-hour hourly request; its answer is parsed and then starts the raw
        // request, so the raw step and parseSensors after it see this load's hourly arrays. It
        // returns hourlyDataArray as it stands at call time.
        DetailsFragment.context = context;
        String url = null;
        IS_DAILY_DATA = false;


        url = "data/" + Common.SELECTED_STATION + "/hourly/last/168h";

        long readTimeout = 30;
        long connectTimeout = 30;
        long writeTimeout = 30;

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()

                .url(Common.URL_API + url)
                .get()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + ServerRequest.token)
                .header("UserProfile-Agent", "Android-FieldClimate-v" + android.os.Build.VERSION.RELEASE)
                .header("Accept-Language", Common.getUserLanguage())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(" fails  with ", e.getMessage());
                // On failure the raw request is not started, so parseSensors does not run for this
                // load.
                showMessage(Common.getErrorMessage(getContext()));
                stopAnimation();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                parseHourlyContent(jsonData);
                Log.d("..Performance..", "Details fragment Hourly data  " );
                // Started after parsing so hourlydatelable and hourlyDataArray are in place when
                // parseSensors reads them.
                getRawData(DetailsFragment.context);


            }
        });
        return hourlyDataArray;
    }


}
