package com.cyvaren.mobile.sdk._internal.impl.extraction;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.mobile.sdk._internal.extraction.ProfileSource;

/**
 * Builds image processors with their perfection profile, named or given.
 */
public class ImageProcessorFactoryImpl implements com.cyvaren.mobile.sdk._internal.extraction.ImageProcessorFactory {
    // ---------------- Data fields ----------------
    private ProfileSource profileSource;

    // ---------------- Constructors ----------------
    /**
     * Creates a factory instance with a given {@link ProfileSource}
     * @param profileSource Profile source
     */
    public ImageProcessorFactoryImpl(ProfileSource profileSource) {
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
