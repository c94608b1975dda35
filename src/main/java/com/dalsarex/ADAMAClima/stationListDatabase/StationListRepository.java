package com.dalsarex.ADAMAClima.stationListDatabase;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.dalsarex.ADAMAClima.MainActivity;
import com.dalsarex.ADAMAClima.common.Common;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Weather screen's saved settings and the station dates. Writes run in order on one
 * background thread, so they may be called from any thread.
 */
public class StationListRepository {
    /**
     * A single thread runs writes in the order they were submitted. It is static, so all
     * repositories share that order.
     */
    static final ExecutorService WRITER = Executors.newSingleThreadExecutor();
    private final StationListDao dao;

    public StationListRepository(Context context) {
        dao = StationListDatabase.get(context).dao();
    }

    public LiveData<List<UserData>> getUserDetails(String user) {
        return dao.getUserDetails(user);
    }

    /**
     * Saves the per-card resolutions with the card order they follow, MainActivity.sensorSequence;
     * a user with no row yet gets one with the current sequences.
     */
    public void updateDataresolutionList(String user, String list) {
        // The sequences are read now, on the calling thread, so the saved row shows the order at
        // the time of the call, not when the write runs.
        String sensorSequence = Common.convertListTOString(MainActivity.sensorSequence);
        String groupSequence = Common.convertListTOString(MainActivity.groupCodeToDisplaySequence);
        WRITER.execute(() -> {
            // An existing row gets only its resolution list and sensor sequence updated. Its group
            // sequence is set only when the row is first inserted.
            if (dao.updateDataresolutionList(user, list, sensorSequence) == 0) {
                UserData userData = new UserData();
                userData.userName = user;
                userData.sensorSequence = sensorSequence;
                userData.groupCodeToDisplaySequence = groupSequence;
                userData.dataResolution = list;
                dao.insertUser(userData);
            }
        });
    }

    /**
     * The new row replaces the whole stored one, so a null date argument clears that date.
     */
    public void updateStationDates(String station, String lastCommunication, String maxDate) {
        WRITER.execute(() -> {
            StationData stationData = new StationData();
            stationData.station = station;
            stationData.lastCommunication = lastCommunication;
            stationData.maxDate = maxDate;
            dao.insertStation(stationData);
        });
    }
}
