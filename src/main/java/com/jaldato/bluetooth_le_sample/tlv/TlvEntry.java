/*
 * Parses one entry's TLV blob and keeps only the text under the id tag as its value, decoded with
 * a charset name from NativeBridge.
 */
package com.jaldato.bluetooth_le_sample.tlv;

import java.io.UnsupportedEncodingException;
import java.util.List;

import app.strings.NativeBridge;

public class TlvEntry {
	public static TlvTag idTag = new TlvTag(64, (byte) 7);
	public static TlvTag nameTag = new TlvTag(128, (byte) 5);
	public static TlvTag dataTag = new TlvTag(129, (byte) 0);
	public static TlvTag otherTag = new TlvTag(0, (byte) 0);
	/**
	 * Stays null when the blob has no id child or parsing fails first.
	 */
	private String value;
	
	public TlvEntry(byte[] blob) {
		//Parse subvorgang
		List<TlvNode> entryTags;
		try {
			entryTags = new TlvNode(blob)
					.getChildren();
			for(TlvNode vorgang : entryTags)
			{
				// With several id children, the last one wins.
				if(vorgang.getTag() == idTag.tag) this.value = new String(vorgang.getValue(), NativeBridge.decode(3035));
				if(vorgang.getTag() == nameTag.tag) new String(vorgang.getValue(), NativeBridge.decode(3035));
				if(vorgang.getTag() == dataTag.tag) new String(vorgang.getValue(), NativeBridge.decode(3035));
				if(vorgang.getTag() == otherTag.tag) new String(vorgang.getValue(), NativeBridge.decode(3035));
			}
		} catch (TlvNode.TlvFormatException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public final String getValue() {
		return value;
	}
}
