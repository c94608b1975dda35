/*
 * Plain holder for one summary card entry. Each method only stores or returns one field, so unset
 * fields read back as null, and icon as 0.
 */
package com.dalsarex.ADAMAClima.model;

/**
 * One entry of the summary card: its name, translated short name, value, units and icon.
 */
public class SummaryData {
    private String name;
    private String translatedName;
    /**
     * The value is kept as ready-made text, separate from its units, so no number handling happens
     * here.
     */
    private String value;
    private String units;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTranslatedName() {
        return translatedName;
    }

    public void setTranslatedName(String translatedName) {
        this.translatedName = translatedName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
