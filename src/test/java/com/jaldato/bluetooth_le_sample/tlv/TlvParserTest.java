/*
 * Builds BER-TLV frames byte by byte and feeds them to TlvNode. One frame nests a one-byte and a
 * two-byte tag inside a constructed tag, with long-form lengths. The other declares more bytes
 * than it holds and must be refused with TlvFormatException.
 */
package com.jaldato.bluetooth_le_sample.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

/** The card reader's BER-TLV frame parser, TlvNode. */
public class TlvParserTest {

	@Test
	public void parsesNestedTwoByteTagsAndLongLengths() throws Exception {
		byte[] body = new byte[130];
		// A non-zero last byte makes a value shifted or cut by one byte fail the array comparison.
		body[129] = 0x42;
		// Sized 4+3+4+130 = 141, but the outer header takes only 3 bytes, so the frame really runs
		// to 140 and copyOf below trims the spare byte.
		byte[] frame = new byte[4 + 3 + 4 + body.length];
		int i = 0;
		// constructed 0x70 holding a short primitive 0x5A and a two-byte tag 0x9F1A with a 0x81 length
		frame[i++] = 0x70; frame[i++] = (byte) 0x81; frame[i++] = (byte) (3 + 4 + body.length);
		frame[i++] = 0x5A; frame[i++] = 0x01; frame[i++] = 0x07;
		frame[i++] = (byte) 0x9F; frame[i++] = 0x1A; frame[i++] = (byte) 0x81; frame[i++] = (byte) body.length;
		System.arraycopy(body, 0, frame, i, body.length);

		// The node built from the whole frame is a container whose children are the frame's
		// top-level TLVs.
		TlvNode root = new TlvNode(java.util.Arrays.copyOf(frame, i + body.length));
		TlvNode outer = root.getChildren().get(0);
		assertEquals(0x70, outer.getTag());
		assertTrue(outer.isConstructed());
		List<TlvNode> inner = outer.getChildren();
		assertEquals(2, inner.size());
		assertEquals(0x5A, inner.get(0).getTag());
		assertArrayEquals(new byte[] {0x07}, inner.get(0).getValue());
		// In BER a first tag byte whose low five bits are all set (0x9F) means another tag byte
		// follows, so both bytes form the tag 0x9F1A.
		assertEquals(0x9F1A, inner.get(1).getTag());
		assertArrayEquals(body, inner.get(1).getValue());
	}

	@Test
	public void refusesALengthBeyondTheFrame() {
		try {
			new TlvNode(new byte[] {0x70, 0x05, 0x5A, 0x01});
			fail("a truncated frame was accepted");
		} catch (TlvNode.TlvFormatException expected) {
			// the frame says 5 bytes follow, only 2 do
		}
	}
}
