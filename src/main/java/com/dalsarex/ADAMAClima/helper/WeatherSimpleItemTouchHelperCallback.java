/*
 * Lets the user drag sensor cards up and down and passes each step of a drag to the adapter, which
 * moves the item. The card at position 0 gets no drag flags, and no swipe direction is enabled, so
 * onSwiped never has work to do.
 */
package com.dalsarex.ADAMAClima.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsarex.ADAMAClima.adapter.SensorRecyclerViewAdapter;

/** Drags the Weather screen's sensor cards up and down; the summary card does not move. */
public class WeatherSimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final SensorRecyclerViewAdapter adapter;

    public WeatherSimpleItemTouchHelperCallback(SensorRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Position 0 gets no drag directions, so that card cannot be picked up.
        int drag = viewHolder.getAdapterPosition() == 0 ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // A swipe flag of 0 turns swiping off for every card.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The adapter's boolean tells ItemTouchHelper whether the move took place.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
