package com.dalsarex.ADAMAClima.fragments;

import java.util.List;

/** The Soil Moisture page of the soil temperature sensors (group 3). */
public class SoilTemperature extends WaterContent {
    @Override
    protected List<String> groups() {
        // This must match the group the series were added under.
        return of("3");
    }
}
