package threading;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pools specific to android.
 */
public final class ThreadPools {

    private static final ThreadPools INSTANCE = new ThreadPools();

    /** The number of cores */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /** Sets the amount of threads to use to be #cpus + 1 */
    public static final int CORE_POOL_SIZE = cpuCount + 1;

    /** Sets the max amount of threads to use to be double the core + 1 */
    public static final int MAX_POOL_SIZE = cpuCount * 2 + 1;

    private final Executor mainThreadExecutor = new MainThreadExecutor();

    /**
     * Only the shared instance is created.
     */
    private ThreadPools() {
    }


    /**
     * Provides an Executor that executes jobs on the main thread (UI thread)
     * @return Executor that runs on main UI thread
     */
    public static Executor getMainThreadExecutor() {
        return INSTANCE.mainThreadExecutor;
    }

    private static class MainThreadExecutor implements Executor {

        @Override
        public void execute(Runnable command) {
            // Posts to the main looper, so the command runs later even when called from the main
            // thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(command);
        }
    }

    /**
     * Sets the core thread timeout for the given executor
     *
     * @param executor The executor
     * @param value True if core threads are allowed to time out, else false
     */
    @SuppressLint("NewApi")
    public static void allowCoreTimeout(ThreadPoolExecutor executor, boolean value)
    {
        // allowCoreThreadTimeOut exists from API 9 on; before that, core threads never time out.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            executor.allowCoreThreadTimeOut(value);
        }
    }

    /**
     * Create a new threadpool.
     * @return pool with proper configuration
     */
    public static ExecutorService newThreadPool() {
        // With an unbounded LinkedBlockingQueue, threads beyond the core size are never created,
        // because extras start only when the queue is full.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Idle threads, core ones included, end after 1 second.
        ThreadPools.allowCoreTimeout(pool, true);
        return pool;
    }
}
