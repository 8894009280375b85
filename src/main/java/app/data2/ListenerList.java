/*
 * Holds a plain, unsynchronized list of listeners and relays events to them. Checked-state changes
 * go to CheckedChangeListener entries, and call start or end goes to entries cast to
 * VoxGroupCallActivity. Each notify uses the list's own iterator, so the list must not change from
 * inside a callback or from another thread during a notify, or the iterator may throw
 * ConcurrentModificationException.
 */
package app.data2;

import android.widget.CompoundButton;

import app.map.listener.CheckedChangeListener;
import listener.VoxGroupListener;

import com.zenlelio.ham.activity.VoxGroupCallActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListenerList {
    public final ArrayList listeners;

    /**
     * All branches build the same empty list; the argument only picks a branch.
     */
    public ListenerList(int i) {
        switch (i) {
            case 1:
                this.listeners = new ArrayList();
                return;
            case 2:
                this.listeners = new ArrayList();
                return;
            case 3:
                this.listeners = new ArrayList();
                return;
            case 4:
                this.listeners = new ArrayList();
                return;
            default:
                this.listeners = new ArrayList();
                return;
        }
    }

    /**
     * Removes only the first entry equal to the argument and then stops; a null argument or no
     * match leaves the list unchanged.
     */
    public final void removeListener(CheckedChangeListener checkedChangeListener) {
        if (checkedChangeListener != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                if (((CheckedChangeListener) it.next()).equals(checkedChangeListener)) {
                    it.remove();
                    return;
                }
            }
        }
    }

    /**
     * Null entries are skipped, and the rest each receive the same button and state in list order.
     */
    public final void notifyCheckedChanged(CompoundButton compoundButton, boolean z) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            CheckedChangeListener checkedChangeListener = (CheckedChangeListener) it.next();
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(compoundButton, z);
            }
        }
    }

    /**
     * true calls onCallStarted and false calls onCallEnded on every non-null entry, and each entry
     * must be a VoxGroupCallActivity.
     */
    public final void notifyCallState(boolean z) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            VoxGroupListener voxGroupListener = (VoxGroupListener) it.next();
            if (voxGroupListener != null) {
                VoxGroupCallActivity voxGroupCallActivity = (VoxGroupCallActivity) voxGroupListener;
                if (z) {
                    voxGroupCallActivity.onCallStarted();
                } else {
                    voxGroupCallActivity.onCallEnded();
                }
            }
        }
    }
}
