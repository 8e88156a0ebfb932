package com.cyvaren.kmc.kut.utilities.async;

import android.os.Handler;
import android.os.Looper;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.mobile.sdk._internal.Logger;

import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.strings.NativeBridge;

/*
 * Runs tasks on a fixed thread pool and notifies listeners when they complete
 */
public class TaskRunner {
	private static final String TAG = TaskRunner.class.getSimpleName();

	private static final int MAX_THREADS_PER_RUNNER = 50;
	
	/*
	 * Inner class TaskCompletedEvent
	 */
	public class TaskCompletedEvent extends EventObject {
		private static final long serialVersionUID = 1L;
		private long taskId;
		private Object returnValue;
		private ErrorInfo error;

		/**
		 * This class is created by TaskRunner when a task completes.
		 */
		public TaskCompletedEvent(Object source, long taskId, Object returnValue,
				ErrorInfo error) {
			super(source);

            this.taskId = taskId;
			this.error = error;
			this.returnValue = returnValue;
		}

		public final ErrorInfo getTaskError() {
			return this.error;
		}

		public final long getTaskID() {
			return this.taskId;
		}

		public final Object getTaskReturnValue() {
			return this.returnValue;
		}
	}

    public interface TaskCompletedListener {
        void onTaskCompleted(TaskCompletedEvent e);
    }

	private class TaskRecord {
		public TaskRecord(Future<?> future, long id) {
			this.future = future;
			this.id = id;
		}

        // future we use to query state of the task
		public Future<?> future;
        // the identifier of the future
		public long id;
	}

    /*
     * Class TaskWorker This class waits on a submitted task and notifies the
     * registered listeners, using a Handler for those that want the Main UI
     * thread.
     */
	private class TaskWorker implements Runnable {
		/**
		 * Stays success unless future.get() throws.
		 */
		private ErrorInfo error = ErrorInfo.KMC_SUCCESS;

        // handle to task we wrap with this TaskWorker
		private TaskRecord handle = null;
		/**
		 * Bound to the main looper, so posted callbacks run on the UI thread whichever thread
		 * built this worker.
		 */
		private Handler handler = new Handler(Looper.getMainLooper());
		private Object result = null;
		// the ID returned to the caller for this run of the task
		private long taskId;

		/**
		 * @param handle
		 *            - handle for task completed event
		 */
		public TaskWorker(TaskRecord handle) {
			this.handle = handle;
		}

        /*
         * Implement Runnable.Run
         * 
		 * This is what is submitted to the real thread pool executor. Callable
		 * will be wrapped in a Future (the other record field) that will be
		 * executed by this code running on a real java thread. This code calls
		 * the Future and gets the result. When done, the listeners are
		 * notified, those registered for the UI thread through our handler
		 * using the Main UI thread looper
		 */
		@Override
		public void run() {
			try {
				// Blocks this pool thread until the task finishes, which is why the constructor
				// doubles the pool: every task ties up one thread running it and one waiting here.
				this.result = handle.future.get();

            } catch (InterruptedException e) {
                this.error = ErrorInfo.KMC_GN_UNKNOWN_ERROR;
                this.error.setErrCause(e.getMessage());
                e.printStackTrace();
			} catch (ExecutionException e) {
                this.error = ErrorInfo.KMC_GN_UNKNOWN_ERROR;
                this.error.setErrCause(e.getCause().getMessage());
                e.printStackTrace();
            }
            finally {			    
                // All three lookups must run before the removals below, which delete the entries
                // they read.
                Callable<?> task = tasksById.get(handle.id);
                if (task == null) {
                    throw new IllegalThreadStateException(NativeBridge.get(16301));
                }

                CopyOnWriteArrayList<TaskCompletedListener> listeners = listenersByTask.get(task);
                if (listeners == null) {
                    throw new IllegalThreadStateException(NativeBridge.get(16300));
                }

                Long taskId = this.taskId;
                if (taskId == null) {
                    throw new IllegalThreadStateException(NativeBridge.get(16299));
                }

                // Only the ID mappings are dropped; the task's listener list stays, so the same
                // Callable can be submitted again without re-registering.
                tasksById.remove(handle.id);
                idByTask.remove(task);

                notifyListeners(listeners, taskId);
			}
		}

		private void notifyListeners(CopyOnWriteArrayList<TaskCompletedListener> listeners, Long taskId) {
            // Logs the id of the thread doing the notification.
            Logger.log(TAG, NativeBridge.get(16298) + Thread.currentThread().getId());

            for (final TaskCompletedListener l : listeners) {
                // globalListeners is not kept per task, so a listener asked for the UI thread on
                // any task is posted to the main looper for every task it listens to.
                if (globalListeners.contains(l)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onTaskCompleted(new TaskCompletedEvent(this, taskId,
                                    result, error));
                        }
                    });
                } else {
                    // Runs synchronously on this pool thread, so a slow listener keeps the thread
                    // from serving other tasks.
                    l.onTaskCompleted(new TaskCompletedEvent(this, taskId, result, error));
                }
            }
        }
	}

    /**
     * Kept so a pool recreated in submit has the same size as the original.
     */
    private int threadCount = 1;

    // thread  pool that backs this task runner
	private ExecutorService executor = null;

	// a collection of listeners for a specific task
	private Map<Callable<?>, CopyOnWriteArrayList<TaskCompletedListener>> listenersByTask
            = new ConcurrentHashMap<Callable<?>, CopyOnWriteArrayList<TaskCompletedListener>>();

	// listeners that will be notified on the main UI thread
	private CopyOnWriteArrayList<TaskCompletedListener> globalListeners 
            = new CopyOnWriteArrayList<TaskCompletedListener>();

	// tasks map for keeping track of submitted tasks by task id
	private Map<Long, Callable<?>> tasksById
            = new ConcurrentHashMap<Long, Callable<?>>();

	// map tasks we submit to thread pool to the IDs we return to caller
	private Map<Callable<?>, Long> idByTask
            = new ConcurrentHashMap<Callable<?>, Long>();

    // next ID we will return for tasks we use via the API
	private long nextTaskId = UUID.randomUUID().getLeastSignificantBits() >>> 1;

    // next ID we will use for the tasks we submit to thread pool
	private long nextHandleId = UUID.randomUUID().getLeastSignificantBits() >>> 1;

	/**
	 * poolSize must be 1 to 50, giving 2 to 100 threads; for example 4 gives 8.
	 */
	public TaskRunner(int poolSize) {
		super();

		if (poolSize <= 0) {
			throw new IllegalArgumentException(NativeBridge.get(96));
		}
		if (poolSize > MAX_THREADS_PER_RUNNER) {
			throw new IllegalArgumentException(NativeBridge.get(95));
		}
        // each submitted task also occupies a worker thread that waits on its
        // result, so the pool gets twice the requested threads
		this.threadCount = 2 * poolSize;

		// Here we use a fixed thread pool of threadCount threads
		executor = Executors.newFixedThreadPool(threadCount);
	}

	/**
	 * Add a callback for when the given task completes.
	 * 
     * @param taskCompletedListener - event handler that consumes event information
	 * @param taskReference - task reference to trigger callback
	 * @param notifyHostOnUiThread - true if client host notified on main UI thread
	 */
	public final synchronized void addOnTaskCompletedListener(
			TaskCompletedListener taskCompletedListener,
			Callable<?> taskReference, boolean notifyHostOnUiThread) {

		// If new list not created 
		CopyOnWriteArrayList<TaskCompletedListener> listeners = listenersByTask.get(taskReference);
		if (listeners == null) {
			listeners = new CopyOnWriteArrayList<TaskCompletedListener>();
			listenersByTask.put(taskReference, listeners);
		}
		// Adding the same listener twice to one task still notifies it only once.
		listeners.addIfAbsent(taskCompletedListener);

		if (notifyHostOnUiThread){
			globalListeners.addIfAbsent(taskCompletedListener);			
		}
	}

	/**
     * Blocks until all tasks have completed execution after a shut down
     * request, or the timeout occurs, or the current thread is interrupted,
     * whichever happens first.
     * 
     * return If this executor terminated true if this executor terminated and
     *      false if the timeout elapsed before termination
     * 
     * throws InterruptedException - if interrupted while waiting
	 */
	public synchronized boolean awaitTermination(long milliseconds, TimeUnit timeUnit) 
            throws InterruptedException {
      
		// With no executor the runner counts as already terminated.
		return executor != null ? executor.awaitTermination(milliseconds, timeUnit) : true;
	}

	/**
	 * @return True if the task runner is in a terminated state
	 */
	public synchronized boolean isTerminated() {
		return executor == null || executor.isTerminated();
	}

	/**
	 * Remove a listener from call back when tasks complete.
	 */
	public final synchronized void removeOnTaskCompletedListener(
			TaskCompletedListener taskCompletedListener,
			Callable<?> taskReference) {

	    // get the listener given a task
		List<TaskCompletedListener> listeners = listenersByTask.get(taskReference);

		// remove the listener from task
		if (listeners != null) {
			listeners.remove(taskCompletedListener);

			if (listeners.isEmpty()) {
				// An emptied list is removed, so submit rejects this task until a listener is
				// added again.
				listenersByTask.remove(taskReference);
			}
		}

		// remove the listener from the UI thread listeners once no other task holds it
		boolean heldElsewhere = false;
		for (List<TaskCompletedListener> others : listenersByTask.values()) {
			heldElsewhere |= others.contains(taskCompletedListener);
		}
		if (!heldElsewhere) {
			globalListeners.remove(taskCompletedListener);
		}
	}
	
	/**
	 * This method tells the executor that it is no longer accepting new tasks.
	 * It does not wait for previously submitted tasks to complete execution. 
	 */
	public synchronized void shutdown() {
		if (executor != null) {
			executor.shutdown();
		}
	}

	/**
	 * This method attempts to cancel all actively executing tasks; halts the
	 * processing of waiting tasks; and returns a list of the tasks that were
	 * awaiting execution.
	 * 
	 * 
	 * @return a list of tasks that never commenced execution
	 */
	public synchronized List<Runnable> shutdownNow() {
		// Returns null rather than an empty list when there is no executor.
		return executor != null ? executor.shutdownNow() : null;
	}

	/**
	 * The task runner runs the Callable<?> object on a different thread.
	 * 
	 * Listeners registered for the UI thread are notified on it; all other
	 * listeners are notified on the TaskRunner thread.
	 * 
	 * @param task
	 *            - the callable task to run
	 * 
	 * return - task identifier clients can use to track the completion
	 *         of the given task
	 * 
	 * NullPointerException if task is null RejectedExecutionException if task
	 * cannot be scheduled for execution IllegalThreadStateException if the
	 * TaskRunner has no executor UnsupportedOperationException if no listener
	 * is registered for the task
	 */
	public synchronized long submit(Callable<?> task) {
		if (task == null) {
			throw new NullPointerException(NativeBridge.get(99));
		}

		if (executor == null) {
			throw new IllegalThreadStateException(NativeBridge.get(98));
		}

		// A shut-down runner is revived with a new pool of the same size, and every registration
		// is dropped, including listeners added before shutdown.
		if (executor.isShutdown()) {
			executor = Executors.newFixedThreadPool(threadCount);		
			listenersByTask.clear();
			tasksById.clear();
			idByTask.clear();
			globalListeners.clear();
		}

		// will not be able to notify if there is no listener registered
		if (!listenersByTask.containsKey(task)) {
			// Listeners must be registered through addOnTaskCompletedListener with this same
			// Callable instance before submitting, because the maps are keyed by the Callable.
			throw new UnsupportedOperationException(NativeBridge.get(97));
		}

		// if we get to this point everything is OK to submit the task
		Future<?> future = executor.submit(task);

        // record to track this task
		TaskRecord handle = new TaskRecord(future, nextHandleId++);

        // a way to back out the ID to the client given the task handled we maintain
		idByTask.put(task, nextTaskId);

        // a way to lookup a task callable class given the task id we return to user
		tasksById.put(handle.id, task);

        // create task wrapper that notifies the listeners when the task completes
        TaskWorker worker = new TaskWorker(handle);
        worker.taskId = nextTaskId;
        executor.execute(worker);

		// The ID was stored in idByTask before this post-increment, so the caller gets the same
		// value listeners will see in the event.
		return nextTaskId++;
	}
}
