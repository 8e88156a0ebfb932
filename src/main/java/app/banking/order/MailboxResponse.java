/*
 * Holds five separate lists of mailbox entries, one per entry type: HV notices, account
 * statements, credit card entries, general notices and WP notices. Each getter returns its stored
 * list directly with no copy, so a caller that changes a list changes this response's data. A list
 * with no value assigned comes back as null, so callers need to check for null before they
 * iterate.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.PosteingangAnzeigeHVMitteilung;
import de.belbenia.smartphone.android.banking.model.PosteingangAnzeigeKontoauszug;
import de.belbenia.smartphone.android.banking.model.PosteingangAnzeigeKreditKarte;
import de.belbenia.smartphone.android.banking.model.PosteingangAnzeigeMitteilung;
import de.belbenia.smartphone.android.banking.model.PosteingangAnzeigeWPMitteilung;

import app.task.request.BaseResponse;

import java.util.List;

public class MailboxResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<PosteingangAnzeigeHVMitteilung> hvmitteilungen;
	private List<PosteingangAnzeigeKontoauszug> kontoauszuege;
	private List<PosteingangAnzeigeKreditKarte> kreditkarten;
	private List<PosteingangAnzeigeMitteilung> mitteilungen;
	private List<PosteingangAnzeigeWPMitteilung> wpmitteilungen;

	public List<PosteingangAnzeigeHVMitteilung> getHvmitteilungen() {
		return hvmitteilungen;
	}

	public List<PosteingangAnzeigeKontoauszug> getKontoauszuege() {
		return kontoauszuege;
	}

	public List<PosteingangAnzeigeKreditKarte> getKreditkarten() {
		return kreditkarten;
	}

	public List<PosteingangAnzeigeMitteilung> getMitteilungen() {
		return mitteilungen;
	}

	public List<PosteingangAnzeigeWPMitteilung> getWpmitteilungen() {
		return wpmitteilungen;
	}

}
