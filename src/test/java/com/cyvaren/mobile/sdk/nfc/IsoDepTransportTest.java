/*
 * Attaches a tag, closes it, then attaches a second one, and checks that only the second ends up
 * connected: the new attach connects the new tag and does not reconnect the closed one.
 */
package com.cyvaren.mobile.sdk.nfc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.nfc.tech.IsoDep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowIsoDep;

/** The passport chip's connection: a tag attached after the last one has left the field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IsoDepTransportTest {

	@Test
	public void aNewTagIsConnectedAndTheClosedOneLeftAlone() {
		IsoDepTransport transport = new IsoDepTransport();
		// ShadowIsoDep.newInstance gives an IsoDep with no real tag behind it, whose connected
		// state the shadow tracks.
		IsoDep left = ShadowIsoDep.newInstance();
		transport.attachTag(left);
		transport.closeTag();

		IsoDep next = ShadowIsoDep.newInstance();
		transport.attachTag(next);
		assertFalse(left.isConnected());
		assertTrue(next.isConnected());
	}
}
