/*
 * Pairs a MessageDigest with a ReleaseGuard so instances can live in a pool, and getPoolState
 * hands the guard to that pool.
 */
package app.digest;

import pool.Poolable;
import app.util.ReleaseGuard;

import java.security.MessageDigest;

public final class DigestHolder implements Poolable {
    public final ReleaseGuard pool = new ReleaseGuard(1);
    public final MessageDigest digest;

    public DigestHolder(MessageDigest digest) {
        this.digest = digest;
    }

    @Override
    public final ReleaseGuard getPoolState() {
        return pool;
    }
}
