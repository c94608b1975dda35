/*
 * Turns a duration into minutes when its unit is hours.
 */
package com.dalsarex.ADAMAClima.unitconverter;

/** To minutes (from h). */
public class TimeConverter extends UnitConverter {
    public TimeConverter(String unit, double value) {
        super(unit, value);
    }

    @Override
    public Double convert() {
        // Example: 0.5 h gives 30, and any other unit passes through.
        return unit.equalsIgnoreCase("h") ? value * 60 : value;
    }
}
