package manager;

import java.util.ArrayList;

/**
 * The shared list of stage screens (listener.StageListener).
 */
public final class StageListeners {
    public static final StageListeners instance = new StageListeners();
    public final ArrayList listeners = new ArrayList();
}
