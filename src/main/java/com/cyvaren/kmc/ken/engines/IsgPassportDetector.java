/*
 * Analyzes camera frames, given as a Bitmap or as NV21 bytes, for a passport using a native
 * DocumentTracker. It turns the first tracked document into a result that carries zoom, movement,
 * turn and orientation guidance relative to a target rectangle. Both detect overloads wrap their
 * input in a frame source and go through analyzeFrame. analyzeFrame re-initializes the tracker
 * only when the frame size changes, processes the frame under a lock on the tracker, and applies a
 * confident-edge check once every guidance value is OK. lastFrameRect belongs to each instance,
 * but the success counter is static and so shared by all instances.
 */
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;

import com.cyvaren.android.abc.machine_vision.CaptureGuidance;
import com.cyvaren.android.abc.machine_vision.DocumentTracker;
import com.cyvaren.android.abc.machine_vision.TrackedDocument;
import com.cyvaren.kmc.ken.engines.data.HorizontalGuidance;
import com.cyvaren.kmc.ken.engines.data.OrientationGuidance;
import com.cyvaren.kmc.ken.engines.data.PassportDetectionResult;
import com.cyvaren.kmc.ken.engines.data.PassportDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.TurnGuidance;
import com.cyvaren.kmc.ken.engines.data.VerticalGuidance;
import com.cyvaren.kmc.ken.engines.data.ZoomGuidance;
import com.cyvaren.kmc.kut.utilities.RectUtil;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.impl.detection.Frame;
import com.cyvaren.mobile.sdk.tracking.BitmapFrameTracker;
import com.cyvaren.mobile.sdk.tracking.ByteFrameTracker;
import com.cyvaren.mobile.sdk.tracking.FrameSource;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

import app.strings.NativeBridge;

public class IsgPassportDetector implements IPassportDetector {

   private final DocumentTracker documentTracker = new DocumentTracker();
   /**
    * The orientation calculator below is built around this same bounding-rect calculator instance.
    */
   private final IBoundingRectCalculator boundingRectCalculator = new BoundingRectCalculator();
   private final IOrientationGuidanceCalculator orientationCalculator = new OrientationGuidanceCalculator(boundingRectCalculator);

   /**
    * Starts as an empty Rect with width and height 0, so the first frame of any nonzero size
    * triggers tracker initialization.
    */
   private Rect lastFrameRect = new Rect();
   /**
    * This is 921,600 pixels; frames with fewer pixels get the low-resolution tracker settings in
    * buildTrackerInitString.
    */
   private static final int LOW_RESOLUTION_PIXEL_LIMIT = 960 * 960;

   private static final String TAG = IsgPassportDetector.class.getSimpleName();

   /**
    * Fixes all guidance at construction. Movement guidance comes from a MovementGuidanceCalculator
    * over the tracker's CaptureGuidance, and orientation is computed once by the passed
    * calculator; the getters only return these.
    */
   private static class GuidedPassportResult extends PassportDetectionResult {
      private final MovementGuidanceCalculator movementGuidance;
      private final OrientationGuidance orientationGuidance;

      public GuidedPassportResult(Rect targetRect, List<Point> documentBounds, boolean isComplete, Frame frame, CaptureGuidance guidance,
                                  PassportDetectionSettings settings, IOrientationGuidanceCalculator orientationCalcualtor) {
         super(targetRect, documentBounds, frame);
         this.movementGuidance = new MovementGuidanceCalculator(new CaptureGuidanceAdapter(guidance), settings, targetRect, frame.getWidth(), frame.getHeight(),
            bounds, isComplete);
         orientationGuidance = orientationCalcualtor.calculate(targetRect, bounds);
      }

      @Override
      public HorizontalGuidance getHorizontalMovementGuidance() {
         return movementGuidance.getHorizontalMovementGuidance();
      }

      @Override
      public OrientationGuidance getOrientationGuidance() {
         return orientationGuidance;
      }

      @Override
      public TurnGuidance getTurnGuidance() {
         return movementGuidance.getTurnGuidance();
      }

      @Override
      public VerticalGuidance getVerticalMovementGuidance() {
         return movementGuidance.getVerticalMovementGuidance();
      }

      @Override
      public ZoomGuidance getZoomGuidance() {
         return movementGuidance.getZoomGuidance();
      }
   }

   static {
      // Runs at class load, before any instance exists and thus before the DocumentTracker field
      // is constructed.
      System.loadLibrary(NativeBridge.decode(11188));
      System.loadLibrary(NativeBridge.decode(11189));
      System.loadLibrary(NativeBridge.decode(11190));
      System.loadLibrary(NativeBridge.decode(11191));
   }

   /**
    * Called after every initializeString in updateTrackerSize. It turns on detection, boundary
    * detection and direction detection, and leaves local search and recognition off.
    */
   private void resetTracker() {

      documentTracker.reset();
      documentTracker.startup();

      documentTracker.RunDetection = true;
      documentTracker.RunLocalSearch = false;
      documentTracker.RunBoundaryDetection = true;
      documentTracker.RunDirectionDetection = true;
      documentTracker.RunRecognition = false;
   }

   /**
    * Static, so detections on every IsgPassportDetector instance add to and reset the same count.
    */
   private static int consecutiveSuccessCount = 0;
   private static final int MIN_SUCCESS_COUNT = 1;

   private static String buildTrackerInitString(int width, int height) {
      final float minDocPercent;
      final float resFactor;
      // Example: 640x480 is 307,200 pixels, under the limit, which gives resFactor 1.0 and
      // minDocPercent 50. 1280x720 is exactly 921,600 pixels, which is not under the limit, so it
      // gets 0.5 and 100.
      if (width * height < LOW_RESOLUTION_PIXEL_LIMIT) {
         minDocPercent = 50.0f;
         resFactor = 1.0f;
      } else {
         minDocPercent = 100.0f;
         resFactor = 0.5f;
      }
      // Locale.US keeps the decimal separator a period whatever the device locale is.
      return String.format(Locale.US, NativeBridge.decode(11201), resFactor, minDocPercent);
   }

   @Override
   public void destroy() {
      documentTracker.dispose();
   }

   @Override
   public PassportDetectionResult detect(PassportDetectionSettings settings, Bitmap image) {
      return analyzeFrame(settings, new BitmapFrameTracker(image));
   }

   @Override
   public PassportDetectionResult detect(PassportDetectionSettings settings, byte[] image, int width, int height) {
      // The byte array is read as NV21 with the given width and height.
      return analyzeFrame(settings, new ByteFrameTracker(image, ImageFormat.NV21, width, height));
   }

   private void updateTrackerSize(int width, int height, PassportDetectionSettings settings) {
      // Only a change in frame size re-initializes the tracker; frames of the same size keep the
      // tracker's state between calls.
      if (width == lastFrameRect.width() && height == lastFrameRect.height()) {
         return;
      }
      final Rect newFrameRect = new Rect(0, 0, width, height);
      final String initString = buildTrackerInitString(width, height);
      documentTracker.initializeString(initString, NativeBridge.decode(11200));
      resetTracker();
      // Stored last, so the new size is recorded only after initialization and reset have run. If
      // either of them throws, the next frame tries again.
      this.lastFrameRect = newFrameRect;
   }

   /*
    * Analyze the frame content to determine the best boundary on the image and evaluate all guidance points from that.
    */
   private <F extends Frame & FrameSource> GuidedPassportResult analyzeFrame(PassportDetectionSettings settings, F frameSource) {
      GuidedPassportResult ret = null;
      int frameWidth = frameSource.getWidth();
      int frameHeight = frameSource.getHeight();

      // The target rectangle depends only on the settings and the frame size, so it is computed
      // outside the lock.
      Rect targetRect =
         RectUtil
            .createTargetRect(settings.getTargetFramePaddingPercent(), settings.getTargetFrameAspectRatio(), settings.getCenterPoint(), frameWidth, frameHeight);
      synchronized (documentTracker) {
         updateTrackerSize(frameWidth, frameHeight, settings);
         try {
            frameSource.applyTo(documentTracker);
            documentTracker.processFrame();
         } catch (Exception ex) {
            Logger.error(TAG, NativeBridge.decode(11192), ex);
         } finally {
            // The frame is released even when applying or processing throws. The exception is
            // logged and the document list is still read.
            documentTracker.releaseFrame();
         }

         Vector<TrackedDocument> documents = documentTracker.Documents();
         if (documents.size() >= 1) {
            TrackedDocument td = documents.get(0);
            // Only the first tracked document is used, and its guidance is taken from the
            // best-rectangle source.
            CaptureGuidance guidance = new CaptureGuidance(td, CaptureGuidance.GuidanceSource.BEST_RECTANGLE);
            ret =
               new GuidedPassportResult(targetRect, guidance.getDocumentRectangle(), td.IsComplete(), frameSource, guidance, settings, orientationCalculator);
            Logger.info(
               TAG,
               NativeBridge.decode(11194) + ret.getHorizontalMovementGuidance() + NativeBridge.decode(11195) + ret.getVerticalMovementGuidance() + NativeBridge.decode(11196)
                  + ret.getTurnGuidance() + NativeBridge.decode(11197) + ret.getZoomGuidance());

            // Any guidance other than OK indicates a maneuver that must be performed. If all of these are OK, then
            // the capture is positioned without action needed.
            if (ret.getZoomGuidance() == ZoomGuidance.ZOOM_OK && ret.getVerticalMovementGuidance() == VerticalGuidance.VERTICAL_MOVE_OK
               && ret.getHorizontalMovementGuidance() == HorizontalGuidance.HORIZONTAL_MOVE_OK && ret.getTurnGuidance() == TurnGuidance.TURN_OK) {
               boolean isReallyComplete = false;

               // Example: confident flags true, false, true, false give a count of 2, which is
               // enough. A single true returns null even though all guidance is OK.
               boolean[] confidentEdges = td.Boundary().IsEdgeConfident();
               int consideredTrueCount = 0;
               for (int i = 0; i < confidentEdges.length; i++) {
                  consideredTrueCount += (confidentEdges[i] ? 1 : 0);
               }
               if (consideredTrueCount >= 2) {
                  isReallyComplete = true;
               }

               // Require at least two confident edges plus consecutive detections before declaring that the
               // detected document is good.
               if (!isReallyComplete) {
                  Logger.debug(TAG, NativeBridge.decode(11198));
                  return null;
               }

               // With MIN_SUCCESS_COUNT at 1, a count rising from 0 to 1 already meets the limit.
               ++consecutiveSuccessCount;
               if (consecutiveSuccessCount < MIN_SUCCESS_COUNT) {
                  Logger.debug(TAG, NativeBridge.decode(11199));
                  return null;
               }
            }
            // If we got here without hitting the early return, then reset the consecutive success count.
            consecutiveSuccessCount = 0;
         } else {
            // No document was found, so ret stays null and null is returned.
            Logger.debug(TAG, NativeBridge.decode(11193));
         }
      }
      return ret;
   }

}
