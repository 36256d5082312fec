/*
 * Adds nothing to IndicatorNavigationBar; it only passes the constructor arguments through, which
 * gives the home screen its own view type.
 */
package com.ixsavo.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab bar of the home screen; it works as IndicatorNavigationBar.
 */
public class IndicatorNavigationBarHome extends IndicatorNavigationBar {

    public IndicatorNavigationBarHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
