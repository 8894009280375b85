/*
 * Exposes one shared InfoRegistry instance through a static final field.
 */
package app.download;

public abstract class InfoRegistryHolder {
    public static final InfoRegistry infoRegistry = new InfoRegistry();
}
