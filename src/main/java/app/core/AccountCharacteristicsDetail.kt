/*
 * Serializable data class describing an account's characteristics: a required list of sections,
 * optional footnotes and an optional retraction action passed to the constructor, plus label and
 * value pairs set afterwards through mutable properties. Only the constructor fields take part in
 * the generated equals, hashCode, toString and copy, so two instances that differ only in body
 * properties compare equal.
 */
package app.core

import java.io.Serializable

data class AccountCharacteristicsDetail(
    val footNotes: List<String>? = listOf(),
    val sections: List<AccountCharacteristicsSection>,
    val retractionButton: SubscriptionDetail? = null
) :
    Serializable {

    var associatedAccount: String? = null
    var subscriptionDate: DateValue? = null
    var subscriptionDateLabel: String? = null
    var rate: String? = null
    var rateLabel: String? = null
    var planRate: String? = null
    var planRateLabel: String? = null
    var planStart: DateValue? = null
    var planStartLabel: String? = null
    var planEnd: DateValue? = null
    var planEndLabel: String? = null
    var planDuration: String? = null
    var planDurationLabel: String? = null
    var insuranceCost: String? = null
    var insuranceCostLabel: String? = null
    var insured: Boolean? = null
    var periodTotal: String? = null
    var periodTotalLabel: String? = null
    var periodLeft: String? = null
    var periodLeftLabel: String? = null
    var lateAmount: Money? = null
    var lateAmountLabel: String? = null
    var hasExistingFundingRequest: Boolean? = null
    var disclaimer: String? = null

    /**
     * Returns null when sections is empty.
     */
    fun firstSectionEntries(): List<AccountCharacteristicsEntry>? =
        sections.firstOrNull()?.entries
}
