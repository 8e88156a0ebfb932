package com.cyvaren.mobile.sdk._internal.extraction;

import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;

/**
 * Gives the image-perfection profile stored under a name.
 */
public interface ProfileSource {
    ImagePerfectionProfile getProfile(String name);
}
