package com.jaldato.bluetooth_le_sample.tlv;

import java.io.UnsupportedEncodingException;
import java.util.List;

import app.strings.NativeBridge;

public class TlvEntry {
	public static AmountValidator idTag = new AmountValidator(64, (byte) 7);
	public static AmountValidator nameTag = new AmountValidator(128, (byte) 5);
	public static AmountValidator dataTag = new AmountValidator(129, (byte) 0);
	public static AmountValidator otherTag = new AmountValidator(0, (byte) 0);
	private String value;
	
	public TlvEntry(byte[] blob) {
		//Parse subvorgang
		List<VorgangDisplay> entryTags;
		try {
			entryTags = new VorgangDisplay(blob)
					.getChildren();
			for(VorgangDisplay vorgang : entryTags)
			{
				if(vorgang.getTag() == idTag.tag) this.value = new String(vorgang.getValue(), NativeBridge.decode(3035));
				if(vorgang.getTag() == nameTag.tag) new String(vorgang.getValue(), NativeBridge.decode(3035));
				if(vorgang.getTag() == dataTag.tag) new String(vorgang.getValue(), NativeBridge.decode(3035));
				if(vorgang.getTag() == otherTag.tag) new String(vorgang.getValue(), NativeBridge.decode(3035));
			}
		} catch (VorgangDisplay.VorgangType e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public final String getValue() {
		return value;
	}
}
