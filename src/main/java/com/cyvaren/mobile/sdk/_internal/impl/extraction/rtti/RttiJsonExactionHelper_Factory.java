package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

/**
 * Constructs a new class instance filled with dependencies according to the dependency graph.
 */
public final class RttiJsonExactionHelper_Factory implements dagger.internal.Factory {
    /**
     * One shared factory instance, though each get() still constructs a new helper.
     */
    private static final RttiJsonExactionHelper_Factory INSTANCE = new RttiJsonExactionHelper_Factory();

    @Override
    public Object get() {
        return newInstance();
    }

    public static RttiJsonExactionHelper_Factory create() {
        return INSTANCE;
    }

    public RttiJsonExactionHelper newInstance() {
        return new RttiJsonExactionHelper();
    }
}
