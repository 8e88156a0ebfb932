package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;

/**
 * Runs image perfection for a project or with a profile.
 */
public interface ImagePerfector {
    Image processForProject(String projectPath, Image image);

    Image processWithProfile(ImagePerfectionProfile imagePerfectionProfileId, Image image);
}
