package com.jaldato.bluetooth_le_sample.tlv;

import java.io.UnsupportedEncodingException;
import java.util.List;

import app.strings.NativeBridge;

public class BluetoothMessage {
	public BaseTransactionsActivity message = new BaseTransactionsActivity();
	public static String REQUEST = "20 70 00 00 00 00 01 00 00 00";
	
	public BluetoothMessage(byte[] blob) {
		message = parse(blob);
	}
	
	private final BaseTransactionsActivity parse(byte[] blob)
	{
		//Parse vorgang
		List<VorgangDisplay> entryTags;
		try {
			entryTags = new VorgangDisplay(blob).getChildren();
			for(VorgangDisplay vorgang : entryTags)
			{
				if(vorgang.getTag() == BaseTransactionsActivity.versionTag.tag) message.version = new String(vorgang.getValue(), NativeBridge.decode(3034));
				if(vorgang.getTag() == BaseTransactionsActivity.valueTag.tag) message.values.add(new String(vorgang.getValue(), NativeBridge.decode(3034)));
				if(vorgang.getTag() == BaseTransactionsActivity.nameTag.tag) message.name = new String(vorgang.getValue(), NativeBridge.decode(3034));
				if(vorgang.getTag() == BaseTransactionsActivity.partyTag.tag) message.party = new ForcedIsgDocumentDetector(vorgang.getValue());
				if(vorgang.getTag() == BaseTransactionsActivity.detailsTag.tag) message.details = new AusloeserPresenter(vorgang.getValue());
				if(vorgang.getTag() == BaseTransactionsActivity.textTag.tag) message.text = new String(vorgang.getValue(), NativeBridge.decode(3034));
				if(vorgang.getTag() == BaseTransactionsActivity.itemTag.tag) message.items.add(new String(vorgang.getValue(), NativeBridge.decode(3034)));
				if(vorgang.getTag() == BaseTransactionsActivity.entryTag.tag) message.entries.add(new TlvEntry(vorgang.getValue()));
			}
		} catch (VorgangDisplay.VorgangType e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return message;
	}
}
