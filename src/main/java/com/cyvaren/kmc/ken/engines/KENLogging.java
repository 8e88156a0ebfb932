package com.cyvaren.kmc.ken.engines;

import com.cyvaren.mobile.sdk._internal.Logger;

import app.strings.NativeBridge;

/**
 * Manage KEN Logging Output
 */
public class KENLogging {

   /**
    * Enable or disable logging to the Android logging console.
    * @param enable true to enable console logging, false to disable it
    */

   public static void enableConsoleLogging (boolean enable) {
	  // Switches only the logger entry under this one key, and the switch applies globally through
	  // the static Logger.
	  Logger.setEnabled(NativeBridge.decode(10128), enable);
   }
}
