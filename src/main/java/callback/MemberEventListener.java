package callback;

import app.callback2.ChannelRemoveListener;

/**
 * The group page's entry in the channel-removed list (ChannelRemoveListenersHolder); ListenerHub logs each removal
 * for it under the group page's tag.
 */
public final class MemberEventListener implements ChannelRemoveListener {
}
