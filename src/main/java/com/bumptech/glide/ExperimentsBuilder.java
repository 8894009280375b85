package com.bumptech.glide;

import java.util.HashMap;

/**
 * Builder of the Glide experiments (Glide's GlideExperiments.Builder role): experiments maps each experiment
 * class to its experiment. ScreenCallback kind 0 keeps an unmodifiable copy of it.
 */
public final class ExperimentsBuilder {
    public final HashMap experiments = new HashMap();
}
