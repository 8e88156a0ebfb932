package com.cyvaren.kmc.ken.engines.data;

/**
 * What was read from an e-passport chip: the security object, the face image and the MRZ data.
 */
public interface ITagData {
    byte[] getDocumentSecurityObject();

    Image getFaceImage();

    IMRZResult getMRZInformation();
}
