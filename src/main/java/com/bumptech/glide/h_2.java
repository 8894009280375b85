package com.bumptech.glide;

import java.util.HashMap;

/**
 * Builder of the Glide experiments (Glide's GlideExperiments.Builder role): a maps each experiment
 * class to its experiment. i_2 kind 0 keeps an unmodifiable copy of it.
 */
public final class h_2 {
    public final HashMap a = new HashMap();
}
