package com.peldevo.rmsdk.pdfviewer.jni;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.provider.Settings;

import com.peldevo.rmsdk.pdfviewer.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

import app.strings.NativeBridge;

/**
 * Encapsulate a singleton for RMSDK services.
 * 
 * This class is used to retrieve application specific configuration items for
 * 	RMSDK.  Those items are then passed to a native layer (JNI).
 */

public final class RMSDK_JNI {
	private static final String TAG = "DL Reader [RMSDK_JNI]";
	private static Context m_context;
	private final static String ANDROID_ID = "AndroidID";
	/**
	 * Runs when this class first initializes. The native initializers in the flag classes depend
	 * on this library being loaded.
	 */
	static
	{
		System.loadLibrary(NativeBridge.lookup(18822));
	}

	/**
	 * Every native wrapper calls this first, so a thread rule added here applies to all of them.
	 */
	public static void checkThread()
	{
		// Thread checking is currently disabled.
    }

    private static RMSDK_JNI ourInstance = null;

	/**
	 * Provide the application wide instance of the RMSDK_JNI object
	 * @param context - Application context
	 * @return (RMSDK_JNI) - an object to access services of the RMSDK
	 */
	public synchronized static RMSDK_JNI getRMSDK_JNI(final Context context)
	{
		// Synchronized lazy creation, so initRMSDK runs exactly once. It uses the app's resource
		// strings and the default locale's language. The context passed on later calls is ignored.
		if (ourInstance == null) {
            ourInstance = new RMSDK_JNI(context);
            ourInstance.initRMSDK(context.getString(R.string.app_name),
            		context.getString(R.string.clientVersion),
            		context.getString(R.string.clientOS),
            		Locale.getDefault().getLanguage());
        }

		return ourInstance;
	}

	/**
	 * Set the calling context
	 * @param context (Context) - the context of the calling activity
	 */
	public static void setCurrentContext(final Context context)
	{
		// m_context is static and shared by every caller, so the last context set is the one that
		// getAssetBytes and the private getters use.
		m_context = context;
	}
	
    private RMSDK_JNI(Context context) {
    	m_context = context;
    }

    /**
     * This returns the android ID of the device running the application,
     * falling back to a generated id stored in the shared preferences.
     */
    private String getAndroidID()
    {
        String android_id = Settings.System.getString(this.getContext().getContentResolver(),
                NativeBridge.lookup(18825));
        final String missingId = NativeBridge.lookup(18826);
    	
    	// A null system value and the looked-up marker value are treated alike, and both fall back
    	// to the stored id.
    	if (android_id == null || android_id.equals(missingId)) {
            final SharedPreferences prefs =
                    this.getContext().getSharedPreferences(NativeBridge.lookup(18827), 0);
            final String idKey = NativeBridge.lookup(18828);
            // Using the marker as the default means a missing key and a stored marker both lead to
            // a new id.
            android_id = prefs.getString(idKey, missingId);
            if (android_id.equals(missingId)) {
                // The generated UUID is saved with commit, which writes synchronously, so the same
                // id is returned on later runs.
                android_id = UUID.randomUUID().toString();
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putString(idKey, android_id);
                editor.commit();
            }
    	}
    	
    	return android_id;
    }
    
    /**
     * This returns the device name
     */
    private String getAndroidDeviceName()
    {
    	String android_device_name = Build.MODEL;
    	
    	// A null model or one equal to the marker is replaced by a fixed looked-up name.
    	if (android_device_name == null || android_device_name.equals(NativeBridge.lookup(18823)))
    			android_device_name = NativeBridge.lookup(18824);
    	
    	return android_device_name;
    }
    
    /**
     * This method returns the directory that can be used to store application
     * data associated with the RMSDK.
     */
    private String getAndroidAppPrivateStoragePath()
    {
    	return this.getContext().getFilesDir().toString();
    }
    
    public static Context getContext() {
    	return m_context;
    }
    
    /**
     * Reads the stream to its end in 1024-byte chunks and does not close it; the caller closes it.
     * Returns null after OutOfMemoryError.
     */
    public static byte [] streamToBytes(final InputStream is)
    {
    	final String TAG = NativeBridge.lookup(18829);
    	byte[] buffer = null; 
    	byte[] uncompressedBuffer = new byte[1024];
    	int count = 0;
    	boolean outOfMemory = false;
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			while ((count = is.read(uncompressedBuffer)) != -1)
			{
				bos.write(uncompressedBuffer, 0, count);
			}
		} catch (final IOException e1) {
			// whatever was read before the failure is still returned
			RMLog.e(TAG, NativeBridge.lookup(18831), e1);
		    } catch (final OutOfMemoryError e2) {
			      RMLog.e(TAG, NativeBridge.lookup(18830), e2);
			      outOfMemory = true;
			    } finally {
			try {
				bos.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}

		if (!outOfMemory) {
			buffer = bos.toByteArray();
		}
		return buffer;
    }
    
    public native void initRMSDK(
    		String appName,
    		String clientVersion,
    		String clientOS,
    		String language);
    
    /**
     * Cloning is refused so that the single instance stays the only one.
     */
    public Object clone() throws CloneNotSupportedException {
    	throw new CloneNotSupportedException();
    }
    
    public byte[] getAssetBytes(final String strAssetPath)
    {
    	final String TAG = NativeBridge.lookup(18832);
    	// Reads m_context directly, so it uses whichever context was set last.
    	final AssetManager am = m_context.getResources().getAssets();
        InputStream is = null;
        byte[] buffer = null;
        
        try {
        	is = am.open(strAssetPath);
        	// On a null stream or an IOException, the method logs the error and returns null.
        	if (is == null) {
        		RMLog.e(TAG, NativeBridge.lookup(18833) + strAssetPath);
        		return null;
        	}
        	
        	final byte[] uncompressedBuffer = streamToBytes(is);
        	buffer = uncompressedBuffer;
        	if (buffer == null) {
        		return null;
        	}
        	RMLog.d(TAG, NativeBridge.lookup(18834) + strAssetPath 
        			+ NativeBridge.lookup(18835) + Integer.toString(buffer.length)
        			+ NativeBridge.lookup(18836));
        } catch (final IOException e) {
        	RMLog.e(TAG, NativeBridge.lookup(18837), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e) {
                    // nothing to do here
                }
            }
        }
        
        return buffer;
    }
}
