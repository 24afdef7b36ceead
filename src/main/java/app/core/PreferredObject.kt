package app.core

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One object the user chose to see first on the home screen, an account or a deferred debit card,
 * as the PFM service sends it: its identity, balance, latest operations and, for a card, the
 * month's outstanding. Gson maps the snake_case JSON keys; a missing key leaves its property null.
 */
data class PreferredObject(
    val type: AccountKind? = null,
    val appcpt: Number? = null,
    val webid: String? = null,
    val title: String? = null,
    val iban: IbanFormat? = null,
    val balance: Money? = null,
    @SerializedName("product_ref") val productRef: String? = null,
    val characteristics: Boolean? = null,
    @SerializedName("has_announced_transactions") val hasAnnouncedTransactions: Boolean? = null,
    val transactions: ArrayList<Transaction>? = null,
    val outstandings: Outstandings? = null,
    val holder: String? = null,
    val number: String? = null,
    val order: Int? = null
) : Serializable
