/*
 * Breaks one flags byte into bits with BleUtil.toBits and hands each set bit to its own setter.
 */
package com.jaldato.bluetooth_le_sample.tlv;

import com.jaldato.bluetooth_le_sample.BleUtil;

import java.util.ArrayList;

public class TlvFlags {
	public TlvFlags(byte flags) {
		// Indices 0 to 7 are read, so the list needs at least eight entries.
		ArrayList<Boolean> bits = BleUtil.toBits(flags);
		// Only set bits reach their setter, so each setter receives true or is not called.
		if(bits.get(0) == true) setBit0(bits.get(0));
		if(bits.get(1) == true) setBit1(bits.get(1));
		if(bits.get(2) == true) setBit2(bits.get(2));
		if(bits.get(3) == true) setBit3(bits.get(3));
		if(bits.get(4) == true) setBit4(bits.get(4));
		if(bits.get(5) == true) setBit5(bits.get(5));
		if(bits.get(6) == true) setBit6(bits.get(6));
		if(bits.get(7) == true) setBit7(bits.get(7));
	}

	public final void setBit6(boolean b) {
	}

	public final void setBit7(boolean b) {
	}

	public final void setBit0(boolean b) {
	}

	public final void setBit4(boolean b) {
	}

	public final void setBit1(boolean b) {
	}

	public final void setBit3(boolean b) {
	}

	public final void setBit5(boolean b) {
	}

	public final void setBit2(boolean b) {
	}
}
