/*
 * Draws each SensorRow as one TextView, reusing a recycled TextView when one is given. A row with
 * a null or empty view type is drawn as a bold header, white on green; every other row is black on
 * white. The list is stored as passed, so the count and items follow later changes to it.
 */
package com.dalsarex.ADAMAClima.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalsarex.ADAMAClima.helper.SensorRow;
import com.dalsarex.ADAMAClima.model.Licenses;

import java.util.List;

/** The Soil Moisture views list; a row with an empty view type is a section header. */
public class SoilProfileListViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<SensorRow> rows;
    private final Licenses licenses;

    public SoilProfileListViewAdapter(Context context, List<SensorRow> rows, Licenses licenses) {
        this.context = context;
        this.rows = rows;
        this.licenses = licenses;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public SensorRow getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView that is not a TextView is ignored, and a new TextView is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        SensorRow row = rows.get(position);
        // TextUtils.isEmpty treats null and "" alike, so both mark a header.
        boolean header = TextUtils.isEmpty(row.getViewType());
        float density = context.getResources().getDisplayMetrics().density;
        // Headers get 8dp of vertical padding and rows 14dp, with 16dp on the sides. At density 3
        // that is 24 px and 42 px.
        view.setPadding((int) (16 * density), (int) ((header ? 8 : 14) * density), (int) (16 * density), (int) ((header ? 8 : 14) * density));
        view.setText(row.getName());
        // Typeface and both colours are set on every call, because a recycled view may still carry
        // the other style.
        view.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
        view.setTextColor(header ? Color.WHITE : Color.BLACK);
        view.setBackgroundColor(header ? 0xFF2E7D32 : Color.WHITE);
        return view;
    }
}
