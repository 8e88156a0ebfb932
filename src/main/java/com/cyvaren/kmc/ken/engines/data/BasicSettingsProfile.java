package com.cyvaren.kmc.ken.engines.data;

import com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException;

/**
 * Basic processing settings: whether and how the image is cropped before perfection.
 */
public class BasicSettingsProfile {

    public enum CropType {
        CROP_NONE,
        CROP_TETRAGON
    }

    private CropType cropType = CropType.CROP_NONE;
    private BoundingTetragon croppingTetragon;

    public CropType getCropType() {
        return cropType;
    }

    public void setCropType(CropType cropType) {
        this.cropType = cropType;
    }

    public BoundingTetragon getCroppingTetragon() {
        return croppingTetragon;
    }

    /**
     * Rejects a tetragon whose corners coincide or are negative; it could not be cropped to.
     */
    public void setCroppingTetragon(BoundingTetragon tetragon) {
        if (tetragon == null || tetragon.isEmpty()
                || tetragon.getTopLeft().x < 0 || tetragon.getTopLeft().y < 0
                || tetragon.getTopRight().x < 0 || tetragon.getTopRight().y < 0
                || tetragon.getBottomLeft().x < 0 || tetragon.getBottomLeft().y < 0
                || tetragon.getBottomRight().x < 0 || tetragon.getBottomRight().y < 0) {
            throw new IllegalArgumentException("croppingTetragon");
        }
        this.croppingTetragon = new BoundingTetragon(tetragon);
    }
}
