/*
 * Wraps a native binarization object created when the object is built. A configuration and a key
 * are loaded from a file path or a string, process hands the source image's pointer to native
 * code, and getProcessedImage fetches the result from native code as an XVrsImage.
 */
package com.cyvaren.android.abc.xvrs;

import app.strings.NativeBridge;

public class XVrsBinarization
{
	private long m_impl = nativeCreate();

	   public XVrsBinarization() { }

	static
    {
        // A false result from native static setup makes class initialization throw, so no instance
        // can exist.
        if (!nativeStaticInitializer())
            throw new RuntimeException(NativeBridge.getString(4466));
    }

	public void dispose()
	{
		nativeDispose();
		// After disposal getPtr returns 0.
		m_impl = 0;
	}

	public XVrsImage getProcessedImage()
	{
		return nativeGetProcessedImage();
	}

	public long getPtr()
	{
		return m_impl;
	}

	public void loadConfigurationFile( String filePath, String key )
	{
		nativeInitializeFromFile( filePath, key );
	}

	public void loadConfigurationString( String configString, String key )
	{
		nativeInitializeFromString( configString, key );
	}

	public void process( XVrsImage srcImage )
	{
		nativeProcess( srcImage.getPtr() );
	}

	private static native boolean nativeStaticInitializer();
   private native long nativeCreate();
   private native void nativeDispose();
   private native XVrsImage nativeGetProcessedImage();
   private native void nativeInitializeFromFile( String filePath, String key );
   private native void nativeInitializeFromString( String config, String key );
   private native void nativeProcess( long srcImagePtr);
}
