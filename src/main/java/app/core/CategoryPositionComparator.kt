package app.core

import java.util.Comparator

class CategoryPositionComparator<T> : Comparator<T> {

    override fun compare(lhs: T, rhs: T): Int {
        // A missing category code counts as position 1; both casts assume FundingAccount elements.
        val lhsPosition = (lhs as FundingAccount).categoryCode?.position ?: 1
        val rhsPosition = (rhs as FundingAccount).categoryCode?.position ?: 1
        return compareValues(lhsPosition, rhsPosition)
    }

}
