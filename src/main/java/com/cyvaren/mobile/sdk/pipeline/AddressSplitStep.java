/*
 * Reconciles three address DataFields that an AddressHost keeps for each request, as a raw set and
 * a parsed set. process acts only when the host calls the request applicable and at least one raw
 * field is set, catches any Exception from that work, then reports to host.onComplete with that
 * error or null. When any parsed field exists, raw and parsed values are joined and compared; if
 * they are similar enough, the raw tokens are handed out to match the parsed fields and written to
 * both sets. Otherwise the raw fields are rearranged into three new raw fields.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk._internal.extraction.id.StringSimilarity;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.request.ExtractionRequest;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddressSplitStep extends ExtractionStep {

  /**
   * The similarity percentage must be strictly greater than 80, so exactly 80 fails.
   */
  private static final double SIMILARITY_THRESHOLD = 80d;

  private final AddressHost host;

  private final StringSimilarity matcher;

  public AddressSplitStep(AddressHost host, StringSimilarity matcher) {
    this.host = host;
    this.matcher = matcher;
  }

  private boolean isSimilar(String actual, String expected) {
    return computeSimilarity(actual, expected) > SIMILARITY_THRESHOLD;
  }

  // Percentage of the first string's length not covered by the matcher's difference count
  private double computeSimilarity(String actual, String expected) {
    // Example: a 20-character string with a count of 3 gives (20 - 3) * 100 / 20 = 85, which
    // passes; an empty first string divides by zero and yields NaN or negative infinity, which
    // never passes.
    double elementCount = actual.length();
    // A fractional matcher result is truncated, so 2.9 counts as 2.
    int diffCount = (int) matcher.similarity(actual, expected);
    return (elementCount - diffCount) * 100.0 / elementCount;
  }

  private boolean hasRawFields(ExtractionRequest current) {
    // getRawFields is called before isApplicable is checked, so it runs even for requests that are
    // not applicable.
    AddressHost.AddressFields fields = host.getRawFields(current);
    return host.isApplicable(current) && (fields.getFirstField() != null
        || fields.getSecondField() != null || fields.getThirdField() != null);
  }

  @Override
  public void process(ExtractionRequest current) {
    Exception error = null;
    try {
      if (hasRawFields(current)) {
        processAddress(current);
      }
    } catch (Exception e) {
      error = e;
    }

    host.onComplete(current, error);
  }

  private void processAddress(ExtractionRequest request) {
    if (hasParsedFields(request)) {
      mergeSplitFields(request);
    } else {
      splitFields(request);
    }
  }

  private boolean hasParsedFields(ExtractionRequest request) {
    AddressHost.AddressFields fields = host.getParsedFields(request);
    return fields.getFirstField() != null
        || fields.getSecondField() != null
        || fields.getThirdField() != null;
  }

  private void mergeSplitFields(ExtractionRequest request) {
    AddressHost.AddressFields fields = host.getRawFields(request);
    DataField rawFirst = fields.getFirstField();
    DataField rawSecond = fields.getSecondField();
    DataField rawThird = fields.getThirdField();

    AddressHost.AddressFields addressFields = host.getParsedFields(request);
    DataField parsedFirst = addressFields.getFirstField();
    DataField parsedSecond = addressFields.getSecondField();
    DataField parsedThird = addressFields.getThirdField();
    // Both strings join the third, first and second values in that order with the same separator,
    // so raw tokens line up with the parsed fields in that order.
    String parsedAddress = parsedThird.getObject() + NativeBridge.getString(19076)
        + parsedFirst.getObject() + NativeBridge.getString(19076)
        + parsedSecond.getObject();

    String rawAddress = rawThird.getObject() + NativeBridge.getString(19076)
        + rawFirst.getObject() + NativeBridge.getString(19076)
        + rawSecond.getObject();
    // If the joined strings are not similar enough, neither field set is changed.
    if (isSimilar(parsedAddress, rawAddress)) {
      List<String> tokens = new ArrayList<String>(Arrays.asList(rawAddress.split(NativeBridge.getString(19076))));

      // Each alignField call removes tokens from the front of the shared list, so the calls must
      // stay in the same third, first, second order as the join.
      DataField alignedThird = alignField(parsedThird, rawThird, tokens);
      DataField alignedFirst = alignField(parsedFirst, rawFirst, tokens);
      DataField alignedSecond = alignField(parsedSecond, rawSecond, tokens);

      // The same aligned objects go into both the parsed and the raw sets.
      addressFields.setFirstField(alignedFirst);
      addressFields.setSecondField(alignedSecond);
      addressFields.setThirdField(alignedThird);

      fields.setFirstField(alignedFirst);
      fields.setSecondField(alignedSecond);
      fields.setThirdField(alignedThird);
    }
  }

  private void splitFields(ExtractionRequest request) {
    AddressHost.AddressFields fields = host.getRawFields(request);
    DataField rawFirst = fields.getFirstField();
    DataField rawSecond = fields.getSecondField();
    DataField rawThird = fields.getThirdField();

    String joined = rawThird.getObject() + NativeBridge.getString(19077)
        + rawFirst.getObject();
    String secondValue = rawSecond.getObject();
    // StringUtils.split treats each separator character as a delimiter and drops empty pieces;
    // only the first two pieces are used, and a missing piece falls back to a fixed string.
    String[] parts = org.apache.commons.lang3.StringUtils.split(secondValue, NativeBridge.getString(19077));
    String firstPart = parts.length > 0 ? parts[0] : NativeBridge.getString(19078);
    String secondPart = parts.length > 1 ? parts[1] : NativeBridge.getString(19078);

    // Each new field takes the confidence and location of the raw field in the same slot, with a
    // new name read from NativeBridge.
    DataField newFirstField = new DataField(NativeBridge.getString(19079), firstPart,
        rawFirst.getConfidence(), rawFirst.getLocation());
    DataField newThirdField = new DataField(NativeBridge.getString(19080), joined,
        rawThird.getConfidence(), rawThird.getLocation());
    DataField newSecondField = new DataField(NativeBridge.getString(19081), secondPart,
        rawSecond.getConfidence(), rawSecond.getLocation());

    fields.setFirstField(newFirstField);
    fields.setSecondField(newSecondField);
    fields.setThirdField(newThirdField);
  }

  // Rebuilds the value from the shared token list; a shorter result only overwrites the start of the original value
  private DataField alignField(DataField expected, DataField actual, List<String> tokens) {
    String value = expected.getObject();
    String prefix = NativeBridge.getString(19074);

    if (!org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) value)) {
      // A parsed value that splits into two pieces takes the next two raw tokens; if the list runs
      // out, remove(0) throws IndexOutOfBoundsException, which process catches and passes to
      // onComplete.
      int tokenCount = value.split(NativeBridge.getString(19075)).length;
      while (tokenCount-- > 0) {
        prefix += tokens.remove(0) + NativeBridge.getString(19075);
      }
    }

    String correctValue = prefix.trim();
    char[] expectedCharacterArray = value.toCharArray();
    char[] rawCharacterArray = correctValue.toCharArray();

    // Example: expected ELM RD and rebuilt ELN give ELN RD; a rebuilt value of equal or greater
    // length is used as it is.
    if (rawCharacterArray.length < expectedCharacterArray.length) {
      System.arraycopy(rawCharacterArray, 0, expectedCharacterArray, 0, correctValue.length());
      correctValue = new String(expectedCharacterArray);
    }

    // Name and location come from the parsed field, confidence from the raw one.
    return new DataField(expected.getName(), correctValue, actual.getConfidence(),
        expected.getLocation());
  }

  /**
   * Lets the step check whether a request applies, read its raw and parsed address fields, and
   * report completion; the returned holders are written to in place.
   */
  public interface AddressHost {
    boolean isApplicable(ExtractionRequest current);

    AddressFields getParsedFields(ExtractionRequest current);

    AddressFields getRawFields(ExtractionRequest current);

    void onComplete(ExtractionRequest current, Exception fail);

    abstract class AddressFields {
      public abstract DataField getFirstField();
      public abstract void setFirstField(DataField field);

      public abstract DataField getSecondField();
      public abstract void setSecondField(DataField field);

      public abstract DataField getThirdField();
      public abstract void setThirdField(DataField field);
    }
  }
}
