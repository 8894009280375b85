package manager;

import java.util.ArrayList;

/**
 * The shared list of group update listeners; a listener is kept once.
 */
public final class GroupEvents {
    public static final GroupEvents instance = new GroupEvents();
    public final ArrayList listeners = new ArrayList();

    public final void register(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void unregister(Object listener) {
        listeners.remove(listener);
    }
}
