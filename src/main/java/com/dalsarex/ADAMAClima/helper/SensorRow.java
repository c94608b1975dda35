package com.dalsarex.ADAMAClima.helper;

/**
 * One row of the Soil Moisture views list: a chart view with what the graph screen needs to open
 * it. A row with an empty view type is a section header.
 */
public class SensorRow {
    private String name;
    private String translation;
    private String model;
    private String parentName;
    /**
     * The view type is empty for a section header; otherwise it names the chart view the row
     * opens.
     */
    private String viewType;
    /**
     * Resolution and period are kept as text for the graph screen. Like every field here, they are
     * null until set.
     */
    private String resolution;
    private String period;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getValue() {
        return value;
    }
}
