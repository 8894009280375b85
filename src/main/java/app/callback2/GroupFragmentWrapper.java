/*
 * Keeps a single group fragment reference in a final field assigned at construction.
 */
package app.callback2;

import com.zenlelio.ham.fragment.GroupFragment3;

public final class GroupFragmentWrapper {
    public final GroupFragment3 fragment;

    public GroupFragmentWrapper(GroupFragment3 fragment) {
        this.fragment = fragment;
    }
}
