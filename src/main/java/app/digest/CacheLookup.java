package app.digest;

import app.option.WifiStateListener;

import com.bumptech.glide.load.engine.f_2;

import java.io.File;

/**
 * Maps a WifiStateListener key to a cached entry and to its file.
 */
public interface CacheLookup {
        public abstract void put(WifiStateListener wsl, f_2 entry);

        public abstract File getFile(WifiStateListener wsl);
    }
