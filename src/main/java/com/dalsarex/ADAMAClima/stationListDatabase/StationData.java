package com.dalsarex.ADAMAClima.stationListDatabase;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The last communication and newest-data dates of a station. */
@Entity(tableName = "station_data")
public class StationData {
    /**
     * One row per station; inserting the same station again replaces the row.
     */
    @PrimaryKey
    @NonNull
    public String station = "";
    public String lastCommunication;
    public String maxDate;
}
