/*
 * Inflates the u6_fragment_placeholder layout through BaseFragment and binds no views, listeners
 * or data to it.
 */
package com.aldenex.remote.multivv.fragment;

import android.view.View;

import com.ixsavo.baselibrary.base.BaseFragment;
import com.aldenex.remote.multivv.R;

public class PlaceholderFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.u6_fragment_placeholder;
    }

    @Override
    protected void initView(View rootView) {
    }
}
