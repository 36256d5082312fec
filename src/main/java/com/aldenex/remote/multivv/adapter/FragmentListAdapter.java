/*
 * Serves ViewPager2 pages from a list of fragments supplied by the caller: createFragment returns
 * the existing instance at the position instead of building a new one. The item count is the list
 * size, or 0 when the list is null.
 */
package com.aldenex.remote.multivv.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentStateAdapter {

    ArrayList<Fragment> fragments;

    public FragmentListAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle,ArrayList<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        // The list is kept by reference, so changes the caller makes to it change what the pager
        // sees.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        if (fragments != null)
            return fragments.size();
        return 0;
    }
}
