/*
 * Wraps one procedure string, and toString surrounds it with two fragments from
 * NativeBridge.decode.
 */
package app.banking.request

import app.strings.NativeBridge

data class TanProcedure(val tanVerfahren: String) {
    override fun toString() = NativeBridge.decode(20880) + tanVerfahren + NativeBridge.decode(20881)
}
