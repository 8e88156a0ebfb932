/*
 * Lets the user crop an image, given as a Uri string parameter, to a 4:3 region, and returns the
 * Uri of the saved result. BaseActivity takes its behaviour from createActivityDelegate, which
 * builds a CropDelegate. The delegate's constructor sets the outer cropWidth and cropHeight.
 * onCreateScreen then sets the layout, loads the source into the CropImageView and wires the OK
 * button. A tap shows a progress dialog and starts a crop into a file in the cache directory. On
 * success, SaveListener dismisses the progress dialog, passes the saved Uri string to
 * finishWithResult and finishes the activity. On errors it only dismisses and logs. Load results
 * are only logged.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.log.AppLogFacade;
import ui.actionbar.ProgressDialogHelper;
import app.main.BankingApplication;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

import java.io.File;

/**
 * SimpleCrop Activity , dient zum Anzeigen der Eingangs und Ausgangsmedien
 * 
 */

public class SimpleCropActivity extends BaseActivity<String, Void> {
	class CropDelegate extends ActivityDelegate<String, Void> {
		
		/**
		 * Replaced with a new helper on each OK tap before startCrop; the callbacks dismiss
		 * whichever helper is current.
		 */
		public ProgressDialogHelper progress;
		
		class CropListener implements CropCallback{

			@Override
			public void onSuccess(Bitmap cropped) {
				// A successful crop only logs; the progress dialog stays up until SaveListener
				// reports that saving has ended.
				AppLogFacade.logDebug(CropListener.class.toString(), NativeBridge.a(992));			
			}

			@Override
			public void onError() {
				progress.dismiss();
				AppLogFacade.logDebug(CropListener.class.toString(), NativeBridge.a(991));
			}
			
		}
		
		/**
		 * Each callback object is created once per delegate and reused for every crop.
		 */
		private final CropCallback bitmapCallback = new CropListener();
		
		class SaveListener implements SaveCallback{

			@Override
			public void onSuccess(Uri uri) {
				progress.dismiss();
				AppLogFacade.logDebug(SaveListener.class.toString(), NativeBridge.a(878) + uri.toString());
				// The saved file's Uri, as a string, becomes the activity result before the
				// activity finishes.
				finishWithResult(uri.toString());
				SimpleCropActivity.this.finish();
			}

			@Override
			public void onError() {
				progress.dismiss();
				AppLogFacade.logDebug(SaveListener.class.toString(), NativeBridge.a(877));
			}
			
		}
		
		private final SaveCallback uriCallback = new SaveListener();
		
		public CropDelegate() {
			super(SimpleCropActivity.this, BankingApplication.lifecycleCallbacks);
			// These set the outer activity's fields. 1024 by 768 matches the 4:3 crop mode chosen
			// in onCreateScreen.
			cropWidth = 1024;
			cropHeight = 768;
		}

		@Override
		public void onCreateScreen(final Bundle savedInstanceState) {
			setLayoutRes(R.layout.simple_crop_view);
			// The activity parameter is the source image's Uri in string form.
			Uri source = Uri.parse(getParams());
			
			Button crop = ((Button) findViewById(R.id.simpleCropViewButtonOK));			
			final CropImageView cropView = ((CropImageView) findViewById(R.id.cropImageView));
			cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
			// The output is capped at the 1024 by 768 set in the delegate constructor, which has
			// run before this method.
			cropView.setOutputMaxSize(cropWidth,cropHeight);
			
			class LoadListener implements LoadCallback{
				@Override
				public void onError() {
					AppLogFacade.logDebug(LoadListener.class.toString(), NativeBridge.a(983));					
				}
				@Override
				public void onSuccess() {
					AppLogFacade.logDebug(LoadListener.class.toString(), NativeBridge.a(984));					
				}			
			}
			
			LoadCallback loadCallback = new LoadListener();
			
			cropView.startLoad(source, loadCallback);
			
			crop.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					progress = new ProgressDialogHelper();
                    progress.show(getActivity(), null, NativeBridge.a(978));
                    
                    // The crop result is written to a file in the app's cache directory.
                    Uri result = Uri.fromFile(new File(getActivity().getCacheDir(), NativeBridge.a(979)));             
					
					cropView.startCrop(result, bitmapCallback,uriCallback);
											
				}
				
			});
			
			super.onCreateScreen(savedInstanceState);
		}
	}

	@Override
	public ActivityDelegate<String, Void> createActivityDelegate() {
		return new CropDelegate();
	}

	/**
	 * Written by the delegate constructor before onCreateScreen reads them.
	 */
	private  int cropWidth;
	private  int cropHeight;

}
