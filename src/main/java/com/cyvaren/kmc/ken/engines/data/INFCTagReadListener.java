package com.cyvaren.kmc.ken.engines.data;

/**
 * Told when reading a passport chip ended: the data read, or the exception that stopped it.
 */
public interface INFCTagReadListener {
    void onTagRead(ITagData tagData, Exception exception);
}
