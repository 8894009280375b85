/*
 * Holds the single TaskRegistry2 instance shared by the download package.
 */
package app.download;

public abstract class DownloadRegistryHolder {
    public static final TaskRegistry2 registry = new TaskRegistry2();
}
