/*
 * Turns a TLV byte blob into a TlvMessage by walking the direct children of the root node and
 * matching each child's tag against the TlvMessage tag constants. Text fields are decoded with a
 * charset name from NativeBridge. Party, details and entry children are handed to their own parser
 * classes.
 */
package com.jaldato.bluetooth_le_sample.tlv;

import java.io.UnsupportedEncodingException;
import java.util.List;

import app.strings.NativeBridge;

public class BluetoothMessage {
	/**
	 * Created at field initialisation, before the constructor runs, so parse fills this object and
	 * then returns it.
	 */
	public TlvMessage message = new TlvMessage();
	public static String REQUEST = "20 70 00 00 00 00 01 00 00 00";
	
	public BluetoothMessage(byte[] blob) {
		message = parse(blob);
	}
	
	private final TlvMessage parse(byte[] blob)
	{
		//Parse vorgang
		List<TlvNode> entryTags;
		try {
			entryTags = new TlvNode(blob).getChildren();
			for(TlvNode vorgang : entryTags)
			{
				// A repeated version, name or text tag overwrites the earlier value, while values,
				// items and entries collect every match in order.
				if(vorgang.getTag() == TlvMessage.versionTag.tag) message.version = new String(vorgang.getValue(), NativeBridge.decode(3034));
				if(vorgang.getTag() == TlvMessage.valueTag.tag) message.values.add(new String(vorgang.getValue(), NativeBridge.decode(3034)));
				if(vorgang.getTag() == TlvMessage.nameTag.tag) message.name = new String(vorgang.getValue(), NativeBridge.decode(3034));
				if(vorgang.getTag() == TlvMessage.partyTag.tag) message.party = new TlvParty(vorgang.getValue());
				if(vorgang.getTag() == TlvMessage.detailsTag.tag) message.details = new TlvDetails(vorgang.getValue());
				if(vorgang.getTag() == TlvMessage.textTag.tag) message.text = new String(vorgang.getValue(), NativeBridge.decode(3034));
				if(vorgang.getTag() == TlvMessage.itemTag.tag) message.items.add(new String(vorgang.getValue(), NativeBridge.decode(3034)));
				if(vorgang.getTag() == TlvMessage.entryTag.tag) message.entries.add(new TlvEntry(vorgang.getValue()));
			}
		} catch (TlvNode.TlvFormatException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return message;
	}
}
