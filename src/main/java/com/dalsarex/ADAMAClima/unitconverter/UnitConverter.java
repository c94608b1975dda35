package com.dalsarex.ADAMAClima.unitconverter;

/**
 * Converts a value of the given unit into the unit the icon thresholds are written for. A value
 * already in that unit, or in a unit the converter does not know, comes back unchanged.
 */
public abstract class UnitConverter {
    protected final String unit;
    protected final double value;

    protected UnitConverter(String unit, double value) {
        // A null unit becomes empty and spaces are trimmed, so subclasses can compare it without a
        // null check.
        this.unit = unit == null ? "" : unit.trim();
        this.value = value;
    }

    public abstract Double convert();
}
