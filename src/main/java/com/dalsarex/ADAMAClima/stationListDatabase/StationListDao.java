/*
 * Room queries for the user_data and station_data tables: one user's row is read as LiveData, and
 * user and station rows are updated or replaced.
 */
package com.dalsarex.ADAMAClima.stationListDatabase;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StationListDao {
    /**
     * The LiveData re-delivers whenever user_data changes; an unknown user gives an empty list.
     */
    @Query("SELECT * FROM user_data WHERE userName = :user")
    LiveData<List<UserData>> getUserDetails(String user);

    /**
     * Returns the number of rows changed, so 0 means no row exists yet for that user.
     */
    @Query("UPDATE user_data SET dataResolution = :list, sensorSequence = :sensorSequence WHERE userName = :user")
    int updateDataresolutionList(String user, String list, String sensorSequence);

    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(UserData userData);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStation(StationData stationData);
}
