/*
 * Turns a water amount into mm when its unit is inches.
 */
package com.dalsarex.ADAMAClima.unitconverter;

/** To mm (from in). */
public class WaterContentConverter extends UnitConverter {
    public WaterContentConverter(String unit, double value) {
        super(unit, value);
    }

    @Override
    public Double convert() {
        // Example: 0.1 in gives 2.54 mm, and other units pass through.
        return unit.equalsIgnoreCase("in") ? value * 25.4 : value;
    }
}
