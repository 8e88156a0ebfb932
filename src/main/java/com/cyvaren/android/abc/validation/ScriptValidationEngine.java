/*
 * Holds a native validation engine created when the object is built and hands it raw pointers.
 * initialize passes a Configuration's pointer to the engine, and the three document checks can run
 * one by one or chained through runAllValidations.
 */
package com.cyvaren.android.abc.validation;

import com.cyvaren.android.abc.configuration.Configuration;
import com.cyvaren.android.abc.document.Document;

import app.strings.NativeBridge;

public class ScriptValidationEngine
{
	private long m_ptr = nativeCreate();

	public ScriptValidationEngine() { }
	
	static
    {
        // If native static setup reports failure, class initialization throws a RuntimeException,
        // so no engine can be created.
        if (!nativeStaticInitializer())
            throw new RuntimeException(NativeBridge.getString(8919));
    }

	public void dispose()
	{
		nativeDispose();
		// Zeroing the field makes getPtr return 0 after disposal.
		m_ptr = 0;
	}

	public long getPtr()
	{
		return m_ptr;
	}

	public void initialize( Configuration config )
	{
		nativeInitialize( config.getPtr() );
	}

	public boolean postValidateDocument( Document document )
	{
		return nativePostValidateDocument( document.getPtr() );
	}

	public boolean preValidateDocument( Document document )
	{
		return nativePreValidateDocument( document.getPtr() );
	}

	public boolean runAllValidations( Document document )
	{
		// Evaluation stops at the first stage that returns false, so a failed pre-validation skips
		// validate and postValidateDocument.
		return		 preValidateDocument(  document )
				&& validate( document )
				&& postValidateDocument( document );
	}

	public boolean validate( Document document )
	{
		return nativeValidateDocument( document.getPtr() );
	}

	private static native boolean nativeStaticInitializer();
	private native long nativeCreate();
	private native void nativeDispose();
	private native void nativeInitialize( long configPtr );
	private native boolean nativePostValidateDocument( long docPtr );
	private native boolean nativePreValidateDocument( long docPtr );
	private native boolean nativeValidateDocument( long docPtr );
}
