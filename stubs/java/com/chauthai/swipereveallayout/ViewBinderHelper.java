// Stand-in for ViewBinderHelper (com.chauthai.swipereveallayout, served by no registry): keeps the
// open or closed state of each SwipeRevealLayout by an id, so a recycled row shows the state of the
// item it is bound to. Only what the app uses is here.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {

    private final Map<String, Boolean> openStates = new HashMap<>();

    /** Shows the layout in the state last kept for this id (closed when none) and follows it. */
    public void bind(SwipeRevealLayout swipeLayout, String id) {
        swipeLayout.binder = this;
        swipeLayout.boundId = id;
        Boolean open = openStates.get(id);
        swipeLayout.restore(open != null && open);
    }

    void onStateChanged(String id, boolean open) {
        openStates.put(id, open);
    }
}
