/*
 * Response data for a TAN message, adding photo attachments, securego app id, name and time, three
 * smarttan baustein and text values, a challenge, a start code and tanpflicht to TanMessage. Each
 * String getter replaces a null field with the value of n_2.a for its own index, from 6080 to 6090
 * in field order. getFotos replaces a null array with an empty one.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.response;

import de.belbenia.smartphone.android.banking.model.FileAttachment;
import app.strings.n_2;

public class SmartTanInfo extends TanMessage {


	private FileAttachment[] fotos;
	private String securegoappid;
	private String securegoappname;
	private String securegotime;
	private String smarttanbaustein1;
	private String smarttanbaustein2;
	private String smarttanbaustein3;
	private String smarttanchallenge;
	private String smarttanstartcode;
	private String smarttantext1;
	private String smarttantext2;
	private String smarttantext3;

	/**
	 * An int field, so it reads as 0 when never assigned.
	 */
	private int tanpflicht;

	/**
	 * A fresh zero-length array is returned for null, so callers can loop over the result without
	 * a null check.
	 */
	public FileAttachment[] getFotos() {
		if (fotos == null)
			return new FileAttachment[0];
		return fotos;
	}

	public String getSecuregoappid() {
		return securegoappid == null ? n_2.a(6080) : securegoappid;
	}

	public String getSecuregoappname() {
		return securegoappname == null ? n_2.a(6081) : securegoappname;
	}

	public String getSecuregotime() {
		return securegotime == null ? n_2.a(6082) : securegotime;
	}

	public String getSmarttanBaustein1() {
		return smarttanbaustein1 == null ? n_2.a(6083) : smarttanbaustein1;
	}

	public String getSmarttanBaustein2() {
		return smarttanbaustein2 == null ? n_2.a(6084) : smarttanbaustein2;
	}

	public String getSmarttanBaustein3() {
		return smarttanbaustein3 == null ? n_2.a(6085) : smarttanbaustein3;
	}

	public String getSmarttanchallenge() {
		return smarttanchallenge == null ? n_2.a(6086) : smarttanchallenge;
	}

	public String getSmarttanstartcode() {
		return smarttanstartcode == null ? n_2.a(6087) : smarttanstartcode;
	}

	public String getSmarttantext1() {
		return smarttantext1 == null ? n_2.a(6088) : smarttantext1;
	}

	public String getSmarttantext2() {
		return smarttantext2 == null ? n_2.a(6089) : smarttantext2;
	}

	public String getSmarttantext3() {
		return smarttantext3 == null ? n_2.a(6090) : smarttantext3;
	}

	public int getTanpflicht() {
		return tanpflicht;
	}

}
