/*
 * Creates a LinearLayoutManager with the RecyclerView's context and the given orientation,
 * attaches it to that view and returns it for further setup.
 */
package com.ixsavo.baselibrary.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {

    public static LinearLayoutManager createLinearLayoutManager(final RecyclerView recyclerView, final int orientation) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(linearLayoutManager);
        return linearLayoutManager;
    }
}
