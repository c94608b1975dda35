package com.dalsarex.ADAMAClima.stationListDatabase;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user's saved Weather screen settings: card order, shown groups and per-card resolutions, each
 * "#"-joined.
 */
@Entity(tableName = "user_data")
public class UserData {
    @PrimaryKey
    @NonNull
    public String userName = "";
    public String sensorSequence;
    public String groupCodeToDisplaySequence;
    public String dataResolution;

    public String getSensorSequence() {
        return sensorSequence;
    }

    public String getGroupCodeToDisplaySequence() {
        return groupCodeToDisplaySequence;
    }

    public String getDataResolution() {
        return dataResolution;
    }
}
