package com.dalsarex.ADAMAClima.Utils;

public class TimeUtils {
    /**
     * Unix seconds of the moment that many days back; -1 is the same time tomorrow.
     */
    public static String getTimeStamp(int days) {
        // The long factor keeps days * 86400 from overflowing int.
        return String.valueOf(System.currentTimeMillis() / 1000 - days * 86400L);
    }
}
