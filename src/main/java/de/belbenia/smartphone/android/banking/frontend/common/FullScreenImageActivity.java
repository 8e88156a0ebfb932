/*
 * Shows one image full screen in a ZoomableImageView. A caller builds the start intent with
 * createIntent, which stores the image Uri as a parcelable extra. onCreate reads a Uri extra and
 * picks a path by its string prefix: one kind goes to BitmapDownloadTask, which loads into the
 * view in the background, and any other is decoded right away through the content resolver by
 * loadBitmap. If any exception is thrown on the way, the text view is made visible and the
 * exception is logged at debug level.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.log.AppLogFacade;
import app.dialog.messages.BitmapDownloadTask;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FullScreenImageActivity extends Activity {

	/**
	 * Laden einer Bilddatei in eine Bitmap.
	 *
	 * @param uri uri
	 * @return bitmap geladenes bild
	 */
	private Bitmap loadBitmap(Uri uri) {

		BitmapFactory.Options options;
		AssetFileDescriptor fileDescriptor = null;

		options = new BitmapFactory.Options();
		// A sample size of 1 decodes at full resolution, with no downsampling.
		options.inSampleSize = 1;

		try {
			// A FileNotFoundException here is only logged, and fileDescriptor keeps its initial
			// null.
			fileDescriptor = getContentResolver().openAssetFileDescriptor(uri, NativeBridge.a(262));
		} catch (FileNotFoundException ex) {
			AppLogFacade.logErrorWithCause(FullScreenImageActivity.class.getSimpleName(), NativeBridge.a(263), ex);
		}

		try {
			return BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
		} finally {
			// The finally block closes the descriptor whether decoding returns or throws; a
			// failure to close is ignored.
			if (fileDescriptor != null) {
				try {
					fileDescriptor.close();
				} catch (IOException ignored) {
				}
			}
		}

	}

	/**
	 * StartActivity-Intent zur Vollbildanzeige einer Bilddatei
	 *
	 * @param imageUri imageUri
	 * @return Intent intent
	 */
	public static Intent createIntent(Uri imageUri) {

		Intent intent;

		// The intent carries only the extra and no target class, so the caller has to set one
		// before starting it.
		intent = new Intent();
		intent.putExtra(NativeBridge.a(264), imageUri);

		return intent;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.image_full);

		ZoomableImageView imgDisplay;
		TextView textView;

		imgDisplay = (ZoomableImageView) findViewById(R.id.imgDisplay);
		textView = (TextView) findViewById(R.id.textView);

		try {

			Uri imageUri;

			imageUri = getIntent().getParcelableExtra(NativeBridge.a(265));

			if (imageUri != null) {

				if (imageUri.toString().startsWith(NativeBridge.a(266))) {

					BitmapDownloadTask bitmapDownloadTask;

					bitmapDownloadTask = new BitmapDownloadTask(imgDisplay);
					bitmapDownloadTask.execute(imageUri.toString());

				} else {

					// loadBitmap decodes on the UI thread. setImageBitmap on this view also
					// records the bitmap's size, which the view's onMeasure uses to fit the image.
					imgDisplay.setImageBitmap(this.loadBitmap(imageUri));

				}

			}

		} catch (Exception e) {

			// The text view is the visible fallback for any failure while the image is set up.
			textView.setVisibility(View.VISIBLE);
			AppLogFacade.logDebugWithCause(FullScreenImageActivity.class.getSimpleName(), NativeBridge.a(267), e);

		}

	}

}
