/*
 * Holds the amount, percentage and transaction count recorded for one category over a date range,
 * and can carry the matching PfmCategory. Equality and hashing use every field, so two stats match
 * only when their nested categories also match field by field.
 */
package app.core

import java.io.Serializable

data class PfmCategoryStat(
    val categoryId: String,
    val dateStart: DateValue,
    val dateEnd: DateValue,
    var money: Money,
    var pfmCategory: PfmCategory? = null,
    var percent: Double? = null,
    var transactionsCount: Int = 0
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((other !is PfmCategoryStat)) return false

        if (categoryId != other.categoryId) return false
        if (dateStart != other.dateStart) return false
        if (dateEnd != other.dateEnd) return false
        if (money != other.money) return false
        if (pfmCategory != other.pfmCategory) return false
        if (percent != other.percent) return false
        if (transactionsCount != other.transactionsCount) return false

        return true
    }

    /**
     * Only percent and pfmCategory are nullable, so they are the only fields whose zero fallback
     * can apply; the other safe calls act on non-null values.
     */
    override fun hashCode(): Int {
        var result = categoryId?.hashCode() ?: 0
        result = 31 * result + (dateStart?.hashCode() ?: 0)
        result = 31 * result + (dateEnd?.hashCode() ?: 0)
        result = 31 * result + (money?.hashCode() ?: 0)
        result = 31 * result + (pfmCategory?.hashCode() ?: 0)
        result = 31 * result + (percent?.hashCode() ?: 0)
        result = 31 * result + transactionsCount
        return result
    }

    override fun toString(): String =
        "RePfmCategoryStat(categoryId=$categoryId, dateStart=$dateStart, dateEnd=$dateEnd, money=$money, " +
                "pfmCategory=$pfmCategory, percent=$percent, transactionsCount=$transactionsCount)"
}
