/*
 * Extracts data fields from an Image on the device. extractFromImage first turns away bad
 * arguments and unsupported pairs. Otherwise, on a Bolts background task, it converts the Image to
 * a VrsImage, has the DocumentLoader build a Document from it, runs the FieldPostProcessor over
 * that Document and wraps each field as a DataField. Nested finally blocks dispose of the Document
 * and the VrsImage whether loading or collecting succeeds or throws. The public static helpers are
 * how the anonymous Callable reaches the private members.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import bolts.Task;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.document.Field;
import com.cyvaren.android.abc.vrs.VrsImage;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.extraction.id.DocumentLoader;
import com.cyvaren.mobile.sdk._internal.extraction.id.FieldPostProcessor;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdImageFieldExtractor;
import com.cyvaren.mobile.sdk.engine.ProjectValidator;
import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import app.strings.NativeBridge;

public class BundleSource
  implements IdImageFieldExtractor
{
  private final DocumentLoader documentLoader;
  private final FieldPostProcessor postProcessor;
  private final ProjectValidator validator;
  
  public BundleSource(ProjectValidator paramValidator, DocumentLoader paramDocumentLoader, FieldPostProcessor paramPostProcessor)
  {
    this.validator = paramValidator;
    this.documentLoader = paramDocumentLoader;
    this.postProcessor = paramPostProcessor;
  }
  
  /**
   * Synchronized on this instance, so tasks that share one BundleSource post-process and collect
   * one at a time. The post-processor runs before the field list is read, so any change it makes
   * to the document's fields shows up in the result. One DataField is added per field, in the
   * order getFields() iterates.
   */
  private synchronized List<DataField> collectDataFields(String paramString1, String paramString2, Document paramDocument, VrsImage paramVrsImage)
  {
    this.postProcessor.process(paramString1, paramString2, paramDocument, paramVrsImage);
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = paramDocument.getFields().iterator();
    while (localIterator.hasNext()) {
      localArrayList.add(DataField.fromExtractorField((Field)localIterator.next()));
    }
    return localArrayList;
  }
  
  private static VrsImage toVrsImage(Image paramImage)
  {
    VrsImage localVrsImage = new VrsImage();
    try
    {
      if (paramImage.getImageFileRep() == Image.ImageFileRep.FILE_STORED)
      {
        localVrsImage.fromFile(paramImage.getImageFilePath());
      }
      else
      {
        // An image that reports 300 dpi is read at 300; only a null DPI falls back.
        Integer localInteger = paramImage.getImageDPI();
        // 200 dpi when the image carries no resolution
        localVrsImage.fromBitmap(paramImage.getImageBitmap(), localInteger != null ? localInteger.intValue() : 200);
      }
      return localVrsImage;
    }
    catch (Throwable localThrowable)
    {
      // Disposes of the partly built image before rethrowing the same Throwable, so a failed
      // fromFile or fromBitmap leaves nothing for the caller to release.
      localVrsImage.dispose();
      throw localThrowable;
    }
  }
  
  public static VrsImage convertToVrsImage(Image paramImage)
  {
    return toVrsImage(paramImage);
  }
  
  public static DocumentLoader getDocumentLoader(BundleSource paramBundleSource)
  {
    return paramBundleSource.documentLoader;
  }
  
  @Override
  public Task<List<DataField>> extractFromImage(final String paramString1, final String paramString2, final Image paramImage)
  {
    // Bad arguments come back as a failed task, not thrown from here.
    if ((org.apache.commons.lang3.StringUtils.isEmpty((CharSequence)paramString1)) || (paramString2 == null) || (paramImage == null)) {
      // A null or empty first string fails here. An empty second string passes and goes on to the
      // validator: ("", "x", image) fails, while ("a", "", image) does not.
      return Task.forError(new RuntimeException(NativeBridge.getString(5315)));
    }
    if (!this.validator.isSupported(paramString1, paramString2)) {
      // An unsupported pair is not an error.
      return Task.forResult(null);
    }
    return Task.callInBackground(new Callable()
    {
      @Override
      public Object call() throws Exception
      {
        return extractFields();
      }
      
      public List<DataField> extractFields()
      {
        VrsImage localVrsImage = BundleSource.convertToVrsImage(paramImage);
        List localList;
        try
        {
          // If load throws, the outer finally still disposes of the VrsImage, and the exception
          // faults the task.
          Document localDocument = BundleSource.getDocumentLoader(BundleSource.this).load(paramString1, paramString2, localVrsImage);
          try
          {
            localList = BundleSource.collectFields(BundleSource.this, paramString1, paramString2, localDocument, localVrsImage);
          }
          finally
          {
            localDocument.dispose();
          }
        }
        finally
        {
          localVrsImage.dispose();
        }
        return localList;
      }
    });
  }
  
  public static List collectFields(BundleSource paramBundleSource, String paramString1, String paramString2, Document paramDocument, VrsImage paramVrsImage)
  {
    return paramBundleSource.collectDataFields(paramString1, paramString2, paramDocument, paramVrsImage);
  }
}
