/*
 * Wraps a project file locator so that each of its eight lookups (project path, library checks,
 * library files, folders and paths, stored files and temp files) runs inside a CallTracer action
 * under a label of its own and returns the delegate's answer unchanged. Every method has the same
 * shape: capture the final parameters, call the same-named delegate method inside run, and return
 * what trace gives back.
 */
package com.cyvaren.mobile.sdk.proxy;

import java.io.File;

import com.cyvaren.mobile.sdk.files.ProjectFileLocator;
import com.cyvaren.mobile.sdk.inject.Delegate;

public class StorageProxy implements ProjectFileLocator {

    /**
     * This is the only state; the proxy keeps no results of its own between calls.
     */
    private final ProjectFileLocator delegate;

    public StorageProxy(@Delegate ProjectFileLocator delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getProjectPath(final String projectName) {
        return new CallTracer<String>().trace(pssssqh.n_2.a(4260), new CallTracer.Action<String>() {
            @Override
            public String run() {
                return delegate.getProjectPath(projectName);
            }
        });
    }

    @Override
    public boolean hasLibrary(final String projectName, final String libName) {
        // The tracer is typed Boolean because Action works with objects. The delegate's boolean is
        // boxed in run and unboxed on return, so a null from trace would throw
        // NullPointerException.
        return new CallTracer<Boolean>().trace(pssssqh.n_2.a(4261), new CallTracer.Action<Boolean>() {
            @Override
            public Boolean run() {
                return delegate.hasLibrary(projectName, libName);
            }
        });
    }

    @Override
    public File getLibraryFile(final String projectName, final String libName) {
        return new CallTracer<File>().trace(pssssqh.n_2.a(4262), new CallTracer.Action<File>() {
            @Override
            public File run() {
                return delegate.getLibraryFile(projectName, libName);
            }
        });
    }

    @Override
    public File getLibraryFolder(final String projectName, final String libName) {
        return new CallTracer<File>().trace(pssssqh.n_2.a(4263), new CallTracer.Action<File>() {
            @Override
            public File run() {
                return delegate.getLibraryFolder(projectName, libName);
            }
        });
    }

    @Override
    public File getStoredFile(final String projectName, final String storedFileName) {
        // Stored files are looked up by project and file name rather than by library name.
        return new CallTracer<File>().trace(pssssqh.n_2.a(4264), new CallTracer.Action<File>() {
            @Override
            public File run() {
                return delegate.getStoredFile(projectName, storedFileName);
            }
        });
    }

    @Override
    public String getLibraryFilePath(final String projectName, final String libName) {
        return new CallTracer<String>().trace(pssssqh.n_2.a(4265), new CallTracer.Action<String>() {
            @Override
            public String run() {
                return delegate.getLibraryFilePath(projectName, libName);
            }
        });
    }

    @Override
    public String getLibraryFolderPath(final String projectName, final String libName) {
        return new CallTracer<String>().trace(pssssqh.n_2.a(4266), new CallTracer.Action<String>() {
            @Override
            public String run() {
                return delegate.getLibraryFolderPath(projectName, libName);
            }
        });
    }

    @Override
    public File getLibraryTempFile(final String projectName, final String libName) {
        // As with the other library lookups, the temp file call passes the project and library
        // names through unchanged.
        return new CallTracer<File>().trace(pssssqh.n_2.a(4267), new CallTracer.Action<File>() {
            @Override
            public File run() {
                return delegate.getLibraryTempFile(projectName, libName);
            }
        });
    }
}
