package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.QuickAnalysisSettings;

// Delegates glare detection to the given detector, or to a default one when none is given.
public class KfxGlareDetector implements IGlareDetector {
   private final IGlareDetector glareDetector;

   public KfxGlareDetector() {
      this( null );
   }

   public KfxGlareDetector(IGlareDetector inputGlareDetector) {
      // A null detector, including the one passed by the no-argument constructor, falls back to
      // DefaultGlareDetector.
      this.glareDetector = (inputGlareDetector != null ) ? inputGlareDetector : new DefaultGlareDetector();
   }

   /**
    * Final, so subclasses cannot bypass the delegation.
    */
   @Override
   public final boolean detectGlare(QuickAnalysisSettings settings, Bitmap image) {
      return glareDetector.detectGlare( settings, image );
   }
}
