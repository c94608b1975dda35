/*
 * Turns a temperature into °C, taking both "°F" and a bare "F" as Fahrenheit.
 */
package com.dalsarex.ADAMAClima.unitconverter;

/** To °C (from °F). */
public class TemperatureConverter extends UnitConverter {
    public TemperatureConverter(String unit, double value) {
        super(unit, value);
    }

    @Override
    public Double convert() {
        // Example: 50 °F gives (50 - 32) * 5 / 9 = 10.
        return unit.equalsIgnoreCase("°F") || unit.equalsIgnoreCase("F") ? (value - 32) * 5 / 9 : value;
    }
}
