package com.app.utility;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Maps a screen position to the fragment shown for it in a container.
 */
public abstract class FragmentStateSaver {

    protected final ViewGroup container;
    protected final FragmentManager fragmentManager;

    public FragmentStateSaver(ViewGroup container, FragmentManager fragmentManager) {
        this.container = container;
        this.fragmentManager = fragmentManager;
    }

    /** The fragment for a position, or null for an unknown position. */
    public abstract Fragment getItem(int position);
}
