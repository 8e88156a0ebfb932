/*
 * Hands camera preview frames to a background HandlerThread, which posts them on the bus one at a
 * time. onPreviewFrame copies each frame into one of two alternating slots and calls
 * dispatchFrame. While a post is in flight, newer frames overwrite the idle slot, so only the
 * latest one waits. When a PostFrameTask finishes, onFrameConsumed clears the posting flag and
 * dispatches any waiting frame. Bus events update the level, focus and recording flags stamped
 * onto each posted frame, and surface events start or stop the worker thread.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.Thread.UncaughtExceptionHandler;

import app.strings.NativeBridge;

import com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException;
import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.camera.PreviewFrameListener;
import com.cyvaren.mobile.sdk._internal.dagger.ChannelScope;
import com.cyvaren.mobile.sdk._internal.impl.PreviewState;
import com.cyvaren.mobile.sdk._internal.impl.event.AutoFocusStateEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.LevelChangedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.PreviewImageReadyBusEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.SurfaceChangedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.CameraOpenedEvent;

import com.squareup.otto.Subscribe;

@ChannelScope
public class CameraPreviewDispatcher
	implements PreviewFrameListener {
	private static final String TAG = "aa"; //$NON-NLS-1$
	private final IBus _bus;
	/**
	 * Snapshot fields written by the bus handlers and copied into each frame's PreviewState at
	 * dispatch time.
	 */
	private boolean levelLocked;
	private boolean recording;
	private float pitch;
	private float roll;

	// RUNNABLE EXCEPTION HANDLING SECTION
	private RuntimeException uncaughtError;
	/**
	 * Installed on the worker thread by start and swapped back to the thread's previous handler by
	 * shutdownLooper; non-runtime throwables are wrapped so the posted Runnable can throw them
	 * unchecked.
	 */
	private final UncaughtExceptionHandler threadExceptionHandler = new UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			if (ex instanceof RuntimeException) {
				uncaughtError = (RuntimeException) ex;
			} else {
				uncaughtError = new RuntimeException(ex);
			}

			// Rethrow on the main thread so the failure is not lost with the worker thread
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					throw uncaughtError;
				}
			});
		}
	};

	// FRAME HANDLING SECTION
	// Two frame slots alternate so a new frame can be stored while the other one is being posted
	private PreviewImageReadyBusEvent frameSlotA = null;
	private PreviewImageReadyBusEvent frameSlotB = null;
	/**
	 * Picks the slot that storeFrame writes and dispatchFrame posts; it flips after each post, so
	 * the slot in flight is never the one being overwritten. Because it starts false, the first
	 * frame goes into slot B.
	 */
	public boolean useSlotA = false;
	/**
	 * Set by onPreviewFrame and cleared when a frame is posted, so the same frame is not posted
	 * twice.
	 */
	public boolean frameReady = false;
	/**
	 * True from the post until PostFrameTask's finally block; it is touched from both the camera
	 * thread and the worker thread.
	 */
	private volatile boolean posting;

	// LOOPER HANDLING SECTION
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	public Handler handler;

	public CameraPreviewDispatcher(IBus bus) {
		if (bus == null) {
			throw new IllegalArgumentException(NativeBridge.getString(8417));
		}

		_bus = bus;
		_bus.register(this);
	}

	/**
	 * Reuses output's byte array when the length, width, height and rotation all match, and clears
	 * its cached bitmap so it is rebuilt from the new bytes. Otherwise it allocates a fresh event
	 * with a cloned array; a null input throws.
	 */
	private PreviewImageReadyBusEvent copyFrame(PreviewImageReadyBusEvent input, PreviewImageReadyBusEvent output) {
		if (input != null) {
			if (output != null && output.imageData.length == input.imageData.length
			        && output.width == input.width && output.height == input.height && output.rotation == input.rotation) {
				System.arraycopy(input.imageData, 0, output.imageData, 0, input.imageData.length);
				output.deleteBitmap();
				return output;
			}
			return new PreviewImageReadyBusEvent(input.imageData.clone(), input.width, input.height, input.rotation);
		}

		throw new RuntimeException(NativeBridge.getString(8418));
	}

	private synchronized void storeFrame(PreviewImageReadyBusEvent frame) {
		if (useSlotA) {
			frameSlotA = copyFrame(frame, frameSlotA);
		} else {
			frameSlotB = copyFrame(frame, frameSlotB);
		}
	}

	private void attachState(PreviewImageReadyBusEvent frame) {
		frame.state = new PreviewState(levelLocked, recording, pitch, roll);
	}

	/**
	 * Posts only when no post is pending, a fresh frame exists and the worker is running. Example:
	 * frame 1 lands in B and is posted, and the slot flips to A. Frames 2 and 3 arrive during that
	 * post and both go to A, with 3 replacing 2. When B is consumed, frame 3 is posted and the
	 * slot flips back to B.
	 */
	private synchronized void dispatchFrame() {
		PreviewImageReadyBusEvent frame = useSlotA ? frameSlotA : frameSlotB;

		if (!posting && frame != null && frameReady && handler != null) {
			posting = true;
			attachState(frame);
			handler.post(new PostFrameTask(frame));
			frameReady = false;
			useSlotA = !useSlotA;
		}
	}

	/**
	 * Runs on the worker thread after each bus post and chains to the next waiting frame, so
	 * frames that arrived during the post are not stranded.
	 */
	private void onFrameConsumed() {
		posting = false;
		dispatchFrame();
	}

	private class PostFrameTask
		implements Runnable {
		private final PreviewImageReadyBusEvent frame;

		public PostFrameTask(PreviewImageReadyBusEvent frame) {
			this.frame = frame;
		}

		@Override
		public void run() {
			// The finally block keeps posting from staying true if a subscriber throws, which
			// would block every later frame.
			try {
				_bus.post(frame);
			} finally {
				CameraPreviewDispatcher.this.onFrameConsumed();
			}
		}
	}

	private static void quitLooperSafely(Looper looper) {
		// quitSafely, available from API 18, lets messages that are already due run before the
		// looper stops; older versions use quit, which drops pending messages.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			looper.quitSafely();
		} else {
			looper.quit();
		}
	}

	private void shutdownLooper() {
		Looper looper = handler.getLooper();
		Thread thread = looper.getThread();
		thread.setUncaughtExceptionHandler(defaultExceptionHandler);
		quitLooperSafely(looper);
	}

	/**
	 * Called when a surface appears; a second call while the thread runs is logged and ignored.
	 * The thread's previous uncaught handler is saved before it is replaced, so shutdownLooper can
	 * restore it.
	 */
	private void start() {
		if (handler != null) {
			Logger.d(TAG, NativeBridge.getString(8419));
			return;
		}

		HandlerThread thread = new HandlerThread(NativeBridge.getString(8420));

		defaultExceptionHandler = thread.getUncaughtExceptionHandler();
		thread.setUncaughtExceptionHandler(threadExceptionHandler);
		thread.start();

		handler = new Handler(thread.getLooper());
		Logger.info(TAG, NativeBridge.getString(8421));
	}

	private void stop() {
		Looper looper = null;

		synchronized (this) {
			if (handler == null) {
				Logger.d(TAG, NativeBridge.getString(8422));
				return;
			}

			shutdownLooper();
			looper = handler.getLooper();
			// Once handler is null, dispatchFrame stops posting and a later start creates a new
			// thread.
			handler = null;
		}

		// The join happens outside the lock because a running PostFrameTask calls onFrameConsumed,
		// which needs this lock. An interrupt during the wait becomes a RuntimeException.
		try {
			looper.getThread().join();
		} catch (InterruptedException e) {
			throw new RuntimeException(NativeBridge.getString(8424));
		}

		Logger.info(TAG, NativeBridge.getString(8423));
	}

	@Override
	public synchronized void onPreviewFrame(PreviewImageReadyBusEvent frame) {
		storeFrame(frame);
		frameReady = true;
		dispatchFrame();
	}

	@Subscribe
	public void onAutoFocusStateChanged(AutoFocusStateEvent busEvent) {
		// A focus change also clears the recording flag until the next CameraOpenedEvent arrives.
		recording = false;
		levelLocked = busEvent.focused;
	}

	@Subscribe
	public void onLevelChanged(LevelChangedEvent busEvent) {
		pitch = busEvent.pitch;
		roll = busEvent.roll;
	}

	@Subscribe
	public void onRecordingStarted(CameraOpenedEvent busEvent) {
		recording = true;
	}

	@Subscribe
	public void onSurfaceChanged(SurfaceChangedEvent busEvent) {
		if (busEvent.hasSurface) {
			start();
		} else {
			stop();
		}
	}
}
