package com.cyvaren.mobile.sdk.documents;

/**
 * The document types of a project, by the class id the classifier reports.
 */
public interface DocumentTypeRepository {
  DocumentType getDocumentType(String classId);
}
