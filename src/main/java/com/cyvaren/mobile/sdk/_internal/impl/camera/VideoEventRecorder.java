/*
 * Writes timestamped autofocus, stability and level events to a companion file while recording is
 * on. It passes autofocus callbacks through to optional downstream listeners whether or not it is
 * recording. start records the base time and registers on the bus so the stability and level
 * subscribers fire; stop unregisters. Each line is encoded by VideoEventCodec with the
 * milliseconds elapsed since start and appended through VideoFileUtils.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.camera.AutoFocusListener;
import com.cyvaren.mobile.sdk._internal.camera.AutoFocusMoveListener;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.camera.MediaFile;
import com.cyvaren.mobile.sdk._internal.camera.VideoRecordingControl;
import com.cyvaren.mobile.sdk._internal.impl.event.LevelChangedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.StabilityState;

import java.io.File;

/**
 * This class monitors a set of events while a video is recorded, and stores these
 * events to a file for later playback.
 */
public class VideoEventRecorder implements AutoFocusMoveListener, AutoFocusListener, VideoRecordingControl {

    private final IBus _bus;
    private boolean recording;
    /**
     * Wall-clock time of the most recent start. getTime subtracts it, so an event arriving 250 ms
     * after start is written with time 250.
     */
    private long startTimeMillis;

    private AutoFocusMoveListener autoFocusMoveListener = null;
    private AutoFocusListener autoFocusListener = null;
    public File eventFile = null;

    public VideoEventRecorder(IBus bus, IVideoResourceProvider provider) {
        if(bus == null) {
            throw new IllegalArgumentException(pssssqh.n_2.a(7988));
        }
        _bus = bus;
        MediaFile fileSource = provider.getFileProvider();
        if(fileSource == null) {
            throw new IllegalArgumentException(pssssqh.n_2.a(7987));
        }
        // The path is derived from the media file once, at construction, so every recording
        // session of this instance appends to the same file; nothing here truncates it.
        eventFile = new File(fileSource.getFile().getAbsolutePath() + pssssqh.n_2.a(7986));
    }

    private void appendEvent(String data) {
        VideoFileUtils.appendLine(eventFile, data);
    }

    private long getTime() {
        return System.currentTimeMillis() - startTimeMillis;
    }

    @com.squareup.otto.Subscribe
    public void onStabilityChangedEvent(StabilityState e) {
        if(recording) {
            appendEvent(VideoEventCodec.encodeStabilityChanged(getTime(), e));
        }
    }

    @com.squareup.otto.Subscribe
    public void onLevelChangedEvent(LevelChangedEvent e) {
        if(recording) {
            appendEvent(VideoEventCodec.encodeLevelChanged(getTime(), e));
        }
    }

    @Override
    public void setAutoFocusListener(AutoFocusListener l) {
        autoFocusListener = l;
    }

    @Override
    public void onAutoFocusMove(boolean state) {
        if(recording) {
            appendEvent(VideoEventCodec.encodeAutoFocusMove(getTime(), state));
        }
        // The downstream listener is called even when not recording, so the recorder can stay in
        // the autofocus callback chain at all times.
        if(autoFocusMoveListener!=null) {
            autoFocusMoveListener.onAutoFocusMove(state);
        }
    }

    @Override
    public void onAutoFocus(boolean state){
        if(recording) {
            appendEvent(VideoEventCodec.encodeAutoFocus(getTime(), state));
        }
        if(autoFocusListener!=null) {
            autoFocusListener.onAutoFocus(state);
        }
    }

    @Override
    public void start() {
        // A repeated start while recording is ignored, which keeps the first base time and avoids
        // registering on the bus twice.
        if(!recording) {
            startTimeMillis = System.currentTimeMillis();
            recording = true;
            _bus.register(this);
        }
    }

    @Override
    public void stop() {
        if(recording) {
            recording = false;
            _bus.unregister(this);
        }
    }

    @Override
    public void setAutoFocusMoveListener(AutoFocusMoveListener l) {
        autoFocusMoveListener = l;
    }
}
