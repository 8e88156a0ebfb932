/*
 * Loads bitmaps from the app's own packaged resources: a requested name or URL is cut down to a
 * resource name, looked up with Resources.getIdentifier and decoded with BitmapFactory. display
 * and loadAsync do this on a new background thread and hand the result to the UI thread, or to the
 * callback on that worker thread. loadBitmap does the same work on the caller's thread.
 * loadFromCache either delivers a bitmap the request already holds or starts one asynchronous load
 * by the request's cache key.
 */
package app.dialog.messages;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.http.caller.ClientConfig;
import app.log.AppLogFacade;
import app.strings.NativeBridge;

public class BitmapLoader extends ImageLoader {
	
	// Singleton
	//
	private static volatile BitmapLoader instance;
	
	public BitmapLoader (boolean cacheEnabled) {
		super(cacheEnabled);
	}
	
	/**
	 * Gives the anonymous worker threads a way to reach the private name extraction through an
	 * explicit loader.
	 */
	public static String resolveResourceName (BitmapLoader loader, String name) {
		return loader.extractResourceName(name);
	}
	
	/**
	 * The first call creates the instance and passes the flag to the constructor; later calls
	 * reuse it and call register only when the flag is true.
	 */
	public static BitmapLoader getInstance (boolean clearCacheOnRegister) {
		if(instance == null)
			instance = new BitmapLoader(clearCacheOnRegister);
		else {
			if(clearCacheOnRegister)
				instance.register();
		}
		
		return instance;
	}
	
	@Override
	public void display (final Activity activity, final ImageView imageView, final String name, ClientConfig cfg) {
		// Lookup and decoding run off the UI thread, and only setImageBitmap is posted back, so
		// the view is only touched on the UI thread.
		Thread pThread = new Thread() {
			@Override
			public void run () {
				String name_ = resolveResourceName(BitmapLoader.this, name);
				final Bitmap bitmap;
				
				Resources res = activity.getResources();
				String splitName = activity.getPackageName();
				int id = res.getIdentifier(name_, NativeBridge.getString(5731), splitName);
				
				// getIdentifier returns 0 for an unknown name, and passing the null bitmap on
				// clears the image view.
				if(id == 0) {
					bitmap = null;
				}else {
					bitmap = BitmapFactory.decodeResource(activity.getResources(), id);
				}
				
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run () {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		};
		pThread.start();
	}

	public void loadAsync (final Activity context, final String name,
						   final ClientConfig cfg, final BitmapCallback callback,
						   final boolean runOnUIThread) {
		Thread pThread = new Thread() {
			@Override
			public void run () {
				String name_ = resolveResourceName(BitmapLoader.this, name);
				
				Resources res = context.getResources();
				String splitName = context.getPackageName();
				int id = res.getIdentifier(name_, NativeBridge.getString(5788), splitName);
				
				final Bitmap bitmap;
				if(id == 0) {
					bitmap = null;
				}else {
					bitmap = BitmapFactory.decodeResource(context.getResources(), id);
				}
				
				// When runOnUIThread is false, the callback runs on this worker thread and must
				// not touch views.
				if(runOnUIThread) {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run () {
							callback.onBitmapLoaded(bitmap);
						}
					});
				}else {
					callback.onBitmapLoaded(bitmap);
				}
			}
		};
		pThread.start();
	}

	@Override
	public void loadFromCache (final Activity context, 
			final ImageRequest req, final BitmapCallback rcb, ClientConfig cfg) {
		// Check for the bitmap itself or for the cache key or if there is already a request for
		// this image
		//
		Bitmap pImg = req.getBitmap(); 
		// A bitmap already attached to the request is delivered on the UI thread without any
		// resource lookup.
		if(pImg != null) {
			final Bitmap cachedImg = pImg;
			
			context.runOnUiThread(new Runnable() {
				@Override
				public void run () {
					// We have cached bitmap
					//
					rcb.onBitmapLoaded(cachedImg);
				}
			});
		}else {
			if(req.getCacheKey() != null) {
				// Check if we should realy load it
				//
				if(!req.isInProgress() && req.getAttempts() < req.getMaxRetries()) {
					// Update request to have an loading process
					//
					req.setInProgress(true);
					// Raising attempts to the retry limit, together with the in-progress flag,
					// makes the check above skip the load on a repeated call for this request
					// while these values stand.
					req.setAttempts(req.getMaxRetries());
					
					// Load bitmap by its cache key
					//
					loadAsync (context, req.getCacheKey(), cfg, new UiBitmapCallback(context, rcb, req, cfg), true);
				}
			}else {
				// With neither a bitmap nor a cache key there is nothing to load, so the request
				// is only logged with its URL.
				String msg = NativeBridge.getString(7516) + req.getUrl() + NativeBridge.getString(7517);
					
				AppLogFacade.logDebug(NativeBridge.getString(7518), msg);
			}
		}
	}
	
	
	
	@Override
	public Bitmap loadBitmap (String url, Context ctx, ClientConfig cfg) {
		// Runs on the caller's thread and returns null when no resource of that name exists.
		String name = extractResourceName(url);
		
		Resources res = ctx.getResources();
		String splitName = ctx.getPackageName();
		int id = res.getIdentifier(name, NativeBridge.getString(7515), splitName);
		
		if(id == 0)
			return null;
		
		return BitmapFactory.decodeResource(ctx.getResources(), id);
	}
	
	@Override
	public void loadWithView (Activity activity, String name, ClientConfig c,
							  BitmapCallback callback, boolean uiThread, ImageView iv) {
		loadAsync(activity, name, c, callback, uiThread);
	}
	
	private String extractResourceName (String name) {
		String splitName = NativeBridge.getString(7514);
		if(name.contains(splitName)) {
			// split treats the separator as a regular expression and drops trailing empty pieces.
			// A name with two separators keeps its third piece, and a name ending in the separator
			// keeps the piece before it.
			String[] items = name.split(splitName);
			name = items[items.length - 1];
		}
		return name;
	}
	
	
	
}
