/*
 * Exposes one shared registry built with kind 0, so its callbacks field starts null.
 */
package app.callback;

public abstract class IdsManagerHolder {
    public static final IdsReceiverRegistry instance = new IdsReceiverRegistry(0);
}
