package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told the luminance of preview frames, for the automatic torch.
 */
public interface TorchLuminanceListener {
    void onTorchLuminance(TorchLuminanceEvent event);
}
