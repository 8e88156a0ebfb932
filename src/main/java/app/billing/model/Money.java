/*
 * Holds an amount and a currency code and turns them into display text under the app's configured
 * locale, separators and symbol placement. Each public format method builds a fresh formatter with
 * createFormatter, adjusts fraction digits or affixes, then formats the value. applyFormatStyle
 * decides where the symbol and sign go and gets the symbol text from currencySymbol and
 * localizeCode. A missing code defaults to AppConfig's getSessionId at construction, and the
 * object parcels as value then code.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.finance.AppConfig;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;

/**
 * A monetary amount with a currency code, with helpers to format it.
 */
public class Money implements Parcelable {
  private double value;
  /**
   * The constructors keep a given code only if it is non-empty and otherwise take getSessionId;
   * setCurrencyCode and the Parcel constructor store whatever they receive, null included.
   */
  private String currencyCode;

  /**
   * Represents the position of the currency symbol in the formatted output.
   */
  public enum SymbolPosition {DEFAULT, PREFIX, SUFIX}


  ////////////////////////////////  Constructors ///////////////////////////////////////////////

  public Money(double value, String currencyCode) {
    this.value = value;

    // An empty string counts as missing, so new Money(5, "") gets the same code as new Money(5).
    if (currencyCode != null && currencyCode.length() > 0)
      this.currencyCode = currencyCode;
    else
      this.currencyCode = AppConfig.getInstance().getSessionId();
  }

  public Money(double value) {
    this.value = value;
    this.currencyCode = AppConfig.getInstance().getSessionId();
  }

  public Money() {
    this.value = 0.0;
    this.currencyCode = AppConfig.getInstance().getSessionId();
  }


  ////////////////////////////////  Public Methods ///////////////////////////////////////////////

  public void setValue(double value) {
    this.value = value;
  }

  public double getValue() {
    return value;
  }

  public String getCurrencyCode() {
    return currencyCode;
  }

  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }

  /**
   * Formats the monetary value with the currency symbol.
   * This version always applies a sign.
   *
   * @return The formatted currency string.
   */
  public String formatWithSign() {
    DecimalFormat formatter = createFormatter();

    applyFormatStyle(formatter, true);

    // In Java -0.0 == 0 is true, so negative zero becomes plain 0.0 here; otherwise DecimalFormat
    // would apply the negative prefix and show a signed zero.
    double val = value == 0 ? 0. : value;
    return formatter.format(val);
  }

  /**
   * Formats the monetary value as a whole number with fixed prefixes and suffixes.
   *
   * @return The formatted string.
   */
  public String formatWholeFixedAffixes() {
    DecimalFormat formatter = createFormatter();
    // With no fraction digits, DecimalFormat's default HALF_EVEN rounding applies, so 2.5 shows as
    // 2 and 3.5 as 4.
    formatter.setMaximumFractionDigits(0);
    // This method skips applyFormatStyle. Setting the affixes directly replaces the pattern's
    // currency symbol: negatives get one fixed prefix, and a single affix string fills the other
    // three slots.
    formatter.setNegativePrefix(app.strings.NativeBridge.get(14921));
    String affix = app.strings.NativeBridge.get(14922);
    formatter.setNegativeSuffix(affix);
    formatter.setPositivePrefix(affix);
    formatter.setPositiveSuffix(affix);

    double val = value == 0 ? 0. : value;
    return formatter.format(val);
  }

  /**
   * Formats the monetary value with the currency symbol, and whole numbers (no cents)
   * This version always applies a sign.
   *
   * @return The formatted currency string.
   */
  public String formatWholeSigned() {
    DecimalFormat formatter = createFormatter();
    formatter.setMaximumFractionDigits(0);
    applyFormatStyle(formatter, true);

    // The int cast truncates toward zero. Any value strictly between -1 and 1, such as -0.7, is
    // formatted as 0.0 with the positive affixes. Otherwise the original value is formatted and
    // rounded, so 1.6 shows as 2.
    int val = (int) value;
    return formatter.format(val == 0 ? 0. : value);
  }

  /**
   * Formats the monetary value with the currency symbol, and whole numbers (no cents)
   * This method applies no sign.
   *
   * @return The formatted currency string.
   */
  public String formatAbsoluteWhole() {
    DecimalFormat formatter = createFormatter();
    formatter.setMaximumFractionDigits(0);
    applyFormatStyle(formatter, false);
    // Math.abs makes every finite input non-negative, so only the positive affixes from
    // applyFormatStyle appear in the output.
    return formatter.format(Math.abs(value));
  }

  /**
   * Formats the absolute monetary value with the currency symbol.
   *
   * @return The formatted currency string.
   */
  public String formatAbsolute() {
    // setCurrency in createFormatter sets the fraction digits to the currency's default, and this
    // method keeps them.
    DecimalFormat formatter = createFormatter();
    applyFormatStyle(formatter, false);
    return formatter.format(Math.abs(value));
  }


  ////////////////////////////////  Parcelable ///////////////////////////////////////////////

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The Parcel constructor reads the value and then the code in this order, and a null code is
    // written and read back as null.
    dest.writeDouble(this.value);
    dest.writeString(this.currencyCode);
  }

  public Money(Parcel in) {
    this.value = in.readDouble();
    this.currencyCode = in.readString();
  }

  public static final Parcelable.Creator<Money> CREATOR = new Parcelable.Creator<Money>() {
    @Override
    public Money createFromParcel(Parcel source) {
      return new Money(source);
    }

    @Override
    public Money[] newArray(int size) {
      return new Money[size];
    }
  };


  ////////////////////////////////  Private methods ///////////////////////////////////////////////

  /**
   * Creates a {@link DecimalFormat} instance configured with the configured locale and this amount's currency.
   *
   * @return A configured DecimalFormat instance.
   *
   */
  private DecimalFormat createFormatter() {
    // A null configured locale falls back to the device default. The locale sets the pattern and
    // the base symbols before any of the overrides below.
    Locale locale = AppConfig.getInstance().getLocale();
    if (locale == null) locale = Locale.getDefault();
    DecimalFormat formatter = (DecimalFormat) DecimalFormat.getCurrencyInstance(locale);
    // Currency.getInstance throws for a null or unrecognised code, so the catch uses the locale's
    // own currency instead; the affixes set later still depend on this amount's code.
    try {
      formatter.setCurrency(Currency.getInstance(currencyCode));
    } catch (Exception e) {
      formatter.setCurrency(Currency.getInstance(locale));
    }

    // Apply the configured grouping and monetary decimal separators.
    DecimalFormatSymbols formatSymbols = formatter.getDecimalFormatSymbols();
    // Only the first character of each configured string is used, and a null or empty string keeps
    // the locale's separator. getDefaultCurrency feeds the grouping separator and getDefaultTitle
    // feeds the monetary decimal separator.
    String thousand = AppConfig.getInstance().getDefaultCurrency();
    if (thousand != null && thousand.length() > 0) formatSymbols.setGroupingSeparator(thousand.charAt(0));
    String fraction = AppConfig.getInstance().getDefaultTitle();
    if (fraction != null && fraction.length() > 0) formatSymbols.setMonetaryDecimalSeparator(fraction.charAt(0));
    // getDecimalFormatSymbols returns a copy, so the edited symbols take effect only once they are
    // set back here.
    formatter.setDecimalFormatSymbols(formatSymbols);

    return formatter;
  }

  /**
   * Applies the appropriate currency symbol and sign to the given formatter.
   *
   * @param formatter The formatter to modify.
   * @param withSign If true, a sign will be applied; otherwise, it will be absolute.
   */
  private void applyFormatStyle(DecimalFormat formatter, boolean withSign) {
    if (formatter == null) {
      return;
    }

    // The symbol text depends on isDebugMode through currencySymbol. sign is the separate sign
    // string only when withSign is true; otherwise negatives get the same default affix as
    // positives.
    String symbol = currencySymbol(currencyCode);
    String defaultAffix = app.strings.NativeBridge.get(14903);
    String sign;
    if (withSign) {
      sign = app.strings.NativeBridge.get(14904);
    } else {
      sign = defaultAffix;
    }

    // Place the symbol according to the configured position.
    SymbolPosition position = AppConfig.getInstance().getSortOrder();
    String separator = app.strings.NativeBridge.get(14905);

    // A position that is none of the three values, such as null, matches no branch and keeps the
    // locale's own affixes. Under PREFIX, debug mode adds the separator, so a negative reads sign,
    // symbol, separator, then the digits.
    if (position == SymbolPosition.PREFIX) {
      if (AppConfig.getInstance().isDebugMode()) {
        formatter.setNegativePrefix(sign + symbol + separator);
        formatter.setNegativeSuffix(defaultAffix);
        formatter.setPositivePrefix(symbol + separator);
        formatter.setPositiveSuffix(defaultAffix);
      } else {
        formatter.setNegativePrefix(sign + symbol);
        formatter.setNegativeSuffix(defaultAffix);
        formatter.setPositivePrefix(symbol);
        formatter.setPositiveSuffix(defaultAffix);
      }
    } else if (position == SymbolPosition.SUFIX) {
      // SUFIX puts the sign before the digits and the symbol after them, with the separator added
      // only in debug mode.
      if (AppConfig.getInstance().isDebugMode()) {
        formatter.setNegativePrefix(sign);
        formatter.setNegativeSuffix(separator + symbol);
        formatter.setPositivePrefix(defaultAffix);
        formatter.setPositiveSuffix(separator + symbol);
      } else {
        formatter.setNegativePrefix(sign);
        formatter.setNegativeSuffix(symbol);
        formatter.setPositivePrefix(defaultAffix);
        formatter.setPositiveSuffix(symbol);
      }
    } else if (position == SymbolPosition.DEFAULT && currencyCode != null) {

      // With DEFAULT, placement depends on the currency code. A null code (possible after
      // setCurrencyCode or parceling) keeps the formatter's own affixes. Within this branch, the
      // first matching list wins.
      if (currencyCode.equals(app.strings.NativeBridge.get(14906)) || currencyCode.equals(app.strings.NativeBridge.get(14907)) || currencyCode.equals(app.strings.NativeBridge.get(14908)) ||
          currencyCode.equals(app.strings.NativeBridge.get(14909))) {
        // Codes in this first list always get the separator after the symbol, whatever the debug
        // mode.
        formatter.setNegativePrefix(sign + symbol + separator);
        formatter.setNegativeSuffix(defaultAffix);
        formatter.setPositivePrefix(symbol + separator);
        formatter.setPositiveSuffix(defaultAffix);
      } else if (currencyCode.equals(app.strings.NativeBridge.get(14910))) {
        // For this code the symbol comes before the sign on negatives, so a negative reads symbol,
        // sign, then the digits.
        if (AppConfig.getInstance().isDebugMode()) {
          formatter.setNegativePrefix(symbol + separator + sign);
          formatter.setNegativeSuffix(defaultAffix);
          formatter.setPositivePrefix(symbol + separator);
          formatter.setPositiveSuffix(defaultAffix);
        } else {
          formatter.setNegativePrefix(symbol + sign);
          formatter.setNegativeSuffix(defaultAffix);
          formatter.setPositivePrefix(symbol);
          formatter.setPositiveSuffix(defaultAffix);
        }
      } else if (currencyCode.equals(app.strings.NativeBridge.get(14911)) || currencyCode.equals(app.strings.NativeBridge.get(14912)) || currencyCode.equals(app.strings.NativeBridge.get(14913)) ||
          currencyCode.equals(app.strings.NativeBridge.get(14914)) || currencyCode.equals(app.strings.NativeBridge.get(14915))) {
        // These codes get the same layouts as the PREFIX setting, in both debug and normal mode.
        if (AppConfig.getInstance().isDebugMode()) {
          formatter.setNegativePrefix(sign + symbol + separator);
          formatter.setNegativeSuffix(defaultAffix);
          formatter.setPositivePrefix(symbol + separator);
          formatter.setPositiveSuffix(defaultAffix);
        } else {
          formatter.setNegativePrefix(sign + symbol);
          formatter.setNegativeSuffix(defaultAffix);
          formatter.setPositivePrefix(symbol);
          formatter.setPositiveSuffix(defaultAffix);
        }
      } else if (currencyCode.equals(app.strings.NativeBridge.get(14916))) {
        // Symbol, separator and then sign on negatives, regardless of debug mode.
        formatter.setNegativePrefix(symbol + separator + sign);
        formatter.setNegativeSuffix(defaultAffix);
        formatter.setPositivePrefix(symbol + separator);
        formatter.setPositiveSuffix(defaultAffix);
      } else {
        // In debug mode every remaining code, including those tested in the branches below, gets
        // the symbol as a suffix after the separator.
        if (AppConfig.getInstance().isDebugMode()) {
          formatter.setNegativePrefix(sign);
          formatter.setNegativeSuffix(separator + symbol);
          formatter.setPositivePrefix(defaultAffix);
          formatter.setPositiveSuffix(separator + symbol);
        } else if (currencyCode.equals(app.strings.NativeBridge.get(14917)) || currencyCode.equals(app.strings.NativeBridge.get(14918)) ||
            currencyCode.equals(app.strings.NativeBridge.get(14919))) {
          formatter.setNegativePrefix(sign);
          formatter.setNegativeSuffix(separator + symbol);
          formatter.setPositivePrefix(defaultAffix);
          formatter.setPositiveSuffix(separator + symbol);
        } else if (currencyCode.equals(app.strings.NativeBridge.get(14920))) {
          // This code gets the same symbol, separator and sign prefix layout as the earlier
          // single-code branch.
          formatter.setNegativePrefix(symbol + separator + sign);
          formatter.setNegativeSuffix(defaultAffix);
          formatter.setPositivePrefix(symbol + separator);
          formatter.setPositiveSuffix(defaultAffix);
        } else {
          // Any other code outside debug mode gets a plain prefix symbol with no separator.
          formatter.setNegativePrefix(sign + symbol);
          formatter.setNegativeSuffix(defaultAffix);
          formatter.setPositivePrefix(symbol);
          formatter.setPositiveSuffix(defaultAffix);
        }
      }
    }
  }

  /**
   * Returns the currency symbol for a given currency code.
   *
   * @param code The currency code.
   * @return The currency symbol.
   */
  public static String currencySymbol(String code) {
    // With debug mode on, localizeCode uses its full-code style, so the same amount can show
    // different symbol text when the mode changes.
    return localizeCode(code, AppConfig.getInstance().isDebugMode());
  }

  /**
   * Maps a currency code to its display text in one of two styles.
   * Codes that are not listed get the chosen style's fallback text; a null code gets a fixed text.
   *
   * @param code The currency code.
   * @param fullCodes Selects which of the two styles is used.
   * @return The display text.
   */
  public static String localizeCode(String code, boolean fullCodes) {
    // All fifteen lookups run on every call, even when code is null and the method returns early.
    String code1 = app.strings.NativeBridge.get(14821);
    String code2 = app.strings.NativeBridge.get(14822);
    String code3 = app.strings.NativeBridge.get(14823);
    String code4 = app.strings.NativeBridge.get(14824);
    String code5 = app.strings.NativeBridge.get(14825);
    String code6 = app.strings.NativeBridge.get(14826);
    String code7 = app.strings.NativeBridge.get(14827);
    String code8 = app.strings.NativeBridge.get(14828);
    String code9 = app.strings.NativeBridge.get(14829);
    String code10 = app.strings.NativeBridge.get(14830);
    String code11 = app.strings.NativeBridge.get(14831);
    String code12 = app.strings.NativeBridge.get(14832);
    String code13 = app.strings.NativeBridge.get(14833);
    String fullFallback = app.strings.NativeBridge.get(14834);
    String shortFallback = app.strings.NativeBridge.get(14835);

    if (code == null)
      return app.strings.NativeBridge.get(14902);

    if (fullCodes) {
      // Checks run top to bottom and the first equal string decides. In this style the thirteen
      // named codes and fullFallback return themselves, the other listed codes return their paired
      // text, and any unmatched code returns fullFallback.
      if (code.equals(code11)) return code11;
      if (code.equals(code10)) return code10;
      if (code.equals(code9)) return code9;
      if (code.equals(fullFallback)) return fullFallback;
      if (code.equals(code13)) return code13;
      if (code.equals(code8)) return code8;
      if (code.equals(code12)) return code12;
      if (code.equals(code7)) return code7;
      if (code.equals(code6)) return code6;
      if (code.equals(app.strings.NativeBridge.get(14836))) return app.strings.NativeBridge.get(14837);
      if (code.equals(app.strings.NativeBridge.get(14838))) return app.strings.NativeBridge.get(14839);
      if (code.equals(app.strings.NativeBridge.get(14840))) return app.strings.NativeBridge.get(14841);
      if (code.equals(code5)) return code5;
      if (code.equals(code4)) return code4;
      if (code.equals(code3)) return code3;
      if (code.equals(code2)) return code2;
      if (code.equals(code1)) return code1;
      if (code.equals(app.strings.NativeBridge.get(14842))) return app.strings.NativeBridge.get(14843);
      if (code.equals(app.strings.NativeBridge.get(14844))) return app.strings.NativeBridge.get(14845);
      if (code.equals(app.strings.NativeBridge.get(14846))) return app.strings.NativeBridge.get(14847);
      if (code.equals(app.strings.NativeBridge.get(14848))) return app.strings.NativeBridge.get(14849);
      if (code.equals(app.strings.NativeBridge.get(14850))) return app.strings.NativeBridge.get(14851);
      if (code.equals(app.strings.NativeBridge.get(14852))) return app.strings.NativeBridge.get(14853);
      if (code.equals(app.strings.NativeBridge.get(14854))) return app.strings.NativeBridge.get(14855);
      if (code.equals(app.strings.NativeBridge.get(14856))) return app.strings.NativeBridge.get(14857);
      if (code.equals(app.strings.NativeBridge.get(14858))) return app.strings.NativeBridge.get(14859);
      if (code.equals(app.strings.NativeBridge.get(14860))) return app.strings.NativeBridge.get(14861);
      if (code.equals(app.strings.NativeBridge.get(14862))) return app.strings.NativeBridge.get(14863);
      if (code.equals(app.strings.NativeBridge.get(14864))) return app.strings.NativeBridge.get(14865);
      return fullFallback;
    } else {
      // In the short style most codes map to other text. code9 and fullFallback both give
      // shortFallback, only code12 and code13 return themselves, and unmatched codes also end at
      // shortFallback.
      if (code.equals(code11)) return app.strings.NativeBridge.get(14866);
      if (code.equals(code10)) return app.strings.NativeBridge.get(14867);
      if (code.equals(code9) || code.equals(fullFallback)) return shortFallback;
      if (code.equals(code13)) return code13;
      if (code.equals(code8)) return app.strings.NativeBridge.get(14868);
      if (code.equals(code12)) return code12;
      if (code.equals(code7)) return app.strings.NativeBridge.get(14869);
      if (code.equals(code6)) return app.strings.NativeBridge.get(14870);
      if (code.equals(app.strings.NativeBridge.get(14871))) return app.strings.NativeBridge.get(14872);
      if (code.equals(app.strings.NativeBridge.get(14873))) return app.strings.NativeBridge.get(14874);
      if (code.equals(app.strings.NativeBridge.get(14875))) return app.strings.NativeBridge.get(14876);
      if (code.equals(code5)) return app.strings.NativeBridge.get(14877);
      if (code.equals(code4)) return app.strings.NativeBridge.get(14878);
      if (code.equals(code3)) return app.strings.NativeBridge.get(14879);
      if (code.equals(code2)) return app.strings.NativeBridge.get(14880);
      if (code.equals(code1)) return app.strings.NativeBridge.get(14881);
      if (code.equals(app.strings.NativeBridge.get(14882))) return app.strings.NativeBridge.get(14883);
      if (code.equals(app.strings.NativeBridge.get(14884))) return app.strings.NativeBridge.get(14885);
      if (code.equals(app.strings.NativeBridge.get(14886))) return app.strings.NativeBridge.get(14887);
      if (code.equals(app.strings.NativeBridge.get(14888))) return app.strings.NativeBridge.get(14889);
      if (code.equals(app.strings.NativeBridge.get(14890))) return app.strings.NativeBridge.get(14891);
      if (code.equals(app.strings.NativeBridge.get(14892))) return app.strings.NativeBridge.get(14893);
      if (code.equals(app.strings.NativeBridge.get(14894))) return app.strings.NativeBridge.get(14895);
      if (code.equals(app.strings.NativeBridge.get(14896))) return app.strings.NativeBridge.get(14897);
      if (!code.equals(app.strings.NativeBridge.get(14898)) && !code.equals(app.strings.NativeBridge.get(14899))
          && !code.equals(app.strings.NativeBridge.get(14900))) {
        // The result of this comparison is not used.
        code.equals(app.strings.NativeBridge.get(14901));
      }
      // Every code not matched above reaches this line, whatever the checks just before it found.
      return shortFallback;
    }
  }
}
