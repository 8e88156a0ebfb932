/*
 * Wraps a module file locator so that both of its lookups, for a module's file and for its folder,
 * run inside CallTracer actions, each under its own trace label, and return the delegate's File
 * unchanged.
 */
package com.cyvaren.mobile.sdk.proxy;

import java.io.File;

import com.cyvaren.mobile.sdk.files.ModuleFileLocator;
import com.cyvaren.mobile.sdk.inject.Delegate;

public class FileProxy implements ModuleFileLocator {
    private final ModuleFileLocator delegate;

    public FileProxy(@Delegate ModuleFileLocator delegate) {
        this.delegate = delegate;
    }

    @Override
    public File getModuleFile(final String aModuleName) {
        return new CallTracer<File>().trace(pssssqh.n_2.a(4047), new CallTracer.Action<File>() {
            @Override
            public File run() {
                // The module name comes from the final parameter, and the delegate decides what is
                // returned for a name it does not know.
                return delegate.getModuleFile(aModuleName);
            }
        });
    }

    @Override
    public File getModuleFolder(final String aModuleName) {
        return new CallTracer<File>().trace(pssssqh.n_2.a(4048), new CallTracer.Action<File>() {
            @Override
            public File run() {
                return delegate.getModuleFolder(aModuleName);
            }
        });
    }
}
