/*
 * Base response carrying a TanSheet challenge, reservierungsId and gvdaten as received, extended
 * by PdfUrlResponse and TanWriteResponse. The gueltigBis string is turned into a Date only when
 * getGueltigBisDate is first asked for it.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.ReportSection;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.TanSheet;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.task.request.BaseResponse;
import app.strings.NativeBridge;

import java.text.ParseException;
import java.util.Date;

public class ChallengeResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	private String gueltigBis;
	private String reservierungsId;
	private ReportSection gvdaten;
	private TanSheet challenge;
	/**
	 * Cache for the parsed gueltigBis; it stays null until a parse succeeds.
	 */
	private Date gueltigBisDate;

	public TanSheet getChallenge() {
		return challenge;
	}

	// Parses the expiry date lazily and hands out a copy
	public Date getGueltigBisDate() {
		// A failed parse is logged and leaves the cache null, so each later call parses and logs
		// again; a null gueltigBis returns null without logging.
		if (gueltigBisDate == null && gueltigBis != null) {
			try {
				gueltigBisDate = FormatUtils.parseIsoDate(gueltigBis);
			} catch (ParseException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.getString(19714), NativeBridge.getString(19715), e);
			}
		}
		return gueltigBisDate != null ? new Date(gueltigBisDate.getTime())
				: null;
	}

	public ReportSection getGvdaten() {
		return gvdaten;
	}

	public String getReservierungsId() {
		return reservierungsId;
	}

}
