package app.core

import java.io.Serializable

/**
 * One row of an account characteristics section: its label, its text value, the same value read
 * as an amount, rate or date when it is one, and the kind of row it is shown as (a null type is a
 * plain key and value row).
 */
data class AccountCharacteristicsEntry(
    val key: String?,
    val value: String? = null,
    val typedValue: Any? = null,
    val type: ItemType? = null
) : Serializable
