/*
 * Keeps a native MRZ extractor handle created when the object is built. extract passes that handle
 * and the image's handle to native code and wraps the returned handle in a Document, and dispose
 * replaces the handle with destroy's return value.
 */
package com.cyvaren.android.abc.quickextractor;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.vrs.VrsImage;

import app.strings.NativeBridge;

public class MrzExtractor
{
   private long ptr = construct();

   static {
      // Four native libraries are loaded when the class initializes, before any of its native
      // methods can be called.
      System.loadLibrary(NativeBridge.getString(10261));
      System.loadLibrary(NativeBridge.getString(10262));
      System.loadLibrary(NativeBridge.getString(10263));
      System.loadLibrary(NativeBridge.getString(10264));
   }

   public void dispose()
   {
      ptr = destroy( ptr );
   }

   public Document extract( VrsImage image )
   {
      return new Document( extract( ptr, image.getPtr() ), false, true );
   }

   private static native long construct();
   private static native long destroy( long ptr );
   private static native long extract( long ptr, long imagePtr );
}
