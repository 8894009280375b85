package com.zenlelio.ham;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with one change: the sandbox loads the kotlin.* packages itself. The app keeps
 * project classes there (kotlin.collections.m, kotlin.reflect.w_2, ...) that use android.*; left to the
 * JVM's loader, as Robolectric leaves kotlin.*, they would see another android.content.Context.
 */
public class HamTestRunner extends RobolectricTestRunner {

    public HamTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration config = super.createClassLoaderConfig(method);
        try {
            Field packages = InstrumentationConfiguration.class.getDeclaredField("packagesToNotAcquire");
            packages.setAccessible(true);
            Set<Object> kept = new HashSet<>((Set<?>) packages.get(config));
            kept.remove("kotlin.");
            packages.set(config, kept);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return config;
    }
}
