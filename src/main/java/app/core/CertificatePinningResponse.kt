/*
 * Serializable holder for one nullable certificate pinning activation flag.
 */
package app.core

import java.io.Serializable

data class CertificatePinningResponse(val mustActivateCertificatePinning: Boolean?) : Serializable
