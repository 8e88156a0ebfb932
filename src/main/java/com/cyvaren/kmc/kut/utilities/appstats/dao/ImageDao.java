package com.cyvaren.kmc.kut.utilities.appstats.dao;

import com.cyvaren.kmc.ken.engines.data.ImageSource;

/**
 * The stored record of an image; its id is the image's id.
 */
public class ImageDao extends AppStatsDao {
    private ImageSource source;

    public ImageSource getSource() {
        return source;
    }

    public void setSource(ImageSource source) {
        this.source = source;
    }
}
