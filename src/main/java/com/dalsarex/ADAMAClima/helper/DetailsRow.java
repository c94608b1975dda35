/*
 * Holds everything one sensor card shows: identifying text for the sensor, an icon number, its
 * current, min and max readings as strings, and, for each of three resolutions, a values list,
 * label lists and min and max series. There is no logic here; each method stores or returns one
 * field, so a caller fills a row through the setters before anything reads it back. List setters
 * keep the very list they are given, and getters return that same object, so the row and its
 * caller share each list. Any field never set stays null, and icon stays 0.
 */
package com.dalsarex.ADAMAClima.helper;

import java.util.ArrayList;

/**
 * One sensor card of the Weather screen: the sensor, its series per resolution (daily, hourly, raw)
 * with their labels, and min and max series where the sensor has them.
 */
public class DetailsRow {
    /**
     * Identity text of the card, stored as given with no check for null or empty, so readers must
     * cope with a row that was only partly filled.
     */
    private String title;
    private String code;
    private String groupCode;
    private String channel;
    private String unit;
    /**
     * Plain int that nothing here checks or interprets; it is 0 until setIcon is called.
     */
    private int icon;
    private String uniquePattern;
    /**
     * Readings stay text exactly as handed in, so formatting, units and parsing all happen outside
     * this class; a reading that was never set reads back as null, not as an empty string.
     */
    private String currentValue;
    private String minValue;
    private String maxValue;
    /**
     * A nested row of the same type, null unless setChildRow is called; getChildRow returns that
     * same object, so a change made through it changes the nested row itself.
     */
    private DetailsRow childRow;
    /**
     * Each resolution keeps its values list here and its label lists below in separate fields;
     * nothing ties their lengths together, so the code that fills them has to keep, for example, 7
     * values matched with 7 labels.
     */
    private ArrayList<String> dailyData;
    private ArrayList<String> hourlyData;
    private ArrayList<String> rawData;
    private ArrayList<String> dailyLable;
    private ArrayList<String> hourlyLable;
    private ArrayList<String> rawlableArray;
    private ArrayList<String> dailyLableNull;
    private ArrayList<String> hourlyLableNull;
    private ArrayList<String> rawLableNull;
    private ArrayList<String> dailyXLable;
    private ArrayList<String> hourlyXLable;
    private ArrayList<String> rawXLablel;
    /**
     * Min and max series for each resolution; a sensor without them leaves these null, so a reader
     * should check for null before drawing or indexing them.
     */
    private ArrayList<String> sensorDailyMin;
    private ArrayList<String> sensorDailyMax;
    private ArrayList<String> sensorHorlyMin;
    private ArrayList<String> sensorHorlyMax;
    private ArrayList<String> sensorrawMin;
    private ArrayList<String> sensorRawMax;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getUniquePattern() {
        return uniquePattern;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public DetailsRow getChildRow() {
        return childRow;
    }

    public void setChildRow(DetailsRow childRow) {
        this.childRow = childRow;
    }

    public ArrayList<String> getDailyData() {
        return dailyData;
    }

    /**
     * Keeps the caller's list itself; a later add or clear on that list shows up through
     * getDailyData, and the same holds for every other list setter.
     */
    public void setDailyData(ArrayList<String> dailyData) {
        this.dailyData = dailyData;
    }

    public ArrayList<String> getHourlyData() {
        return hourlyData;
    }

    public void setHourlyData(ArrayList<String> hourlyData) {
        this.hourlyData = hourlyData;
    }

    public ArrayList<String> getRawData() {
        return rawData;
    }

    public void setRawData(ArrayList<String> rawData) {
        this.rawData = rawData;
    }

    public ArrayList<String> getDailyLable() {
        return dailyLable;
    }

    public void setDailyLable(ArrayList<String> dailyLable) {
        this.dailyLable = dailyLable;
    }

    public ArrayList<String> getHourlyLable() {
        return hourlyLable;
    }

    public void setHourlyLable(ArrayList<String> hourlyLable) {
        this.hourlyLable = hourlyLable;
    }

    public ArrayList<String> getRawlableArray() {
        return rawlableArray;
    }

    public void setRawlableArray(ArrayList<String> rawlableArray) {
        this.rawlableArray = rawlableArray;
    }

    public void setDailyLableNull(ArrayList<String> dailyLableNull) {
        this.dailyLableNull = dailyLableNull;
    }

    public void setHourlyLableNull(ArrayList<String> hourlyLableNull) {
        this.hourlyLableNull = hourlyLableNull;
    }

    public void setRawLableNull(ArrayList<String> rawLableNull) {
        this.rawLableNull = rawLableNull;
    }

    public void setDailyXLable(ArrayList<String> dailyXLable) {
        this.dailyXLable = dailyXLable;
    }

    public void setHourlyXLable(ArrayList<String> hourlyXLable) {
        this.hourlyXLable = hourlyXLable;
    }

    public void setRawXLablel(ArrayList<String> rawXLablel) {
        this.rawXLablel = rawXLablel;
    }

    public ArrayList<String> getSensorDailyMin() {
        return sensorDailyMin;
    }

    /**
     * The min and max setters are spelled setsensor with a lower-case s, except setSensorrawMin,
     * so callers have to use these exact names; the getters all start with getSensor.
     */
    public void setsensorDailyMin(ArrayList<String> sensorDailyMin) {
        this.sensorDailyMin = sensorDailyMin;
    }

    public ArrayList<String> getSensorDailyMax() {
        return sensorDailyMax;
    }

    public void setsensorDailyMax(ArrayList<String> sensorDailyMax) {
        this.sensorDailyMax = sensorDailyMax;
    }

    public ArrayList<String> getSensorHorlyMin() {
        return sensorHorlyMin;
    }

    public void setsensorHorlyMin(ArrayList<String> sensorHorlyMin) {
        this.sensorHorlyMin = sensorHorlyMin;
    }

    public ArrayList<String> getSensorHorlyMax() {
        return sensorHorlyMax;
    }

    public void setsensorHorlyMax(ArrayList<String> sensorHorlyMax) {
        this.sensorHorlyMax = sensorHorlyMax;
    }

    public ArrayList<String> getSensorrawMin() {
        return sensorrawMin;
    }

    public void setSensorrawMin(ArrayList<String> sensorrawMin) {
        this.sensorrawMin = sensorrawMin;
    }

    public ArrayList<String> getSensorRawMax() {
        return sensorRawMax;
    }

    public void setsensorRawMax(ArrayList<String> sensorRawMax) {
        this.sensorRawMax = sensorRawMax;
    }
}
