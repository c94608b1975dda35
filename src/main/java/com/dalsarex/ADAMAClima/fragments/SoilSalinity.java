package com.dalsarex.ADAMAClima.fragments;

import java.util.List;

/** The Soil Moisture page of the soil salinity sensors (group 33). */
public class SoilSalinity extends WaterContent {
    @Override
    protected List<String> groups() {
        // This must match the group the series were added under.
        return of("33");
    }
}
