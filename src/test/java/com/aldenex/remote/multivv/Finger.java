/*
 * Drives a view the way a touch would in a Robolectric test. reach runs every check (shown, sized,
 * middle inside its window and below the status-bar strip, not covered by another clickable view,
 * no window over its own) and either returns the view or fails the test; tap, hold, tapItem and
 * touch call it before acting. After each action the main looper is idled, so posted work such as
 * listeners, started screens and dialogs has run before the test looks again. windowOver, level
 * and owner tie each window in the WindowManagerGlobal list to the activity behind its context,
 * while topAt and holds decide whether another clickable view lies over the target.
 */
package com.aldenex.remote.multivv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.shadows.ShadowLooper;

/**
 * Taps as a finger does. A finger finds only a view that is shown, has a width and a height, and
 * whose middle lies inside its window and below the status-bar strip at the top of the screen
 * (the screens draw under a translucent status bar), with no other clickable view over it and no
 * dialog or popup window shown over its window (it waits up to 10 s for one to go, as a user waits
 * for a loading window); anything else fails the test. Only then is the view clicked (or held, or
 * touched, for the controls that act on touch events), and only where a touch would act: a tap on
 * an enabled, clickable view, a long press on a long-clickable one.
 */
public final class Finger {

    private Finger() {
    }

    /** A tap: the view is clicked. */
    public static void tap(View view) {
        // The message is built first, so reach runs before the enabled and clickable test and an
        // unreachable view fails with its own reason.
        assertTrue(name(reach(view)) + " is disabled or not clickable", view.isEnabled() && view.isClickable());
        // performClick calls the click listener directly rather than dispatching touch events.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A long press: the view is long-clicked. */
    public static void hold(View view) {
        assertTrue(name(reach(view)) + " is disabled or not long-clickable", view.isEnabled() && view.isLongClickable());
        view.performLongClick();
        ShadowLooper.idleMainLooper();
    }

    /** A tap on the list's row at the position: the list's item click. */
    public static void tapItem(android.widget.AdapterView<?> list, int position) {
        // An AdapterView's children are only its visible rows, so the adapter position is shifted
        // by the first visible one: position 7 with row 5 first visible is child 2. A row scrolled
        // out of view gives null, which reach fails as no view to tap.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        reach(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** A touch event (ACTION_DOWN, ACTION_UP, ...) at the view's middle, for touch-driven controls. */
    public static void touch(View view, int action) {
        reach(view);
        // Coordinates are in the view's own frame, with down time and event time the same and no
        // meta keys: a 200x80 view gets the event at 100,40.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched and is not touched again.
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    /** The view, once a finger can reach it. */
    public static View reach(View view) {
        assertNotNull("no view to tap", view);
        String name = name(view);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        // the middle in the same frame as the visible part (a dialog's root may not sit at its window's
        // origin); the offset is moved by the view's own scroll, which moves its content, not the view
        Point at = new Point();
        Rect shown = new Rect();
        // shown gets the visible part and at gets the offset of the view's frame in the same
        // coordinates; the call returns false when nothing of the view is visible.
        boolean visible = view.getGlobalVisibleRect(shown, at);
        // With at = 0,100, no scroll and a 200x80 view, the middle is 100,140, and that point must
        // lie inside shown.
        int x = at.x + view.getScrollX() + view.getWidth() / 2;
        int y = at.y + view.getScrollY() + view.getHeight() / 2;
        View window = view.getRootView();
        assertTrue(name + " lies outside its window: middle at " + x + "," + y + " in " + window.getWidth() + "x" + window.getHeight(),
                visible && shown.contains(x, y));
        int[] screen = new int[2];
        // Screen coordinates are needed here because both the status-bar strip and topAt measure
        // from the screen's origin.
        view.getLocationOnScreen(screen);
        int strip = statusBarHeight(view);
        // With a 63 px strip, a 40 px tall view at screen y=40 has its middle at 60, which is
        // below 63, so the check fails.
        assertTrue(name + " lies in the status-bar strip: middle at y=" + (screen[1] + view.getHeight() / 2) + " < " + strip,
                screen[1] + view.getHeight() / 2 >= strip);
        View top = topAt(window, screen[0] + view.getWidth() / 2, screen[1] + view.getHeight() / 2);
        // Only a clickable view outside the target's own ancestor and descendant chain counts as
        // covering, so a clickable child inside a button or a clickable parent row does not fail
        // the tap.
        assertTrue(name + " is covered by " + top, top == null || holds(top, view) || holds(view, top));
        View over = windowOver(window);
        // Checks again about every 20 ms, idling the looper each time so a loading dialog can
        // dismiss itself; after 10 s of wall time the window still over is reported below.
        for (long end = System.currentTimeMillis() + 10000; over != null && System.currentTimeMillis() < end; over = windowOver(window)) {
            ShadowLooper.idleMainLooper(); // a user waits for a loading window to go; one that asks stays
            LockSupport.parkNanos(20_000_000L);
        }
        assertTrue(name + "'s window has a window shown over it: " + over, over == null);
        return view;
    }

    private static String name(View view) {
        // Uses the resource entry name when the view has an id, or the class's simple name when it
        // has none.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
    }

    /**
     * A dialog or popup window shown (and touchable) after the window, of the same screen or of one
     * opened later: it takes the touch. One of a screen under it, or of a finished screen, does not.
     */
    private static View windowOver(View window) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        int level = level(windows, window);
        // Starts after the given window; if that window is missing from the list, indexOf gives
        // -1, i starts at 0, the i > 0 test stops the loop at once and null is returned.
        for (int i = windows.indexOf(window) + 1; i > 0 && i < windows.size(); i++) {
            View root = windows.get(i);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            Activity owner = owner(root);
            if (root.isShown() && params.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    && (params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                    && (owner == null || !owner.isFinishing() && !owner.isDestroyed()) && level(windows, root) >= level) {
                return root;
            }
        }
        return null;
    }

    /** Where the screen that owns the window lies among the windows. */
    private static int level(List<View> windows, View root) {
        Activity owner = owner(root);
        // An activity's window is placed by the index of its decor view, so a dialog and its
        // activity share a level; a window with no activity is placed by its own index.
        return owner == null ? windows.indexOf(root) : windows.indexOf(owner.getWindow().peekDecorView());
    }

    private static Activity owner(View root) {
        // The content view's context is checked first, and the ContextWrapper chain is unwrapped
        // until an Activity appears; a context that wraps none yields null.
        View content = root.findViewById(android.R.id.content);
        for (Context c = (content != null ? content : root).getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
        }
        return null;
    }

    /** The view that a touch at the screen point reaches first: the last drawn clickable one there. */
    private static View topAt(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Bounds are half-open: a point at x = left + width is outside, matching how a touch is
        // hit-tested.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, because a later child is drawn over an
            // earlier one.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View top = topAt(((ViewGroup) view).getChildAt(i), x, y);
                if (top != null) return top;
            }
        }
        // A view that is neither clickable nor long-clickable and has no clickable child under the
        // point returns null, so the search goes on to the siblings drawn below it.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean holds(View outer, View inner) {
        // Walks up the parent chain, stopping once a parent is not a View (the root's parent), so
        // a view counts as holding itself.
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) return true;
        }
        return false;
    }

    private static int statusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When no such resource exists the strip is 0, so every middle at or below the top of the
        // screen passes.
        return id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
    }
}
