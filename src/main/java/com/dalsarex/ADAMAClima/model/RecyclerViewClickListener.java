/*
 * Two callbacks, each given the tapped view and its adapter position.
 */
package com.dalsarex.ADAMAClima.model;

import android.view.View;

public interface RecyclerViewClickListener {
    void recyclerViewListClicked(View v, int position);

    void onClick(View v, int position);
}
