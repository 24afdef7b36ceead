/*
 * Serializable PFM settings: a nullable checking flag and a nullable analysis period, both
 * mutable.
 */
package app.core

import java.io.Serializable

data class RePfmSettings(
        var isCheckingActivated: Boolean?,
        var analysisPeriod: Period.PeriodRange?
) : Serializable
