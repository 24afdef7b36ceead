/*
 * Serializable data holder for an optional title, a list of entries and an optional
 * funding-request flag.
 */
package app.core

import java.io.Serializable

data class AccountCharacteristicsSection(
    private val title: String? = null,
    val entries: List<AccountCharacteristicsEntry>,
    val hasExistingFundingRequest: Boolean? = null
) : Serializable {

    fun displayedName() =
        title

}
