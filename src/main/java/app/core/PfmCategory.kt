/*
 * Models one node of a category tree whose ids are underscore-separated segments, for example
 * "D_AC_other". The instance properties classify a category by its depth field or by its id
 * prefix. The companion object does the same segment parsing on bare, nullable id strings, so
 * callers can use it without an instance. Equality, hashing and the text form are written out by
 * hand over all ten constructor fields.
 */
package app.core

import java.io.Serializable

data class PfmCategory(
    val id: String,
    val color: String,
    private val iconId: String,
    val depth: Int,
    val order: Int,
    val label: String,
    val parentId: String,
    val isDefaultSubcategory: Boolean,
    var startColor: Int,
    var endColor: Int
) : Serializable {

    val iconRes: Int
        get() = FragmentNavigator.getIconResId(null, iconId)

    /**
     * The text before the first underscore: "D_AC_other" gives "D", and an id without an
     * underscore is returned whole.
     */
    val categoryRootId: String
        get() = id.split("_")[0]

    /**
     * Chooses by comparing that first segment with the ids of the two RootCategory entries; any
     * other first segment counts as out of budget.
     */
    val rootCategory: RootCategory
        get() {
            val allCategoryId = this.categoryRootId
            return when {
                allCategoryId == RootCategory.SPENDINGS.id -> RootCategory.SPENDINGS
                allCategoryId == RootCategory.INCOME.id -> RootCategory.INCOME
                else -> RootCategory.OUT_OF_BUDGET
            }
        }

    fun isRootCategory(): Boolean = depth == DEPTH_ROOT_CATEGORY
    val isParentCategory: Boolean get() = depth == DEPTH_PARENT_CATEGORY
    val isFinalCategory: Boolean get() = depth == DEPTH_CATEGORY
    /**
     * Matched by prefix, so the "R_AC" or "D_AC" id itself and deeper ids such as "R_AC_other" all
     * qualify.
     */
    val isCategoryToCategorize: Boolean get() {
        return this.id.startsWith(PARENT_SPENDINGS_CATEGORY_TO_CATEGORIZE)
                || this.id.startsWith(PARENT_INCOME_CATEGORY_TO_CATEGORIZE)
    }

    companion object CategoryIdHelper {
        const val DEPTH_ROOT_CATEGORY: Int = 0
        const val DEPTH_PARENT_CATEGORY: Int = 1
        const val DEPTH_CATEGORY: Int = 2
        const val PARENT_INCOME_CATEGORY_TO_CATEGORIZE: String = "R_AC"
        const val PARENT_SPENDINGS_CATEGORY_TO_CATEGORIZE: String = "D_AC"

        /**
         * For a null id the safe calls yield null, which is not 1, so the result is false; "D"
         * gives true and "D_AC" gives false.
         */
        fun isSingleSegment(allCategoryId: String?): Boolean = allCategoryId?.split("_")?.size == 1

        /** Ex: `R_AC_other
         * ->
         * `R`
         * `D_XY_any
         * ->
         * `D`
         *
         */
        fun firstSegment(allCategoryId: String?): String? = allCategoryId?.split("_")?.get(0)

        /** Ex: `R_AC_other
         * ->
         * `R_AC`
         * `D_FG`
         * ->
         * `D_FG`
         *
         */
        fun firstTwoSegments(allCategoryId: String?): String {
            // The id must have at least two segments: for a single-segment id such as "D", get(1)
            // throws IndexOutOfBoundsException.
            val segments: List<String>? = allCategoryId?.split("_")
            return "${segments?.get(0)}_${segments?.get(1)}"
        }

        /**
         * True for an id of one segment, such as a root "D": its statistics are those of its
         * parent categories.
         */
        fun isParentCategoryId(categoryId: String?): Boolean = isSingleSegment(categoryId)

        /**
         * Same parsing as firstSegment, so "R_AC_other" gives "R".
         */
        fun parentIdFrom(categoryId: String?): String? = firstSegment(categoryId)

        /**
         * Keeps the first two segments, so "D_FG_food" gives "D_FG"; it has the same two-segment
         * precondition as firstTwoSegments.
         */
        fun categoryIdFrom(categoryId: String?): String = firstTwoSegments(categoryId)

        /**
         * The category with this id among the given ones; null when there is none or no list.
         */
        fun findAccount(categories: List<PfmCategory>?, categoryId: String?): PfmCategory? =
            categories?.firstOrNull { it.id == categoryId }
    }

    /**
     * Compares all ten constructor fields, including the private iconId and the mutable startColor
     * and endColor. Reassigning a colour therefore changes both equality and hashCode, so an
     * instance used as a hash key or set element should keep its colours fixed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PfmCategory) return false

        if (id != other.id) return false
        if (color != other.color) return false
        if (iconId != other.iconId) return false
        if (depth != other.depth) return false
        if (order != other.order) return false
        if (label != other.label) return false
        if (parentId != other.parentId) return false
        if (isDefaultSubcategory != other.isDefaultSubcategory) return false
        if (startColor != other.startColor) return false
        if (endColor != other.endColor) return false
        return true
    }

    /**
     * Folds each field with the multiply-by-31 scheme over the same fields as equals, so equal
     * categories hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + iconId.hashCode()
        result = 31 * result + depth
        result = 31 * result + order
        result = 31 * result + label.hashCode()
        result = 31 * result + parentId.hashCode()
        result = 31 * result + (if (isDefaultSubcategory) 1 else 0)
        result = 31 * result + startColor
        result = 31 * result + endColor
        return result
    }

    override fun toString(): String =
        "RePfmCategory(id=$id, color=$color, iconId=$iconId, depth=$depth, order=$order, label=$label, " +
                "parentId=$parentId, isDefaultSubcategory=$isDefaultSubcategory, startColor=$startColor, " +
                "endColor=$endColor)"
}
