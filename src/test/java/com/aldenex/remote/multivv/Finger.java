package com.aldenex.remote.multivv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowLooper;

/**
 * Taps as a finger does. A finger finds only a view that is shown, has a width and a height, and
 * whose middle lies inside its window and below the status-bar strip at the top of the screen
 * (the screens draw under a translucent status bar), with no other clickable view over it; anything
 * else fails the test. Only then is the view clicked (or held, or touched, for the controls that
 * act on touch events).
 */
public final class Finger {

    private Finger() {
    }

    /** A tap: the view is clicked. */
    public static void tap(View view) {
        reach(view).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A long press: the view is long-clicked. */
    public static void hold(View view) {
        reach(view).performLongClick();
        ShadowLooper.idleMainLooper();
    }

    /** A tap on the list's row at the position: the list's item click. */
    public static void tapItem(android.widget.AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        reach(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** A touch event (ACTION_DOWN, ACTION_UP, ...) at the view's middle, for touch-driven controls. */
    public static void touch(View view, int action) {
        reach(view);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    /** The view, once a finger can reach it. */
    public static View reach(View view) {
        assertNotNull("no view to tap", view);
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        // the middle in the same frame as the visible part (a dialog's root may not sit at its window's origin)
        Point at = new Point();
        Rect shown = new Rect();
        boolean visible = view.getGlobalVisibleRect(shown, at);
        int x = at.x + view.getWidth() / 2;
        int y = at.y + view.getHeight() / 2;
        View window = view.getRootView();
        assertTrue(name + " lies outside its window: middle at " + x + "," + y + " in " + window.getWidth() + "x" + window.getHeight(),
                visible && shown.contains(x, y));
        int[] screen = new int[2];
        view.getLocationOnScreen(screen);
        int strip = statusBarHeight(view);
        assertTrue(name + " lies in the status-bar strip: middle at y=" + (screen[1] + view.getHeight() / 2) + " < " + strip,
                screen[1] + view.getHeight() / 2 >= strip);
        View top = topAt(window, screen[0] + view.getWidth() / 2, screen[1] + view.getHeight() / 2);
        assertTrue(name + " is covered by " + top, top == null || holds(top, view) || holds(view, top));
        return view;
    }

    /** The view that a touch at the screen point reaches first: the last drawn clickable one there. */
    private static View topAt(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View top = topAt(((ViewGroup) view).getChildAt(i), x, y);
                if (top != null) return top;
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean holds(View outer, View inner) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) return true;
        }
        return false;
    }

    private static int statusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
    }
}
