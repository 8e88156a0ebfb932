package com.peldevo.rmsdk.pdfviewer.jni;

import android.graphics.RectF;

/**
 * This class encodes the information about a link.
 */

public class RMLinkInfo {
	private static final String TAG = "DL Reader [RMLinkInfo] ";
	private String data; // The link's target data
	private RectF[] rects;	// The rectangles covered by the link
	/**
	 * The constructor does not check type, so a value other than INTERNAL or URI can be stored.
	 */
	private int type;	// The type of link.  Can be one of INTERNAL or URI.

	public interface RMLinkInfoTypes {
		public final int INTERNAL = 1;
		public final int URI = 2;
	}
	
    public RMLinkInfo(final int type,
    				  final String data,
    				  final RectF[] rects)
    {
    	this.type = type;
    	this.data = data;
    	this.rects = rects;
    }
    
    /**
     * Accessor method for the data field
     * @return - the String representing the link's data
     */
    public String getData() { return data; }
    public RectF[] getRects() { return rects; }
    public int getType() { return type; }

	/**
	 * Returns true if the point lies in any of the rectangles. RectF.contains excludes the right
	 * and bottom edges and empty rectangles.
	 */
	public boolean hitTest(final float x,
					       final float y)
	{
		boolean retVal = false;

		// A link with no rectangles never hits. An empty array also returns false.
		if (rects == null) {
			return retVal;
		}

		for (int x1 = 0; x1 < rects.length; x1++) {
			if (rects[x1].contains(x,y)) {
				retVal =  true;
				break;
			}
		}
		return retVal;
	}
}
