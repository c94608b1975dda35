package com.dalsarex.ADAMAClima.Interface;

/**
 * Implemented by the summary card, which shows its background again when the UI mode changes.
 */
public interface SetImage {
    /**
     * Applies the background for the current night mode setting.
     */
    void setImage();
}
