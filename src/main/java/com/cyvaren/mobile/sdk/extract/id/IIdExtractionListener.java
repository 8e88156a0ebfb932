package com.cyvaren.mobile.sdk.extract.id;

/**
 * Told once when an ID extraction ends, with its result and the front and back sides' errors.
 */
public interface IIdExtractionListener {
  void onExtractionComplete(IIdExtractionResult extractionResult, AggregateException exception);
}
