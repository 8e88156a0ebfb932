/*
 * Builds an account history query for one account number and keeps the start date in two forms:
 * the Date as given, and a formatted string in vonDatum. A null start date falls back to the date
 * CalendarUtils.daysFromToday gives for an offset of -730. The paging field is a PagingSpec
 * created with next=false and a page size of -1, so its command is the second of the two
 * NativeBridge strings.
 */
package app.banking.request;

import app.log.CalendarUtils;
import app.log.FormatUtils;

import app.strings.NativeBridge;

import java.util.Date;

public class AccountHistoryRequest {
    private static final int FIRST_START_DAY_OFFSET = -730;
    private String kontonummer;
    /**
     * Marked transient, so Java serialization skips it; vonDatum carries the date as text.
     */
    private transient Date startDate;
    private String vonDatum;
    private PagingSpec paging = new PagingSpec(false, -1);

    public AccountHistoryRequest(String kontonummer, Date startDate) {
        this.kontonummer = kontonummer;
        this.startDate = startDate;

        if (startDate == null) {
            vonDatum = FormatUtils.formatLocalDate(CalendarUtils.daysFromToday(FIRST_START_DAY_OFFSET).getTime());
        } else {
            vonDatum = FormatUtils.formatLocalDate(startDate);
        }

    }

    public String getKontonummer() {
        return kontonummer;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getVonDatum() {
        return vonDatum;
    }

    private class PagingSpec {
        private String command;
        private int pageSize;

        public PagingSpec(boolean next, int pageSize) {
            command = next
                    ? NativeBridge.decode(18363)
                    : NativeBridge.decode(18364);

            this.pageSize = pageSize;
        }

        private String getCommand() {
            return command;
        }

        private int getPageSize() {
            return pageSize;
        }


    }

}
