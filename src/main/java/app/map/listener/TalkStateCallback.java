package app.map.listener;

/**
 * Refreshes the shown talk state (registered as the long-press key callback).
 */
public interface TalkStateCallback {
    void refreshTalkState();
}
