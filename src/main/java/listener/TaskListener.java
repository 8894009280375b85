package listener;

/**
 * Told when a task another screen runs (the web activation) starts and when it has finished.
 */
public interface TaskListener {
    void onStart();

    void onFinish();
}
