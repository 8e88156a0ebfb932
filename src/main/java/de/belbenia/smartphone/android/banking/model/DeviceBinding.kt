/*
 * Pairs two nullable strings, and toString joins them between three NativeBridge.decode fragments,
 * printing null for absent values.
 */
package de.belbenia.smartphone.android.banking.model

import app.strings.NativeBridge

data class DeviceBinding (
    val regAppId : String?,
    val token : String?
) {
    override fun toString() = NativeBridge.decode(11760) + regAppId + NativeBridge.decode(11761) + token + NativeBridge.decode(11762)
}
