/*
 * Replays an event file recorded alongside a video. play loads every line into timestamp-ordered
 * entries, and seekTo then dispatches the latest not-yet-replayed event of each type up to the
 * given position. Autofocus events go to the registered listeners, while stability and level
 * events are reposted on the bus. The player registers on the bus at construction, answers new
 * subscribers with its current playback state, and unregisters on DestroyEvent.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.camera.AutoFocusListener;
import com.cyvaren.mobile.sdk._internal.camera.AutoFocusMoveListener;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.camera.MediaFile;
import com.cyvaren.mobile.sdk._internal.camera.VideoPlaybackController;
import com.cyvaren.mobile.sdk._internal.dagger.ChannelScope;
import com.cyvaren.mobile.sdk._internal.dagger.DestroyEvent;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoEventCodec.EventType;
import com.cyvaren.mobile.sdk._internal.impl.event.LevelChangedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.PlaybackStateEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.StabilityState;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class reads events line by line from a file corresponding to
 * a recorded video, and forwards these events to the appropriate
 * callbacks and to the event bus.
 */
@ChannelScope
public class VideoPlayer implements VideoPlaybackController {

    private IBus _bus;
    private boolean playing;
    private MediaFile dataFile;
    private AutoFocusMoveListener autoFocusMoveListener = null;
    private AutoFocusListener autoFocusListener = null;

    private List<RecordedEvent> entries = new ArrayList<>();
    /**
     * Scratch map rebuilt on each seekTo. For each event type it keeps the last qualifying entry
     * in timestamp order.
     */
    private Map<EventType, RecordedEvent> latestByType = new HashMap<>();
    private List<RecordedEvent> pendingEvents = new ArrayList<>();

    public VideoPlayer(IBus bus, IVideoResourceProvider provider) {
        if(bus == null) {
            throw new IllegalArgumentException(pssssqh.n_2.a(8168));
        }
        _bus = bus;
        dataFile = provider.getFileProvider();
        // A null or nonexistent media file fails construction before the player registers on the
        // bus.
        if(dataFile == null || !dataFile.exists()) {
            throw new IllegalArgumentException(pssssqh.n_2.a(8167));
        }
        _bus.register(this);
    }

    @com.squareup.otto.Subscribe
    public void onDestroy(DestroyEvent e) {
        _bus.unregister(this);
    }

    @Override
    public void setAutoFocusListener(AutoFocusListener l) {
        autoFocusListener = l;
    }

    @com.squareup.otto.Produce
    public PlaybackStateEvent buildPlaybackStateEvent() {
        // Carries the inverse of playing: true while not playing and false while playing, both
        // when produced for new subscribers and when posted.
        return new PlaybackStateEvent(!playing);
    }

    @Override
    public void stop() {
        playing = false;
        _bus.post(buildPlaybackStateEvent());
    }

    @Override
    public void setAutoFocusMoveListener(AutoFocusMoveListener l) {
        autoFocusMoveListener = l;
    }

    @Override
    public void play(long millis) {
        playing = true;
        // The event file path is the media path plus a suffix, and it is opened through the media
        // file object itself.
        String dataFilePath = dataFile.getPath() + pssssqh.n_2.a(8169);
        InputStream inputStream = null;
        try {
            inputStream = dataFile.open(dataFilePath);
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = br.readLine()) != null) {
                entries.add(new RecordedEvent(line));
            }
            // Sorting by timestamp lets seekTo stop scanning at the first entry past the seek
            // position.
            Collections.sort(entries, new Comparator() {
                public int compareByTimestamp(RecordedEvent lhs, RecordedEvent rhs) {
                    return Long.valueOf(lhs.timestampMillis).compareTo(rhs.timestampMillis);
                }

                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByTimestamp((RecordedEvent) lhs, (RecordedEvent) rhs);
                }
            });
            inputStream.close();
        } catch (Exception e) {
            Logger.e(pssssqh.n_2.a(8170), e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        _bus.post(buildPlaybackStateEvent());
    }

    private void dispatchEvent(RecordedEvent next) {
        switch(next.type) {
            case AutoFocus:
                if(autoFocusListener!=null) {
                    boolean state = VideoEventCodec.decodeAutoFocus(next.data);
                    autoFocusListener.onAutoFocus(state);
                }
                break;
            case AutoFocusMove:
            if(autoFocusMoveListener!=null) {
                boolean state = VideoEventCodec.decodeAutoFocusMove(next.data);
                autoFocusMoveListener.onAutoFocusMove(state);
            }
            break;
            case StabilityChangedEvent:
                StabilityState stabilityState = VideoEventCodec.decodeStabilityChanged(next.data);
                _bus.post(stabilityState);
                break;
            case LevelChangedEvent:
                LevelChangedEvent levelChangedEvent = VideoEventCodec.decodeLevelChanged(next.data);
                _bus.post(levelChangedEvent);
                break;
        }
    }

    @Override
    public void seekTo(long millis, int cycle) {
        latestByType.clear();
        pendingEvents.clear();
        for(RecordedEvent e : entries) {
            if(e.timestampMillis > millis) {
                break;
            }
            // An entry is taken once per cycle: it is stamped with the cycle when taken, so a
            // later seek with the same cycle skips it. Example: with entries at 100 ms and 300 ms,
            // seekTo(200, 1) takes the first, then seekTo(400, 1) takes only the second, while
            // seekTo(400, 2) would consider both.
            if(e.cycle != cycle) {
                latestByType.put(e.type, e);
                e.cycle = cycle;
            }
        }
        pendingEvents.addAll(latestByType.values());
        // Dispatch order follows event type names in reverse alphabetical order, not time, and
        // each type is dispatched at most once per seek.
        Collections.sort(pendingEvents, new Comparator<RecordedEvent>() {
            @Override
            public int compare(RecordedEvent lhs, RecordedEvent rhs) {
                return lhs.type.name().compareTo(rhs.type.name()) * -1;
            }
        });
        for(RecordedEvent e : pendingEvents) {
            dispatchEvent(e);
        }
    }

    private static class RecordedEvent {
        /**
         * -1 means no seek has taken this entry yet; a seek passing cycle -1 therefore treats
         * every untaken entry as already taken.
         */
        public int cycle = -1;
        public final String data;
        public final EventType type;
        public final long timestampMillis;
        public RecordedEvent(String srcData) {
            data = srcData;
            type = VideoEventCodec.decodeEventType(data);
            timestampMillis = VideoEventCodec.decodeTimestamp(data);
        }
        @Override
        public String toString() {
            return timestampMillis + pssssqh.n_2.a(19699) + type.name() + pssssqh.n_2.a(19699) + data;
        }
    }
}
