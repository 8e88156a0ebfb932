package threading;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.strings.NativeBridge;

/**
 * Provides access to shared executors.
 */
public final class SharedExecutors {

    /**
     * Created eagerly, so the executors are built when the class loads.
     */
    private static final SharedExecutors INSTANCE = new SharedExecutors();

    private final ExecutorService executorService;

    private final ScheduledExecutorService scheduler;

    private final Executor depthLimitedExecutor;

    private SharedExecutors() {

        // The property is read only once, at class load; later changes are ignored. Without the
        // property a cached pool is used.
        executorService = useSharedPool() ? ThreadPools.newThreadPool() : Executors.newCachedThreadPool();

        // A single thread, so scheduled tasks never run concurrently.
        scheduler = Executors.newSingleThreadScheduledExecutor();

        depthLimitedExecutor = new DepthLimitedExecutor();
    }

    /**
     * Provide a threadpool that is shared between all consumers.
     *
     * @return shared threadpool
     */
    public static ExecutorService getExecutor() {
        return INSTANCE.executorService;
    }

    /**
     * Provides an Executor to run jobs without switching threads, instead executing on whatever
     * thread called the execute method.  Note, this Executor will automatically switch to another
     * thread if the call stack is too deep...to avoid StackOverflow exceptions.
     *
     * @return an executor
     */
    public static Executor getDirectExecutor() {
        return INSTANCE.depthLimitedExecutor;
    }

    /**
     * Reads the system property that decides whether the configured thread pool is used
     *
     * @return boolean to use pool
     */
    private static boolean useSharedPool() {
        String property = System.getProperty(NativeBridge.decode(6429));

        if (property == null) {
            return false;
        }

        // The match is a case-insensitive substring check.
        return property.toLowerCase(Locale.US).contains(NativeBridge.decode(6430));
    }

    /**
     * Provide a scheduler
     * @return the shared scheduler
     */
    public static ScheduledExecutorService getScheduledExecutor() {
        return INSTANCE.scheduler;
    }

    /**
     * An Executor that's depth limited for running tasks on the current thread when feasible and
     * punt to a background thread if the stack is getting too deep.
     */
    private static class DepthLimitedExecutor implements Executor {

        /**
         * Nested execute calls on one thread run inline up to 15 levels; the 16th and deeper are
         * handed to the shared executor, which returns at once.
         */
        private static final int MAX_DEPTH = 15;

        private ThreadLocal<Integer> depth = new ThreadLocal<Integer>();

        private int incrementDepth() {
            Integer value = depth.get();
            if (value == null) {
                value = 0;
            }
            depth.set(++value);
            return value;
        }

        /**
         * The entry is removed at zero so idle threads keep no thread-local value.
         */
        private int decrementDepth() {
            Integer value = depth.get();
            if (value == null) {
                value = 0;
            }
            --value;
            if (value == 0) {
                depth.remove();
            } else {
                depth.set(value);
            }
            return value;
        }


        @Override
        public void execute(Runnable command) {

            // The depth is raised before the check and lowered in finally, so a throwing command
            // still unwinds the count.
            int currentDepth = incrementDepth();
            try {

                if (currentDepth <= MAX_DEPTH) {
                    command.run();
                } else {
                    SharedExecutors.getExecutor().execute(command);
                }

            } finally {
                decrementDepth();
            }
        }
    }
}
