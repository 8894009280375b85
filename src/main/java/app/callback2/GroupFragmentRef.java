/*
 * Holds one final reference to a group fragment, set by the constructor.
 */
package app.callback2;

import com.zenlelio.ham.fragment.GroupFragment3;

public final class GroupFragmentRef {
    public final GroupFragment3 fragment;

    public GroupFragmentRef(GroupFragment3 fragment) {
        this.fragment = fragment;
    }
}
