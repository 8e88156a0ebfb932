/*
 * Holds the images for one extraction together with a response and a success flag that start as
 * null and false and are only set by outside code. The constructor rejects an empty image list,
 * and getNotNullImages builds a new array with just the non-null entries.
 */
package com.cyvaren.mobile.sdk._internal.extraction;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.ApiMarker;

import java.util.ArrayList;
import java.util.Collection;

import app.strings.NativeBridge;

@ApiMarker
public class DataUnit {

    public final Image[] images;
    public ServerResponse returnData;
    public boolean success;

    public DataUnit(Image... images) {
        if (images.length == 0)
            throw new IllegalArgumentException(NativeBridge.lookup(18608));
        // checks the array reference itself, not its elements
        if (allNull((Object) images))
            throw new IllegalArgumentException(NativeBridge.lookup(18607));
        this.images = images;
    }

    private boolean allNull(Object... objects) {
        for (Object o : objects)
            if (o != null)
                return false;
        return true;
    }

    public Image[] getNotNullImages() {
        Collection<Image> result = new ArrayList<Image>(images.length);
        for (Image i : images)
            if (i != null)
                result.add(i);
        // Sizing the target array from the collection keeps order and drops gaps, so {a, null, b}
        // becomes {a, b} and an all-null input gives an empty array.
        return result.toArray(new Image[result.size()]);
    }

}
