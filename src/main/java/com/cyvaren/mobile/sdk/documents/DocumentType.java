package com.cyvaren.mobile.sdk.documents;

/**
 * A kind of document the classifier can tell apart.
 */
public interface DocumentType {
  String getName();
}
