package com.zenlelio.ham;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/** Robolectric's set-up (found through META-INF/services), but classes under kotlin. are loaded in the sandbox too:
 * the app keeps code of its own there (kotlin.collections.FrequencyStore) that must see the sandbox's Android classes. */
public class HamConfigurer extends AndroidConfigurer {
    public HamConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.packagesToNotAcquire.remove("kotlin.");
    }
}
