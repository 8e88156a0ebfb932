package com.jaldato.bluetooth_le_sample.tlv;

public class AmountValidator {
	public int tag = 0;

	public AmountValidator(int i, byte b) {
		setTag(i);
		setLength(b);
	}

	public final void setTag(int i) {
		this.tag = i;
	}

	public final void setLength(byte b) {
	}

}
