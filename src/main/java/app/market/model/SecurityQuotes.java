/*
 * Holds a price history for one security: an array of QuoteBar entries, descriptive SecurityInfo,
 * and a SnapQuote snapshot with open, high, low and last price and its exchange. On first call,
 * getQuote filters the bars, drops every bar without a close price, and replaces the stored array
 * with the filtered one. isQuoteValidated records that this has happened. QuoteBar parses its date
 * string on first request with FormatUtils.parseLocalTime and caches the result.
 */
package app.market.model;

import app.log.FormatUtils;
import app.log.AppLogFacade;
import app.strings.NativeBridge;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SecurityQuotes implements Serializable {

	private static final long serialVersionUID = 1L;

	private QuoteBar[] quote;
	private SecurityInfo security;
	private SnapQuote snapQuote;

	/**
	 * Set after the first filtering pass. Because the field array itself is replaced, later calls
	 * return the filtered array without scanning it again.
	 */
	private boolean isQuoteValidated = false;

	/**
	 * Entfernt Quote-Einträge ohne Schlusskurs.
	 */
	private void createValidQuote() {
		// quote must not be null here, or the loop throws NullPointerException. Example: bars with
		// close prices 10, null and 12 become a two-element array holding 10 and 12, in their
		// original order.
		final List<QuoteBar> valids = new ArrayList<QuoteBar>();
		for(QuoteBar q : this.quote) {
			if(q.getClosePrice() != null) {
				valids.add(q);
			}
		}
		// Passing an empty array lets toArray allocate a new one of exactly the filtered size.
		this.quote = valids.toArray(new QuoteBar[] {});
	}
	public QuoteBar[] getQuote() {
		// The flag is set only after filtering returns, so if the loop throws, the next call tries
		// again.
		if(!this.isQuoteValidated) {
			createValidQuote();
			this.isQuoteValidated = true;
		}
		return this.quote;
	}

	public SecurityInfo getSecurity() {
		return this.security;
	}

	public SnapQuote getSnapQuote() {
		return this.snapQuote;
	}
	
	/**
	 * These are static nested classes, so they serialize without carrying an enclosing
	 * SecurityQuotes instance.
	 */
	public static final class SecurityInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String description;
		private String instrumentKey;
		private String isin;
		private String securityGroup;
		private String symbol;

		public String getDescription() {
			return this.description;
		}

		public String getInstrumentKey() {
			return this.instrumentKey;
		}

		public String getIsin() {
			return this.isin;
		}

		public String getSecurityGroup() {
			return this.securityGroup;
		}

		public String getSymbol() {
			return this.symbol;
		}
	}

	public static final class SnapQuote implements Serializable {
		private static final long serialVersionUID = 1L;
		private Long cumulativeUnit;
		private ExchangeInfo exchange;
		private BigDecimal highPrice;
		private BigDecimal lastPrice;
		private BigDecimal lowPrice;
		private BigDecimal openPrice;
		private Long permId;
		private String quoteDate;

		public Long getCumulativeUnit() {
			return this.cumulativeUnit;
		}

		public ExchangeInfo getExchange() {
			return this.exchange;
		}

		public BigDecimal getHighPrice() {
			return this.highPrice;
		}

		public BigDecimal getLastPrice() {
			return this.lastPrice;
		}

		public BigDecimal getLowPrice() {
			return this.lowPrice;
		}

		public BigDecimal getOpenPrice() {
			return this.openPrice;
		}

		public Long getPermId() {
			return this.permId;
		}

		public String getQuoteDate() {
			return this.quoteDate;
		}

		/**
		 * Identifies the exchange of the snapshot by exchangeCode, exchangeCodeVwd and the numeric
		 * exchangeId.
		 */
		public static final class ExchangeInfo implements Serializable {
			private static final long serialVersionUID = 1L;
			private String exchangeCode;
			private String exchangeCodeVwd;
			private Long exchangeId;

			public String getExchangeCode() {
				return this.exchangeCode;
			}

			public String getExchangeCodeVwd() {
				return this.exchangeCodeVwd;
			}

			public Long getExchangeId() {
				return this.exchangeId;
			}
		}
	}

	public static final class QuoteBar implements Serializable {
		private static final long serialVersionUID = 1L;
		private BigDecimal closePrice;
		private Long cumulativeVolumeUnit;
		private BigDecimal highPrice;
		private BigDecimal lowPrice;
		private BigDecimal openPrice;
		private String quoteDate;
		/**
		 * Parsed-date cache; null until a parse succeeds.
		 */
		private Date quoteDateAsDate;
		public BigDecimal getClosePrice() {
			return this.closePrice;
		}
		public Long getCumulativeVolumeUnit() {
			return this.cumulativeVolumeUnit;
		}
		public BigDecimal getHighPrice() {
			return this.highPrice;
		}
		public BigDecimal getLowPrice() {
			return this.lowPrice;
		}
		public BigDecimal getOpenPrice() {
			return this.openPrice;
		}
		public Date getQuoteDateAsDate() {
			// Parses once. On failure it logs the error and clears quoteDate, so later calls
			// return null without parsing.
			if(this.quoteDateAsDate == null && this.quoteDate != null) {
				try {
					this.quoteDateAsDate = FormatUtils.parseLocalTime(this.quoteDate);
				}
				catch(ParseException e) {
					AppLogFacade.logErrorWithCause(NativeBridge.getString(17178), NativeBridge.getString(17179), e);
					this.quoteDate = null;
				}
			}
			return this.quoteDateAsDate;
		}
	}
}
