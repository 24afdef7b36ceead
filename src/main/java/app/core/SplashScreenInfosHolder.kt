/*
 * Serializable splash result: breach-check form fields plus optional certificate pinning flag.
 */
package app.core

import java.io.Serializable

data class SplashScreenInfosHolder(
    val securityBreachDetectionResult: FormFields,
    var mustActivateCertificatePinning: Boolean? = null
): Serializable
