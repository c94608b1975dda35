package com.dalsarex.ADAMAClima;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.dalsarex.ADAMAClima.common.AlertClass;
import com.dalsarex.ADAMAClima.common.Common;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;

import stationapi.StationApiServer;

/** Starts the API stand-in and MainActivity as a device would, and reads what the screens show. */
public class AppDriver {
    public final StationApiServer server;
    /** The paths that heldUrl's relay has answered, in order. */
    public final List<String> served = Collections.synchronizedList(new ArrayList<>());

    /** The Weather screen's default group codes. */
    public static final List<String> GROUPS = Arrays.asList("1", "8", "9", "2", "3", "4", "5", "6", "16", "12", "68", "666666");

    /** Serves the data file, and sets back what an earlier start of the app left in the shared state. */
    public AppDriver(Path dataFile) throws IOException {
        // Port 0; url() reads back whichever port the server reports.
        server = StationApiServer.start(0, dataFile);
        // The app keeps these in static fields that outlive an activity, so each driver puts the
        // defaults back before a test starts.
        AlertClass.stopLoading();
        Common.SensorDataResolution = new ArrayList<>();
        MainActivity.sensorSequence = new ArrayList<>(GROUPS);
        MainActivity.groupCodeToDisplaySequence = new ArrayList<>(GROUPS);
        MainActivity.soilMoistureBottomNavPosition = 0;
    }

    /** A data file written by the test. */
    public static Path write(String json) throws IOException {
        Path file = Files.createTempFile("station", ".json");
        Files.write(file, json.getBytes("UTF-8"));
        return file;
    }

    /** A sensor of hourly readings from 2026-11-01 00:00 on; value(i) null leaves a gap. */
    public static String sensor(String name, int code, int group, String unit, String aggr, int count, IntFunction<Double> value) {
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // A null from value.apply appends the text null, which leaves a gap in the JSON array.
            values.append(i > 0 ? "," : "").append(value.apply(i));
        }
        // "ch" repeats the code, and Locale.ROOT keeps %d in plain ASCII digits whatever the
        // device locale.
        return String.format(Locale.ROOT, "{\"name\":\"%s\",\"name_custom\":\"\",\"code\":%d,\"group\":%d,\"ch\":%d,"
                + "\"unit\":\"%s\",\"aggr\":[%s],\"start\":\"2026-11-01 00:00:00\",\"step_min\":60,\"values\":[%s]}",
                name, code, group, code, unit, aggr, values);
    }

    /** A data file's text: the stations ("id": {...}) and an English label map. */
    public static String data(String stations) {
        return "{\"languages\":{\"en\":{\"Air_temp_current\":\"Air now\"}},\"stations\":{" + stations + "}}";
    }

    public static String station(String id, String extra, String... sensors) {
        // extra is pasted in front of "sensors" as given, so it must be empty or end with a comma.
        return "\"" + id + "\":{\"name_custom\":\"Test " + id + "\"," + extra + "\"sensors\":[" + String.join(",", sensors) + "]}";
    }

    public String url() {
        return "http://127.0.0.1:" + server.port() + "/";
    }

    /** A relay to the stand-in that holds each request whose path holds the given part until the gate opens. */
    public String heldUrl(String pathPart, CountDownLatch gate) throws IOException {
        HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            try {
                if (path.contains(pathPart)) {
                    // This blocks only this request's thread; the cached pool set below lets other
                    // requests through meanwhile. With the default executor, one held request
                    // would stall every other request.
                    gate.await();
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The path keeps its query, and its leading slash is dropped because url() already
            // ends with one.
            HttpURLConnection connection = (HttpURLConnection) new URL(url() + path.substring(1)).openConnection();
            connection.setRequestMethod(exchange.getRequestMethod());
            byte[] request = exchange.getRequestBody().readAllBytes();
            if (request.length > 0) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(request);
            }
            int code = connection.getResponseCode();
            // HttpURLConnection throws from getInputStream on 4xx and 5xx, so error bodies come
            // from getErrorStream, which may be null.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            // For HttpServer, -1 means no body, while 0 would mean a chunked body.
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // A path is recorded only after its reply is fully written, so a test waiting on
            // served knows the app can have the data.
            served.add(path);
        });
        relay.setExecutor(Executors.newCachedThreadPool());
        relay.start();
        return "http://127.0.0.1:" + relay.getAddress().getPort() + "/";
    }

    public ActivityController<MainActivity> launch(String station, String user) {
        return launch(station, user, url());
    }

    /**
     * Static, so a test can point the app at a relay or at a port that refuses connections.
     */
    public static ActivityController<MainActivity> launch(String station, String user, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("station", station).putExtra("user", user).putExtra("api_url", url);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling moves Robolectric's main-looper clock so posted and delayed work runs. The
            // sleep gives background threads real time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets late background work land, then runs the looper once more. */
    public static void settle() {
        // This waits about 600 ms of real time in 50 ms steps; it never fails.
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the last sleep let background threads post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of a row of the Weather screen's list, laid out tall enough to hold every row. */
    public static View card(RecyclerView list, int position) {
        settle();
        // An exact 30000-pixel height lays out rows far past a normal screen, so their view
        // holders exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 30000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles of the Weather screen's sensor cards. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Starts at 1 because row 0 is the summary card, which has no sensor_title.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) card(list, i).findViewById(R.id.sensor_title)).getText().toString());
        }
        return titles;
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view hides its whole subtree, so nothing under it is read.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
