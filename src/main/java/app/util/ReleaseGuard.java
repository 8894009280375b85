/*
 * Holds a released flag; ensureNotReleased throws IllegalStateException once the flag is true.
 */
package app.util;

public final class ReleaseGuard {

    //已释放的标志
    public volatile boolean released;

    public ReleaseGuard(int mode) {
        // Either mode leaves the guard unreleased.
        switch (mode) {
            case 1:
                return;
            default:
                released = false;
                return;
        }
    }

    public void ensureNotReleased() {
        if (released) {
            throw new IllegalStateException("Already released");
        }
    }

}
