/*
 * A serializable value pairing a key pair number with a string.
 */
package app.core

import java.io.Serializable

data class CertificatePinningParameters(val certPinKeyPairNumber: Int, val certPinAlea: String): Serializable
