/*
 * The two public fields are never assigned in Java. The constructor passes the detector handle to
 * native code, and the accessors return the field objects themselves, so changes made by callers
 * are visible to everyone who holds this boundary.
 */
package com.cyvaren.android.abc.xvrs;

import android.graphics.Point;

import java.util.Vector;

import app.strings.NativeBridge;

public class XVrsDocumentBoundary
{
    public float[] m_confidences;
    public Vector<Point> m_corners;

    static
    {
        if (!nativeStaticInitializer())
            throw new RuntimeException(NativeBridge.getString(4049));
    }

    public XVrsDocumentBoundary( long polyDetector )
    {
        nativeCreate( polyDetector );
    }

    public float[] Confidences()
    {
       return m_confidences;
    }

    public Vector<Point> Corners()
    {
       return m_corners;
    }

    private static native boolean nativeStaticInitializer();
    private native void nativeCreate( long polyDetector );
}
