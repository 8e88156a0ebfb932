/*
 * Holds a tag number in tag; the constructor's byte goes to setLength.
 */
package com.jaldato.bluetooth_le_sample.tlv;

public class TlvTag {
	public int tag = 0;

	public TlvTag(int i, byte b) {
		setTag(i);
		setLength(b);
	}

	public final void setTag(int i) {
		this.tag = i;
	}

	public final void setLength(byte b) {
	}

}
