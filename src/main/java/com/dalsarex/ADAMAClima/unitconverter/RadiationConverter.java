package com.dalsarex.ADAMAClima.unitconverter;

/** To W/m² (the only unit the API gives). */
public class RadiationConverter extends UnitConverter {
    public RadiationConverter(String unit, double value) {
        super(unit, value);
    }

    @Override
    public Double convert() {
        // The unit is never read, so every value passes through as given.
        return value;
    }
}
