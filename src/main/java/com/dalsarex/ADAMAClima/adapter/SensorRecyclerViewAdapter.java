/*
 * Feeds a RecyclerView with a summary card at position 0 and a sensor card at every later position
 * of details, so details keeps an entry at index 0 that is counted but never bound as a sensor. A
 * sensor card at position p reads its resolution from Common.SensorDataResolution at index p-1.
 * The card's buttons write that shared list and rebind the card. onItemMove reorders
 * MainActivity.sensorSequence, details and the resolution list together so the three stay aligned.
 * The summary card passes itself to DetailsFragment and fills its rows from
 * DetailsFragment.summaryCardDetails and Common's label and icon maps.
 */
package com.dalsarex.ADAMAClima.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsarex.ADAMAClima.Interface.SetImage;
import com.dalsarex.ADAMAClima.MainActivity;
import com.dalsarex.ADAMAClima.R;
import com.dalsarex.ADAMAClima.common.Common;
import com.dalsarex.ADAMAClima.fragments.DetailsFragment;
import com.dalsarex.ADAMAClima.helper.DetailsRow;
import com.dalsarex.ADAMAClima.helper.LineChartView;
import com.dalsarex.ADAMAClima.model.RecyclerViewClickListener;
import com.dalsarex.ADAMAClima.model.SummaryData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Weather screen's list: the summary card first (the null row 0), then a card per sensor with
 * its series in the resolution chosen for that card.
 */
public class SensorRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SUMMARY = 0, SENSOR = 1;
    /**
     * This text is an entry of Common.CustomDefaultList, so a nameless summary entry still finds
     * an icon and a short label.
     */
    private static final String LAST_READING = "Last Data reading";
    /** The resolutions in the order of the card's buttons; a card without a saved one shows hourly. */
    public static final List<String> RESOLUTIONS = Arrays.asList("daily", "hourly", "raw");
    private final Context context;
    private final ArrayList<DetailsRow> details;
    private final RecyclerViewClickListener listener;

    public SensorRecyclerViewAdapter(Context context, ArrayList<DetailsRow> details, RecyclerViewClickListener listener) {
        this.context = context;
        // The caller's list is stored as it is, and onItemMove reorders it in place.
        this.details = details;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? SUMMARY : SENSOR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return viewType == SUMMARY ? new SummaryHolder(inflater.inflate(R.layout.summary_card, parent, false))
                : new SensorHolder(inflater.inflate(R.layout.sensor_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The sensor card gets position - 1 as its index into the resolution list, because the
        // summary card holds position 0.
        if (holder instanceof SummaryHolder) {
            ((SummaryHolder) holder).bind();
        } else {
            ((SensorHolder) holder).bind(details.get(position), position - 1);
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * Moves the dragged card's group code to the place of the target card's group in
     * MainActivity.sensorSequence, the order a load builds the cards in, then puts the cards and
     * their resolutions in that order. The summary card stays first; a card stays in its group.
     */
    public boolean onItemMove(int from, int to) {
        // A move that touches the summary card or stays within one group returns false and changes
        // nothing.
        if (from == 0 || to == 0 || details.get(from).getGroupCode().equals(details.get(to).getGroupCode())) {
            return false;
        }
        ArrayList<String> sequence = MainActivity.sensorSequence;
        // The target's index is read before the remove. Moving 9 onto 8 in [1,8,9] gives [1,9,8];
        // moving 1 onto 9 gives [8,9,1]. The target's group must be in the sequence, or at is -1
        // and add throws IndexOutOfBoundsException.
        int at = sequence.indexOf(details.get(to).getGroupCode());
        sequence.remove(details.get(from).getGroupCode());
        sequence.add(at, details.get(from).getGroupCode());
        // Pads the list to one resolution per sensor card, so the remove at next - 1 below always
        // finds an entry.
        keepResolutions(details.size() - 1);
        // Selection sort: each pass picks the card from place to the end whose group comes
        // earliest in the sequence and moves it to place. The strict < keeps cards of one group in
        // their current order, and a group missing from the sequence has index -1, so it sorts
        // first.
        for (int place = 1; place < details.size(); place++) {
            int next = place;
            for (int card = place + 1; card < details.size(); card++) {
                if (sequence.indexOf(details.get(card).getGroupCode()) < sequence.indexOf(details.get(next).getGroupCode())) {
                    next = card;
                }
            }
            details.add(place, details.remove(next));
            // The resolution list runs one index behind details, so moving its entry keeps each
            // card's resolution with the card.
            Common.SensorDataResolution.add(place - 1, Common.SensorDataResolution.remove(next - 1));
            // Each remove and add is reported as a single move, so the RecyclerView stays in step
            // with details.
            notifyItemMoved(next, place);
        }
        return true;
    }

    /** Gives the first cards without a saved resolution the hourly one, which they show. */
    private static void keepResolutions(int cards) {
        // The list only grows, and entries already saved are kept. With one saved entry and cards
        // = 3, two "hourly" entries are added.
        while (Common.SensorDataResolution.size() < cards) {
            Common.SensorDataResolution.add("hourly");
        }
    }

    static String resolutionOf(int card) {
        ArrayList<String> saved = Common.SensorDataResolution;
        // Falls back to "hourly" for a null list, an index past the end, or a saved value not in
        // RESOLUTIONS.
        return saved != null && card < saved.size() && RESOLUTIONS.contains(saved.get(card)) ? saved.get(card) : "hourly";
    }

    /**
     * Scans from the end for the latest usable value, skipping null, "", "null" and "NaN". ["3",
     * "NaN", ""] gives "3"; a null list, or one with no usable value, gives "-".
     */
    private static String lastValue(List<String> values) {
        for (int i = values == null ? -1 : values.size() - 1; i >= 0; i--) {
            String value = values.get(i);
            if (value != null && !value.isEmpty() && !value.equals("null") && !value.equals("NaN")) {
                return value;
            }
        }
        return "-";
    }

    class SummaryHolder extends RecyclerView.ViewHolder implements SetImage {
        private final LinearLayout entries;

        SummaryHolder(View view) {
            super(view);
            entries = view.findViewById(R.id.summary_entries);
        }

        void bind() {
            // Passes this holder to DetailsFragment as its SetImage before the rows are built.
            DetailsFragment.getInterface(this);
            // A recycled holder is bound again, so the old rows are removed first to avoid
            // duplicates.
            entries.removeAllViews();
            for (SummaryData data : DetailsFragment.summaryCardDetails) {
                // An entry with a null name is shown as the last reading.
                String name = data.getName() == null ? LAST_READING : data.getName();
                // A translated name wins. Otherwise the English short label from Common is used,
                // which is null for a name outside CustomDefaultList.
                String label = data.getTranslatedName() != null ? data.getTranslatedName()
                        : Common.Summary_Custom_List_Long_Short.get(name);
                View row = LayoutInflater.from(context).inflate(R.layout.summary_entry, entries, false);
                ((ImageView) row.findViewById(R.id.summary_icon)).setImageResource(
                        data.getIcon() != 0 ? data.getIcon() : Common.Summary_Custom_List.get(name));
                ((TextView) row.findViewById(R.id.summary_text)).setText(label + ": " + data.getValue().trim()
                        + (data.getUnits() == null ? "" : " " + data.getUnits()));
                entries.addView(row);
            }
            // Runs after the rows exist, because setImage also colours each row's text.
            setImage();
        }

        /** The light background, or the "2" one in the night mode. */
        @Override
        public void setImage() {
            // Night mode is read from the night bits of the current configuration's uiMode.
            boolean night = (itemView.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            itemView.setBackground(night ? DetailsFragment.sumarryCardBackround2 : DetailsFragment.sumarryCardBackround);
            // Each child was inflated from summary_entry in bind, so each one has a summary_text
            // view.
            for (int i = 0; i < entries.getChildCount(); i++) {
                ((TextView) entries.getChildAt(i).findViewById(R.id.summary_text)).setTextColor(night ? Color.WHITE : Color.BLACK);
            }
        }
    }

    class SensorHolder extends RecyclerView.ViewHolder {
        final TextView title, value, minMax;
        final ImageView icon;
        final LineChartView chart;
        final Button[] buttons;

        SensorHolder(View view) {
            super(view);
            title = view.findViewById(R.id.sensor_title);
            value = view.findViewById(R.id.sensor_value);
            minMax = view.findViewById(R.id.sensor_min_max);
            icon = view.findViewById(R.id.sensor_icon);
            chart = view.findViewById(R.id.sensor_chart);
            buttons = new Button[]{view.findViewById(R.id.btn_daily), view.findViewById(R.id.btn_hourly), view.findViewById(R.id.btn_raw)};
            // The click reports the holder's position at click time, which can differ from the one
            // it was bound at after moves.
            view.setOnClickListener(v -> listener.onClick(v, getAdapterPosition()));
        }

        void bind(DetailsRow row, int card) {
            // resolutionOf only returns values from RESOLUTIONS, so r is 0, 1 or 2, and the
            // choices below mean daily, hourly or else raw.
            String resolution = resolutionOf(card);
            int r = RESOLUTIONS.indexOf(resolution);
            List<String> values = r == 0 ? row.getDailyData() : r == 1 ? row.getHourlyData() : row.getRawData();
            List<String> labels = r == 0 ? row.getDailyLable() : r == 1 ? row.getHourlyLable() : row.getRawlableArray();
            List<String> mins = r == 0 ? row.getSensorDailyMin() : r == 1 ? row.getSensorHorlyMin() : row.getSensorrawMin();
            List<String> maxs = r == 0 ? row.getSensorDailyMax() : r == 1 ? row.getSensorHorlyMax() : row.getSensorRawMax();
            title.setText(row.getTitle());
            icon.setImageResource(row.getIcon());
            value.setText(lastValue(values) + " " + row.getUnit());
            // The min/max line is hidden when this resolution has no min list, but its text is
            // still set from lastValue, which gives "-" for null.
            minMax.setVisibility(mins == null ? View.GONE : View.VISIBLE);
            minMax.setText(context.getString(R.string.min_max, lastValue(mins), lastValue(maxs)));
            // The chart's edge labels are the first and last label, and an empty label list gives
            // "" for both. The label list itself must not be null.
            chart.setLines(Collections.singletonList(values), labels.isEmpty() ? "" : labels.get(0),
                    labels.isEmpty() ? "" : labels.get(labels.size() - 1));
            for (int i = 0; i < buttons.length; i++) {
                // Each listener captures the resolution of its own button.
                String chosen = RESOLUTIONS.get(i);
                buttons[i].setSelected(i == r);
                buttons[i].setOnClickListener(v -> {
                    // Uses the position at click time, so a card moved since binding writes its
                    // current slot.
                    int at = getAdapterPosition() - 1;
                    // Pads the list to at + 1 entries so the set at index at does not throw.
                    keepResolutions(at + 1);
                    Common.SensorDataResolution.set(at, chosen);
                    // Rebinds only this card, which then reads the new resolution through
                    // resolutionOf.
                    notifyItemChanged(at + 1);
                });
            }
        }
    }
}
