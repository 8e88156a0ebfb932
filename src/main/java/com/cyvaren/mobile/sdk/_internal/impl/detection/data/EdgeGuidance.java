package com.cyvaren.mobile.sdk._internal.impl.detection.data;

/**
 * Which edges of the document the detector found with confidence; the user is guided to bring the
 * others into view.
 */
public class EdgeGuidance {
    private final boolean leftFound;
    private final boolean topFound;
    private final boolean rightFound;
    private final boolean bottomFound;

    public EdgeGuidance(boolean leftFound, boolean topFound, boolean rightFound, boolean bottomFound) {
        this.leftFound = leftFound;
        this.topFound = topFound;
        this.rightFound = rightFound;
        this.bottomFound = bottomFound;
    }

    public boolean isLeftFound() {
        return leftFound;
    }

    public boolean isTopFound() {
        return topFound;
    }

    public boolean isRightFound() {
        return rightFound;
    }

    public boolean isBottomFound() {
        return bottomFound;
    }

    /** True when all four edges were found. */
    public boolean allFound() {
        return leftFound && topFound && rightFound && bottomFound;
    }
}
