/*
 * Finds a single document outline in a Bitmap with a native DocumentTracker and returns its four
 * corners as a BoundingTetragon. Each detect call re-initializes and resets the tracker, feeds it
 * the bitmap, processes the frame and releases it. All of this runs under a lock on the tracker,
 * so concurrent calls on one instance run one at a time. destroy disposes the tracker, which is
 * final and is never rebuilt.
 */
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.cyvaren.android.abc.machine_vision.DetectedDocumentBoundary;
import com.cyvaren.android.abc.machine_vision.DocumentTracker;
import com.cyvaren.android.abc.machine_vision.TrackedDocument;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.tracking.BitmapFrameTracker;
import com.cyvaren.mobile.sdk.tracking.FrameSource;

import java.util.Vector;

import app.strings.NativeBridge;

public class IsgMrzDocumentDetector implements IMrzDocumentDetector {

   private final DocumentTracker documentTracker = new DocumentTracker();

   private static final String TAG = IsgMrzDocumentDetector.class.getSimpleName();

   static {
      // The static block runs at class load, before any instance exists and so before the
      // DocumentTracker field is constructed.
      System.loadLibrary(NativeBridge.decode(11146));
      System.loadLibrary(NativeBridge.decode(11147));
      System.loadLibrary(NativeBridge.decode(11148));
      System.loadLibrary(NativeBridge.decode(11149));
   }

   private void resetTracker() {
      documentTracker.reset();
      documentTracker.startup();
      documentTracker.RunDetection = true;
      documentTracker.RunLocalSearch = false;
      documentTracker.RunBoundaryDetection = true;
      documentTracker.RunDirectionDetection = true;
      documentTracker.RunRecognition = false;
   }

   private void initializeTracker() {

      documentTracker.initializeString(NativeBridge.decode(11150), NativeBridge.decode(11151));
      resetTracker();
   }

   @Override
   public void destroy() {
      documentTracker.dispose();
   }

   @Override
   public BoundingTetragon detect(Bitmap image) {
      synchronized (documentTracker) {
         // Tracker setup is repeated on every call rather than once per instance.
         initializeTracker();

         FrameSource frameSource = new BitmapFrameTracker(image);
         try {
            frameSource.applyTo(documentTracker);
            documentTracker.processFrame();
         } catch (Exception ex) {
            Logger.error(TAG, NativeBridge.decode(11152), ex);
         } finally {
            // releaseFrame runs even when applyTo or processFrame throws. The exception is only
            // logged, and Documents is still read afterwards.
            documentTracker.releaseFrame();
         }

         Vector<TrackedDocument> documents = documentTracker.Documents();
         if (documents.size() >= 1) {
            TrackedDocument td = documents.get(0);
            // Only a boundary of type WHOLE_OBJECT yields a result. Any other boundary type
            // returns null, as an empty document list does.
            if (td.Boundary().BoundaryType() == DetectedDocumentBoundary.DetectedBoundaryType.WHOLE_OBJECT) {
               Vector<Point> points = td.Boundary().Corners();
               BoundingTetragon tetragon = new BoundingTetragon();
               tetragon.setTopLeft(points.get(0));
               tetragon.setTopRight(points.get(1));
               // Corners arrive in the order top-left, top-right, bottom-right, bottom-left, so
               // index 3 is bottom-left and index 2 is bottom-right.
               tetragon.setBottomLeft(points.get(3));
               tetragon.setBottomRight(points.get(2));
               return tetragon;
            }
         } else {
            Logger.debug(TAG, NativeBridge.decode(11153));
         }
      }
      return null;
   }
}
