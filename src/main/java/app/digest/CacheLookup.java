/*
 * Contract for a disk cache keyed by WifiStateListener: put writes an entry through Glide's
 * DiskCache.Writer, and getFile looks up the key's file.
 */
package app.digest;

import app.option.WifiStateListener;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

public interface CacheLookup {
        public abstract void put(WifiStateListener wsl, DiskCache.Writer entry);

        public abstract File getFile(WifiStateListener wsl);
    }
