/*
 * Wraps a native glare remover whose handle is created when the object is built. It is configured
 * from a file or a JSON string, measures a glare fraction of an image inside a rectangle, and
 * builds a new XVrsImage from a main image and a portrait image, each paired with a corner list.
 * getError returns native error text, reset goes to native code, and dispose releases the handle.
 */
package com.cyvaren.android.abc.xvrs;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

import app.strings.NativeBridge;

public class XVrsGlareRemover
{
   private long m_impl = nativeCreate();

   public XVrsGlareRemover() {}

   static
   {
      // If native static setup reports failure, class initialization throws a RuntimeException.
      if (!nativeStaticInitializer())
         throw new RuntimeException( NativeBridge.getString(18165) );
   }

   public void dispose()
   {
      nativeDispose();
      // Zeroing the field makes getPtr return 0 once the native object is gone.
      m_impl = 0;
   }

   public String getError()
   {
      return nativeGetError();
   }

   public float getGlareFraction( String configuration, XVrsImage srcImage, Rect boundingBox )
   {
      // A configuration string is passed on every call alongside the raw image pointer, and the
      // Rect object itself goes to native code.
      return nativeGetGlareFraction( configuration, srcImage.getPtr(), boundingBox );
   }

   public long getPtr()
   {
      return m_impl;
   }

   public void loadConfigurationFile( String fileName )
   {
      nativeInitializeFromFile( fileName );
   }

   public void loadConfigurationString( String jsonString )
   {
      nativeInitializeFromString( jsonString );
   }

   public XVrsImage removeGlare( String configuration,
                                 XVrsImage mainImage,
                                 ArrayList<Point> mainFaceCorners,
                                 XVrsImage portraitImage,
                                 ArrayList<Point> portraitFaceCorners )
   {
      // Only the images are reduced to pointers; both corner lists reach native code as Java
      // objects, the main corners beside the main image pointer and the portrait corners beside
      // the portrait pointer.
      return nativeRemoveGlareUsing( configuration,
                                     mainImage.getPtr(),
                                     mainFaceCorners,
                                     portraitImage.getPtr(),
                                     portraitFaceCorners );
   }

   public void reset()
   {
      nativeReset();
   }

   private static native boolean nativeStaticInitializer();
   private native long nativeCreate();
   private native void nativeDispose();
   private native String nativeGetError();
   private native float nativeGetGlareFraction( String configuration, long srcImage, Rect region );
   private native void nativeInitializeFromFile( String fileName );
   private native void nativeInitializeFromString( String jsonString );
   private native XVrsImage nativeRemoveGlareUsing( String configuration,
                                                    long mainImagePtr,
                                                    ArrayList<Point> mainFaceCorners,
                                                    long faceImagePtr,
                                                    ArrayList<Point> faceCorners );
   private native void nativeReset();
}
