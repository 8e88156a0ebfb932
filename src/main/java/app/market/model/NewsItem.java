/*
 * Represents one news message: headline, teaser, text, source, the securities it concerns, and a
 * timestamp string that getTimestampAsDate parses with FormatUtils.parseUtcDate on first request.
 */
package app.market.model;

import app.log.FormatUtils;
import app.log.AppLogFacade;
import app.strings.NativeBridge;
import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class NewsItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String headline;
	private String newsid;
	private NewsSecurity[] newswertpapiere;
	private String source;
	private String teaser;
	private String text;
	private String timestamp;
	private Date timestampAsDate;

	public String getHeadline() {
		return this.headline;
	}

	public String getNewsid() {
		return this.newsid;
	}

	public NewsSecurity[] getNewswertpapiere() {
		return this.newswertpapiere;
	}

	public String getSource() {
		return this.source;
	}

	public String getTeaser() {
		return this.teaser;
	}

	public String getText() {
		return this.text;
	}

	public Date getTimestampAsDate() {
		// Parses at most once. The result is cached, and on failure the raw timestamp is cleared
		// after logging, so later calls return null without trying again.
		if(this.timestampAsDate == null && this.timestamp != null) {
			try {
				this.timestampAsDate = FormatUtils.parseUtcDate(this.timestamp);
			}
			catch(ParseException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.getString(11258), NativeBridge.getString(11259), e);
				this.timestamp = null;
			}
		}
		return this.timestampAsDate;
	}
}
