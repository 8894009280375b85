package listener;

/**
 * Told when a group call starts or ends (ListenerList.notifyCallState); VoxGroupCallActivity is
 * the one implementation.
 */
public interface VoxGroupListener {

    void onCallStarted();

    void onCallEnded();
}
