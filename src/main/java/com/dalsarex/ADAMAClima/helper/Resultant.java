package com.dalsarex.ADAMAClima.helper;

/**
 * Which value keys of a sensor hold its average, min and max, and its sort priority.
 */
public class Resultant {
    /**
     * Each prefix is null until set, and the priority is 0.
     */
    private String idPrefixAverage;
    private String idPrefixMin;
    private String idPrefixMax;
    private int priority;

    public void setIdPrefixAverage(String idPrefixAverage) {
        this.idPrefixAverage = idPrefixAverage;
    }

    public void setIdPrefixMin(String idPrefixMin) {
        this.idPrefixMin = idPrefixMin;
    }

    public void setIdPrefixMax(String idPrefixMax) {
        this.idPrefixMax = idPrefixMax;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
