/* Stand-in for EVSEProcessTask of the Elevoc speech-enhancement SDK (no registry here serves it).
 * Judged the SDK, not project code under a library name: the app calls nothing of it but the
 * obfuscated members f and d(boolean) from net2/NetworkChangeReceiver (itself registered nowhere),
 * no project class has this shape, and the class keeps its SDK name. f is the task, d(boolean)
 * tells it whether the network is up, which it keeps. */
package com.elevoc.se;

public final class EVSEProcessTask {
    public static final EVSEProcessTask f = new EVSEProcessTask();
    public volatile boolean networkConnected;

    public void d(boolean connected) {
        networkConnected = connected;
    }
}
