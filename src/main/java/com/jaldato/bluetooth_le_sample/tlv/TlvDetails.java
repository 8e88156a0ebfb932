/*
 * Splits a details value into bytes 0–2, 4–6 and 8 onward, passing each to setPart; fewer than 8
 * bytes throws.
 */
package com.jaldato.bluetooth_le_sample.tlv;

import android.annotation.SuppressLint;

import java.util.Arrays;

@SuppressLint("NewApi")
public class TlvDetails {
	public TlvDetails(byte[] parts) {
		setPart(Arrays.copyOfRange(parts, 0, 3));
		setPart(Arrays.copyOfRange(parts, 4, 7));
		setPart(Arrays.copyOfRange(parts, 8, parts.length));
	}
	
	public final void setPart(byte[] part) {
	}
}
