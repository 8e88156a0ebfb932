/*
 * Runs an on-device MRZ reader over a frame and turns its output into DataFields, adding derived
 * fields when the document type matches. extract converts the frame to a VrsImage and hands it to
 * MrzExtractor. The resulting Document's fields go through toDataFields and then addMissingFields,
 * which edits the list in place. minConfidence then measures the weakest field that counts, and
 * the result is dropped below MIN_CONFIDENCE. The native image and document are disposed in
 * finally blocks on every path, and destroy disposes the shared MrzExtractor.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.document.Field;
import com.cyvaren.android.abc.quickextractor.MrzExtractor;
import com.cyvaren.android.abc.vrs.VrsImage;
import com.cyvaren.mobile.sdk._internal.extraction.id.FieldFinder;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extraction.ImageFrame;

import java.util.ArrayList;
import java.util.List;

import app.strings.NativeBridge;

/**
 * Extracts and prepares data fields
 */
public class QuickMrzExtractor {

	/**
	 * Compared against the minimum taken by minConfidence; a frame whose weakest counted field is
	 * below 0.25 yields no result.
	 */
	private static final double MIN_CONFIDENCE = 0.25;

	private static final String PASSPORT_NUMBER_FIELD = "PassportNumber";
	private static final String PERSONAL_NUMBER_FIELD = "PersonalNumber";
	private static final String DOCUMENT_TYPE_FIELD = "DocumentType";
	private static final String MRZ1_FIELD = "MRZ1";
	private static final String MRZ2_FIELD = "MRZ2";
	private static final String ID_NUMBER_FIELD = "IDNumber";

	private final FieldFinder fieldExtractor;
	private final MrzExtractor mrzExtractor;

	public QuickMrzExtractor(FieldFinder fieldExtractor, MrzExtractor mrzExtractor) {
		this.fieldExtractor = fieldExtractor;
		this.mrzExtractor = mrzExtractor;
	}

	/**
	 * Calculates min fields confidence among fields that are prepared for final result
	 * @param result Extraction result that holds data fields
	 * @return Min fields confidence
	 */
	private static double minConfidence(ExtractionBitmapResult result) {
		List<DataField> fields = result.getFields();
		// An empty field list gives 0, which is below MIN_CONFIDENCE, so extract returns null for
		// it.
		if (fields.isEmpty()) {
			return 0;
		}
		// Starting at 1 means that if every field is internal or near zero, the minimum stays 1
		// and the frame is kept; with counted confidences 0.9 and 0.3 the result is 0.3, which
		// passes.
		double minConfidence = 1;
		for (DataField field : fields) {
			if (isInternalField(field) || isLowConfidence(field)) {
				continue;
			}
			minConfidence = Math.min(minConfidence, field.getConfidence());
		}
		return minConfidence;
	}

	private static List<DataField> toDataFields(Document abcDocument) {
		List<Field> extractedFields = abcDocument.getFields();
		List<DataField> dataFields = new ArrayList<DataField>(extractedFields.size());
		for (Field extractedField : extractedFields) {
			dataFields.add(DataField.fromExtractorField(extractedField));
		}
		return dataFields;
	}

	private static boolean isInternalField(DataField field) {
		// Fields matched by this name prefix stay in the result and are only left out of the
		// confidence minimum.
		return field.getName().startsWith(NativeBridge.get(9693));
	}

	private static boolean isLowConfidence(DataField field) {
		// Fields under 0.01 are likewise kept in the result but do not pull the minimum down.
		return field.getConfidence() < 0.01;
	}

	private static boolean isDocumentTypeField(DataField field) {
		// Null-safe, so a failed find in addMissingFields simply makes this false; both the name
		// and the value prefix must match.
		return field != null && field.getName().equals(NativeBridge.get(9694)) && field.getObject() != null && field.getObject().startsWith(NativeBridge.get(9695));
	}

	/**
	 * Builds personal number field from MRZ2
	 *
	 * @param mrz2Field 2nd line of MRZ
	 * @return Constructed personal number field or <code>null</code> if the field doesn't match or doesn't have 44 characters
	 */
	private static DataField buildPersonalNumberField(DataField mrz2Field) {
		DataField personalNumberField = null;
		if (mrz2Field != null && mrz2Field.getName().equals(NativeBridge.get(9696))) {
			String mrz2 = mrz2Field.getObject();
			if (mrz2 != null && mrz2.length() == 44) {
				// indexes of personal number within mrz2 = [28, 41]
				String personalNumber = mrz2.substring(28, 42);
				if (personalNumber != null) {
					// String.replace swaps every occurrence, not only the first.
					personalNumber = personalNumber.replace(NativeBridge.get(9697), NativeBridge.get(9698));
					personalNumberField = new DataField(NativeBridge.get(9699), personalNumber, 0.99f, mrz2Field.getLocation());
				}
			}
		}
		return personalNumberField;
	}

	private void addMissingFields(List<DataField> fields) {
		DataField documentTypeField = fieldExtractor.find(NativeBridge.get(9700), fields);
		// Without a matching document type field, the list is returned unchanged and none of the
		// derived fields are added.
		if (!isDocumentTypeField(documentTypeField)) {
			return;
		}
		DataField mrz1Field = fieldExtractor.find(NativeBridge.get(9701), fields);
		if (mrz1Field != null) {
			String passportNumber = mrz1Field.getObject();
			double confidence = mrz1Field.getConfidence();
			FieldLocation location = mrz1Field.getLocation();
			DataField passportNumberField = new DataField(NativeBridge.get(9702), passportNumber, confidence, location);
			// Removing and then adding moves the replacement to the end of the list; it keeps the
			// MRZ1 field's value, confidence and location under a new name.
			fields.remove(mrz1Field);
			fields.add(passportNumberField);
		}

		DataField mrz2Field = fieldExtractor.find(NativeBridge.get(9703), fields);
		DataField personalNumberField = buildPersonalNumberField(mrz2Field);
		if (personalNumberField != null) {
			fields.add(personalNumberField);
		}
		// The default field is added only when the lookup finds nothing, with a fixed confidence
		// of 0.99 and FieldLocation.UNDEFINED as its location.
		if (fieldExtractor.find(NativeBridge.get(9704), fields) == null) {
			fields.add(new DataField(NativeBridge.get(9705), NativeBridge.get(9706), 0.99f, FieldLocation.UNDEFINED));
		}
	}

	/**
	 * Extracts the fields from the frame; returns <code>null</code> when their min confidence is below the threshold
	 */
	public ExtractionBitmapResult extract(ImageFrame frame) {
		VrsImage image = frame.toVrsImage();
		try {
			Document abcDocument = mrzExtractor.extract(image);
			try {
				ExtractionBitmapResult result = extractFromDocument(frame, abcDocument);
				double minConfidence = minConfidence(result);
				// The negated comparison also rejects a NaN minimum, which a plain less-than test
				// would let through.
				if (!(minConfidence >= MIN_CONFIDENCE)) {
					result = null;
				}
				return result;
			} finally {
				// The nested finally blocks dispose the document before the image, and both run
				// even if field conversion throws.
				abcDocument.dispose();
			}
		} finally {
			image.dispose();
		}
	}

	public void destroy() {
		mrzExtractor.dispose();
	}

	private ExtractionBitmapResult extractFromDocument(ImageFrame frame, Document abcDocument) {
		// toDataFields returns an ArrayList, which addMissingFields needs because it removes and
		// adds entries.
		List<DataField> extractedFields = toDataFields(abcDocument);
		addMissingFields(extractedFields);
		return new ExtractionBitmapResult(extractedFields, frame.toBitmap());
	}
}
