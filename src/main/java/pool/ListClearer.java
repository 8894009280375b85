package pool;

import java.util.List;

/**
 * The object must be a List; any other type throws ClassCastException.
 */
public final class ListClearer implements PermissionResultListener {
    @Override
    public final void clear2(Object obj) {
        ((List) obj).clear();
    }
}
