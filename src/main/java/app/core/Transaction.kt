/*
 * Serializable transaction that Gson fills from snake_case JSON keys such as trn_date. Every field
 * is nullable and defaults to null.
 */
package app.core

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Transaction(
    @SerializedName("has_detail") val hasDetail: Boolean? = null,
    @SerializedName("trn_date") val date: DateValue? = null,
    @SerializedName("trn_label") val label: String? = null,
    @SerializedName("trn_money") val amount: Money? = null
) : Serializable
