/*
 * Wraps an injected INFCTagReader so that only one NFC tag read or document-signer certificate
 * check is in flight at a time. Each public call checks a BusyFlag under its lock, sets it, then
 * calls the delegate with its own callback. That callback clears the flag before passing the
 * result on to the caller's listener. readTag also requires an image-capture license. The
 * certificate check first validates its arguments and confines the key path to a fixed directory.
 */
package com.cyvaren.kmc.ken.engines;

import android.app.Activity;

import com.cyvaren.kmc.ken.engines.data.INFCTagReadListener;
import com.cyvaren.kmc.ken.engines.data.ITagData;
import com.cyvaren.kmc.ken.engines.data.NFCTagParameters;
import com.cyvaren.kmc.kut.utilities.AppContextProvider;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;

import java.io.File;
import java.io.IOException;

import app.strings.NativeBridge;

public class NFCTagReader implements INFCTagReader {

	/**
	 * Lets only one readTag or certificate verification run at a time; set under the lock before
	 * the delegate call and cleared by the completion callbacks, or when the delegate call throws.
	 */
	private final BusyFlag busyFlag = new BusyFlag();

   /**
    * Public so the members injector can assign it; the constructor asks the Injector to inject
    * this object's members.
    */
   public INFCTagReader tagReader;

   public NFCTagReader() {
      Injector injector = Injector.getInjector(AppContextProvider.getContext());
      injector.injectMembers(this);
   }

   /**
    * The path, after FilenameUtils.normalize, is resolved against top and canonicalized, which collapses ".."
    * segments; a result not starting with top throws.
    */
   private void checkPathWithin(String path) {
      final String top = NativeBridge.decode(17678);

      String canonicalPath = null;
      try {
         canonicalPath = new File(top, org.apache.commons.io.FilenameUtils.normalize(path)).getCanonicalPath();
      } catch (IOException e) {
         // leave canonicalPath null
      }

      if (!org.apache.commons.lang3.StringUtils.isEmpty(canonicalPath)) {
         if (!canonicalPath.startsWith(top)) {
            throw new RuntimeException(NativeBridge.decode(17679));
         }
      }
   }

   private static void checkLicense() {
      if (!Licensing.isSdkLicensed(Licensing.LicenseType.IMAGE_CAPTURE)) {
         throw new KmcRuntimeException(ErrorInfo.KMC_UT_LICENSE_IMAGE_CAPTURE);
      }		
	}

   /**
    * Its static helpers only forward to the instance, and callers read and write it only while
    * holding its monitor.
    */
   private static class BusyFlag {
		private boolean busy = false;

		public static void setBusy(BusyFlag obj, boolean setting) {
			obj.setBusyState(setting);
		}

		private void setBusyState(boolean setting) {
			busy = setting;
		}

		private boolean isBusy() {
			return busy;
		}

		public static boolean isReaderBusy(BusyFlag obj) {
			return obj.isBusy();
		}
	}

	/**
	 * The flag is cleared before the listener runs, so a listener that starts another call finds
	 * the reader free. Java locks are reentrant, so that call does not block here.
	 */
	public void onComplete(ICompletionListener<Boolean> listener, Boolean returnStatus, Exception exception) {
	   synchronized (busyFlag) {
			BusyFlag.setBusy(busyFlag, false);
	      listener.onComplete(returnStatus, exception);
	   }
	}

	public void onTagRead(final NFCTagParameters parameters, ITagData idData, Exception exception) {
	   synchronized (busyFlag) {
	      BusyFlag.setBusy(busyFlag, false);
			parameters.getTagReadListener().onTagRead(idData, exception);
		}
	}
	
	@Override
	public void readTag(final NFCTagParameters parameters, Activity context) {
		// The license is checked before the busy flag is touched, so an unlicensed call leaves the
		// flag unchanged.
		checkLicense();
		
	   synchronized (busyFlag) {
			if(BusyFlag.isReaderBusy(busyFlag)) {
				throw new KmcRuntimeException(ErrorInfo.KMC_NFC_BUSY);
			}

			BusyFlag.setBusy(busyFlag, true);
		}
		
		try {
		// Rebuilds the parameters with a wrapping listener, keeping the ID number, dates and
		// tag-detected listener. Completion therefore passes through onTagRead, which clears the
		// flag.
		tagReader.readTag(new NFCTagParameters(parameters.getIdNumber(),
		      							   parameters.getDateOfBirth(),
		      							   parameters.getExpirationDate(),
		      							   new INFCTagReadListener() {
													@Override
													public void onTagRead(ITagData idData, Exception exception) {
														NFCTagReader.this.onTagRead(parameters, idData, exception);
													}
		      							   },
		      							   parameters.getTagDetectedListener()),
		                  context);
		} catch (RuntimeException e) {
			synchronized (busyFlag) {
				BusyFlag.setBusy(busyFlag, false);
			}
			throw e;
		}
	}

   @Override
   public void verifyDocumentSignerCertificate(byte[] privateKey, final String publicKeyPath, final ICompletionListener<Boolean> listener) {
      // A null key, a null or empty path, or a null listener throws before any state changes.
      if (privateKey == null ||
          org.apache.commons.lang3.StringUtils.isEmpty(publicKeyPath) ||
          listener == null) {
         throw new com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException(NativeBridge.decode(17680));
      }

      // The argument check and the path check come before the busy test, so rejected input never
      // marks the reader busy.
      checkPathWithin(publicKeyPath);

      synchronized (busyFlag) {
         if (BusyFlag.isReaderBusy(busyFlag)) {
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_BUSY);
         }

         BusyFlag.setBusy(busyFlag, true);
      }

      try {
      tagReader.verifyDocumentSignerCertificate(privateKey, publicKeyPath, new ICompletionListener<Boolean>() {
         @Override
         public void onComplete(Boolean returnStatus, Exception exception) {
            NFCTagReader.this.onComplete(listener, returnStatus, exception);
         }
      });
      } catch (RuntimeException e) {
         synchronized (busyFlag) {
            BusyFlag.setBusy(busyFlag, false);
         }
         throw e;
      }
   }

}
