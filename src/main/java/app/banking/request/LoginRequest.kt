/*
 * Carries login credentials plus an optional DeviceBinding, and its text form wraps each field in
 * fragments from NativeBridge.decode.
 */
package app.banking.request

import app.strings.NativeBridge
import de.belbenia.smartphone.android.banking.model.DeviceBinding

data class LoginRequest(
                         val vrnetkey: String,
                         val pin: String,
                         val geraeteBindung: DeviceBinding?) {
    /**
     * A null binding prints as null.
     */
    override fun toString() = NativeBridge.decode(7385) + vrnetkey + NativeBridge.decode(7386)+ pin + NativeBridge.decode(7387) + geraeteBindung + NativeBridge.decode(7388)
}
