package com.dalsarex.ADAMAClima.fragments;

import java.util.List;

/** The Soil Moisture page of the tensiometer sensors (group 11 or 42). */
public class TensoMetric extends WaterContent {
    @Override
    protected List<String> groups() {
        // Both groups share one page, with group 11 sensors listed first.
        return of("11", "42");
    }
}
