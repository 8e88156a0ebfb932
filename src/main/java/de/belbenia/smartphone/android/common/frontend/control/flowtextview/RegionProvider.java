package de.belbenia.smartphone.android.common.frontend.control.flowtextview;

import java.util.List;

/**
 * Supplies the clickable text regions that a FlowTouchListener hit-tests.
 */
public interface RegionProvider {
    List<TouchRegion> getRegions();
}
