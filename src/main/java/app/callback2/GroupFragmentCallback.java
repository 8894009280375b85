/*
 * Implements GroupEventListener without overriding anything; it only keeps the fragment given to
 * its constructor.
 */
package app.callback2;

import app.map.listener.GroupEventListener;

import com.zenlelio.ham.fragment.GroupFragment3;

public final class GroupFragmentCallback implements GroupEventListener {
    public final GroupFragment3 fragment;
    public GroupFragmentCallback(GroupFragment3 fragment) {
        this.fragment = fragment;
    }
}
