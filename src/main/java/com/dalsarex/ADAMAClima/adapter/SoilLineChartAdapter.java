/*
 * Serves the same pages and titles as its parent. Each page that has no arguments is given
 * LINE_CHART true, so WaterContent draws its sensors as charts instead of a text list.
 */
package com.dalsarex.ADAMAClima.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalsarex.ADAMAClima.fragments.WaterContent;

/** The same Soil Moisture tabs, each drawing its sensors' hourly averages as lines. */
public class SoilLineChartAdapter extends SoilRecyclerViewAdapter {
    public SoilLineChartAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager, context);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = super.getItem(position);
        // A page that already has arguments is returned unchanged, so no LINE_CHART flag is added
        // to it here.
        if (page.getArguments() == null) {
            Bundle arguments = new Bundle();
            arguments.putBoolean(WaterContent.LINE_CHART, true);
            page.setArguments(arguments);
        }
        return page;
    }
}
