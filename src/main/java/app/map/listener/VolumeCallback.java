package app.map.listener;

/**
 * Stops the talk service (registered as the key-up callback; called on session cleanup).
 */
public interface VolumeCallback {
    void stopTalkService();
}
