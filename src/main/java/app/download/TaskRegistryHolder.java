/*
 * Exposes one shared TaskRegistry instance through a static final field.
 */
package app.download;

public abstract class TaskRegistryHolder {
    public static final TaskRegistry taskRegistry = new TaskRegistry();
}
