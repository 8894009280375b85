package callback;

import java.util.ArrayList;

import listener.TaskListener;

/**
 * The listeners waiting for the web activation to end (the silent login page retries then).
 */
public final class TaskNotifier {
    public final ArrayList<TaskListener> listeners = new ArrayList<>();

    public static final class Holder {
        public static final TaskNotifier INSTANCE = new TaskNotifier();
    }
}
