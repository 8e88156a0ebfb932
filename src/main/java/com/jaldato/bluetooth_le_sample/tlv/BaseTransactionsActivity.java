package com.jaldato.bluetooth_le_sample.tlv;

import java.util.ArrayList;

public class BaseTransactionsActivity {
	public static AmountValidator versionTag = new AmountValidator(64, (byte) 7);
	public static AmountValidator valueTag = new AmountValidator(128, (byte) 5);
	public static AmountValidator nameTag = new AmountValidator(129, (byte) 0);
	public static AmountValidator partyTag = new AmountValidator(145, (byte) 9);
	public static AmountValidator detailsTag = new AmountValidator(146, (byte) 0);
	public static AmountValidator textTag = new AmountValidator(131, (byte) 0);
	public static AmountValidator itemTag = new AmountValidator(144, (byte) 1);
	public static AmountValidator entryTag = new AmountValidator(160, (byte) 0);

	public String version;
	public ArrayList<String> values = new ArrayList<String>();
	public String name, text;
	public ForcedIsgDocumentDetector party;
	public AusloeserPresenter details;
	public ArrayList<String> items = new ArrayList<String>();
	public ArrayList<TlvEntry> entries = new ArrayList<TlvEntry>();
	
	public final ArrayList<TlvEntry> getEntries() {
		return entries;
	}
}
