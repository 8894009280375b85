/*
 * Immutable pair of a fragment and an int index; both fields are set once by the constructor.
 */
package app.callback2;

import androidx.fragment.app.Fragment;

public final class FragmentIndexPair {

    public final int index;
    public final Fragment fragment;
    public FragmentIndexPair(Fragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }
}
