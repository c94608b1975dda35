/*
 * Scales a wind speed into m/s by matching its unit string without regard to case.
 */
package com.dalsarex.ADAMAClima.unitconverter;

/** To m/s (from km/h and mph). */
public class SpeedConverter extends UnitConverter {
    public SpeedConverter(String unit, double value) {
        super(unit, value);
    }

    @Override
    public Double convert() {
        // Example: 36 km/h gives 10 m/s, 10 mph gives 4.4704, and other units pass through.
        return unit.equalsIgnoreCase("km/h") ? value / 3.6 : unit.equalsIgnoreCase("mph") ? value * 0.44704 : value;
    }
}
