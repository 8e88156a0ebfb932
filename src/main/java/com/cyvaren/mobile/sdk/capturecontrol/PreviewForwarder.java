/*
 * Relays camera preview frames from a PreviewSource to one caller-supplied listener, through a
 * private wrapper that registers itself on the source. A fair lock guards the attached source.
 * attach and stopListening wait for that lock, while the frame callback only tries it. Frames are
 * therefore passed on only while a source is attached and no attach or detach is in progress.
 */
package com.cyvaren.mobile.sdk.capturecontrol;

import com.cyvaren.kmc.kui.uicontrols.PreviewCallbackListener;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.mobile.sdk._internal.camera.PreviewSource;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PreviewForwarder {
  private final ForwardingListener relay;

  public PreviewForwarder(final PreviewCallbackListener listener) {
    this.relay = new ForwardingListener(listener);
  }

  public void attach(final PreviewSource videoView) {
    relay.attach(videoView);
  }

  public void stopListening() {
    relay.stopListening();
  }

  private static class ForwardingListener implements PreviewCallbackListener {
    private final PreviewCallbackListener delegate;
    /**
     * Fair, so waiting attach and stopListening calls acquire the lock in arrival order.
     */
    private final Lock lock = new ReentrantLock(true);

    private PreviewSource source = null;

    public ForwardingListener(final PreviewCallbackListener listener) {
      if (listener == null) {
        throw new IllegalArgumentException();
      }

      this.delegate = listener;
    }

    public void attach(final PreviewSource videoView) {
      lock.lock();
      try {
        // Only one source at a time; a second attach without stopListening in between throws.
        if (this.source != null) {
          throw new IllegalStateException();
        }

        videoView.addPreviewCallbackListener(this);
        this.source = videoView;
      } finally {
        lock.unlock();
      }
    }

    @Override
    public final void onPreviewFrame(final PreviewFrameEvent event) {
      // Frames arriving while the lock is held elsewhere are dropped.
      if (lock.tryLock()) {
        try {
          if (source != null) {
            delegate.onPreviewFrame(event);
          }
        } finally {
          lock.unlock();
        }
      }
    }

    public void stopListening() {
      lock.lock();
      try {
        // Expects attach to have run first, since source is used directly here.
        source.removePreviewCallbackListener(this);
        source = null;
      } finally {
        lock.unlock();
      }
    }
  }
}
