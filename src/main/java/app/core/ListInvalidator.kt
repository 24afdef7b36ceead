package app.core

/**
 * Marks the account and home screens as outdated after a PFM change (status, counters, category
 * of an operation), so their lists reload the next time they are shown.
 */
class ListInvalidator {

    companion object {
        @JvmStatic
        fun invalidate() {
            ScreenTracker.accountScreenPending = true
            ScreenTracker.homeScreenPending = true
        }
    }
}
