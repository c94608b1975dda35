/*
 * Room database over the user and station tables, built from the application context and shared
 * through one static instance. get is synchronized, so two threads cannot both build a database at
 * once.
 */
package com.dalsarex.ADAMAClima.stationListDatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {UserData.class, StationData.class}, version = 1, exportSchema = false)
public abstract class StationListDatabase extends RoomDatabase {
    private static StationListDatabase instance;
    private static Context instanceContext;

    public abstract StationListDao dao();

    /** One database for the application that asks. */
    public static synchronized StationListDatabase get(Context context) {
        // Using the application context keeps an activity from being held by the static field.
        Context application = context.getApplicationContext();
        // A different application context rebuilds the instance; the same one reuses it.
        if (instance == null || instanceContext != application) {
            instance = Room.databaseBuilder(application, StationListDatabase.class, "stationList.db").build();
            instanceContext = application;
        }
        return instance;
    }
}
