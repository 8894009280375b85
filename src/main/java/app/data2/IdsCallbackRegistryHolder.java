package app.data2;

import app.callback.IdsReceiverRegistry;

/**
 * One shared IdsReceiverRegistry built with 1, created on first class access.
 */
public abstract class IdsCallbackRegistryHolder {
    public static final IdsReceiverRegistry holder = new IdsReceiverRegistry(1);
}
