/*
 * Checks that once a DestroyEvent has been posted on the bus, the video player no longer supplies
 * playback state: a subscriber registered afterwards receives no PlaybackStateEvent.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import static org.junit.Assert.assertNull;

import com.cyvaren.mobile.sdk._internal.dagger.DestroyEvent;
import com.cyvaren.mobile.sdk._internal.impl.ExceptionSafeBus;
import com.cyvaren.mobile.sdk._internal.impl.event.PlaybackStateEvent;
import com.squareup.otto.Subscribe;

import java.io.File;

import org.junit.Test;

/** The recorded-video player leaves its channel's bus when the channel is destroyed. */
public class VideoPlayerTest {

	@Test
	public void aDestroyedChannelsPlayerProducesNoMoreState() throws Exception {
		ExceptionSafeBus bus = new ExceptionSafeBus();
		// The source gets a path to a real, empty file; deleteOnExit removes it when the JVM ends.
		File video = File.createTempFile("capture", ".mp4");
		video.deleteOnExit();
		final FileImageSource source = new FileImageSource();
		source.setPath(video.getPath());
		new VideoPlayer(bus, () -> source);

		bus.post(new DestroyEvent());
		final PlaybackStateEvent[] produced = new PlaybackStateEvent[1];
		// Otto hands a newly registered subscriber the value of any producer still registered for
		// its event type, so a player still on the bus with such a producer would fill produced[0]
		// right here.
		bus.register(new Object() {
			@Subscribe
			public void onPlaybackState(PlaybackStateEvent event) {
				produced[0] = event;
			}
		});
		assertNull(produced[0]);
	}
}
