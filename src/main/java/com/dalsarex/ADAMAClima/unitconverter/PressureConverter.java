/*
 * Scales a pressure reading into hPa by matching its unit string without regard to case.
 */
package com.dalsarex.ADAMAClima.unitconverter;

/** To hPa (from kPa and inHg). */
public class PressureConverter extends UnitConverter {
    public PressureConverter(String unit, double value) {
        super(unit, value);
    }

    @Override
    public Double convert() {
        // Example: 2 kPa gives 20 hPa, and 30 inHg gives about 1015.9.
        return unit.equalsIgnoreCase("kPa") ? value * 10 : unit.equalsIgnoreCase("inHg") ? value * 33.8639 : value;
    }
}
