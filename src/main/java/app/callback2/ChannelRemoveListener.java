package app.callback2;

/**
 * A listener kept in ChannelPool's list to hear that a channel was removed.
 */
public interface ChannelRemoveListener {
}
