package com.zenlelio.ham;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric's runner with kotlin. loaded in the sandbox (as HamConfigurer now does for every runner): the app keeps code of its
 * own there (kotlin.collections.m) that must see the sandbox's Android classes, not the plain jar's. */
public class HamTestRunner extends RobolectricTestRunner {
    public HamTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        builder.packagesToNotAcquire.remove("kotlin.");
        return builder.build();
    }
}
