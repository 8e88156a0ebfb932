/*
 * Holds the display data of one backend document: a short title, a long title and a file path. The
 * path is the session's server host followed by the resources servlet path of the document's PDF
 * URL. A null document leaves all fields null, and each getter then returns its own NativeBridge.a
 * fallback.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang;

import de.belbenia.smartphone.android.banking.model.BankingUtils;

import app.session.SessionManager;

import java.io.Serializable;

import app.strings.NativeBridge;

public class DocumentInfo implements Serializable
{

	private String filePath;
	private String bezeichnungKurz;
	private String bezeichnungLang;

	public String getBezeichnungKurz()
	{
		return bezeichnungKurz != null ? bezeichnungKurz : NativeBridge.a(11378);
	}

	public String getBezeichnungLang()
	{
		return bezeichnungLang != null ? bezeichnungLang : NativeBridge.a(11379);
	}

	public String getFilePath()
	{
		return filePath != null ? filePath : NativeBridge.a(11380);
	}

	public DocumentInfo(de.belbenia.smartphone.android.banking.model.DocumentInfo document)
	{
		if(document == null)
			return;
		filePath = SessionManager.getInstance().getServerHost() + BankingUtils.getResourcesServletPath(document.getPdfUrl());
		bezeichnungKurz = document.getBezeichnungKurz();
		bezeichnungLang = document.getBezeichnungLang();
	}

}
