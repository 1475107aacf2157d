/*
 * Runs tests under Robolectric but keeps the engine and its probe outside each sandbox class
 * loader.
 */
package com.google.oboe.samples.jalraRo;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Loads the native engine once for all sandboxes: its classes stay outside them. */
public class EngineRunner extends RobolectricTestRunner {
    public EngineRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // JNI binds a native library to one class loader, so these classes are loaded by the
        // parent loader. That lets every sandbox share the library loaded once.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(JalraRoEngine.class).doNotAcquireClass(EngineProbe.class).build();
    }
}
