/*
 * Holds one final GroupFragment3 reference so it can be passed around; it has no behavior.
 */
package app.callback2;

import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * 持有 GroupFragment3 的引用
 */
public final class FragmentHolder {

    public final GroupFragment3 fragment;

    public FragmentHolder(GroupFragment3 fragment) {
        this.fragment = fragment;
    }
}
