package com.cyvaren.mobile.sdk._internal.impl.extraction;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.mobile.sdk._internal.extraction.ProfileSource;

/**
 * This has the same simple name as the interface it implements, hence the fully qualified name.
 */
public class ImageProcessorFactory implements com.cyvaren.mobile.sdk._internal.extraction.ImageProcessorFactory {
    // ---------------- Data fields ----------------
    private ProfileSource profileSource;

    // ---------------- Constructors ----------------
    /**
     * Creates a factory instance with a given {@link ProfileSource}
     * @param profileSource Profile source
     */
    public ImageProcessorFactory(ProfileSource profileSource) {
        this.profileSource = profileSource;
    }

    // ---------------- Interface: ImageProcessorFactory ----------------
    @Override
    public ImageProcessor createProcessor(String profileName) {
        // The profile is looked up on every call and set without a null check.
        ImagePerfectionProfile profile = this.profileSource.getProfile(profileName);
        ImageProcessor imageProcessor = new ImageProcessor();

        imageProcessor.setImagePerfectionProfile(profile);

        return imageProcessor;
    }

    /**
     * This skips the ProfileSource entirely. Each call returns a new processor.
     */
    @Override
    public ImageProcessor createProcessorWithProfile(ImagePerfectionProfile profile) {
        ImageProcessor imageProcessor = new ImageProcessor();
        imageProcessor.setImagePerfectionProfile(profile);

        return imageProcessor;
    }
}
