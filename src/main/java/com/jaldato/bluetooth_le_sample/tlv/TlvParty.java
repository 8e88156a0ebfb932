/*
 * Decodes a 9-byte party value: a flags byte, single bytes for kind, code and status, then limit
 * and amount as two-byte little-endian numbers.
 */
package com.jaldato.bluetooth_le_sample.tlv;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.strings.NativeBridge;

public class TlvParty {
	public TlvParty(byte[] pieces) {
		if(pieces.length == 9)
		{
			setFlags(new TlvFlags(pieces[0]));
			setKind(pieces[1]);
			setCode(pieces[2]);
			setStatus(pieces[3]);
			ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[] {pieces[4], pieces[5]});
			// getShort is signed, so bytes 0x10 0x27 give 10000 but 0xFF 0xFF give -1 after
			// widening to int.
			int numLimit = byteBuffer.order(ByteOrder.LITTLE_ENDIAN).getShort();
			this.setLimit(numLimit);
			byteBuffer = ByteBuffer.wrap(new byte[] {pieces[6], pieces[7]});
			int numAmount = byteBuffer.order(ByteOrder.LITTLE_ENDIAN).getShort();
			this.setAmount(numAmount);
		} else {
			throw new RuntimeException(NativeBridge.decode(3016));
		}
	}

	public final void setStatus(byte b) {
	}

	public final void setCode(byte b) {
	}

	public final void setFlags(TlvFlags flags) {
	}

	public final void setKind(byte b) {
	}

	public final void setLimit(int i) {
	}

	public final void setAmount(int i) {
	}
}
