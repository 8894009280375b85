/*
 * Immutable holder of a fragment with an int index, both assigned once at construction.
 */
package app.callback2;

import androidx.fragment.app.Fragment;

public final class FragmentIntPair {

    public final int index;
    public final Fragment fragment;
    public FragmentIntPair(Fragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }
}
