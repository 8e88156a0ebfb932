/*
 * Names the message's tags and keeps its decoded parts in public fields, with lists for values,
 * items and entries.
 */
package com.jaldato.bluetooth_le_sample.tlv;

import java.util.ArrayList;

public class TlvMessage {
	public static TlvTag versionTag = new TlvTag(64, (byte) 7);
	public static TlvTag valueTag = new TlvTag(128, (byte) 5);
	public static TlvTag nameTag = new TlvTag(129, (byte) 0);
	public static TlvTag partyTag = new TlvTag(145, (byte) 9);
	public static TlvTag detailsTag = new TlvTag(146, (byte) 0);
	public static TlvTag textTag = new TlvTag(131, (byte) 0);
	public static TlvTag itemTag = new TlvTag(144, (byte) 1);
	/**
	 * In hex these run from 0x40 to 0xA0; only entryTag, 0xA0, has bit 0x20 set, which
	 * TlvNode.isConstructed treats as holding child elements.
	 */
	public static TlvTag entryTag = new TlvTag(160, (byte) 0);

	public String version;
	public ArrayList<String> values = new ArrayList<String>();
	public String name, text;
	public TlvParty party;
	public TlvDetails details;
	public ArrayList<String> items = new ArrayList<String>();
	public ArrayList<TlvEntry> entries = new ArrayList<TlvEntry>();
	
	/**
	 * Returns the live list, not a copy.
	 */
	public final ArrayList<TlvEntry> getEntries() {
		return entries;
	}
}
