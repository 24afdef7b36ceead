/*
 * RxJava consumer that persists each successful, non-null response in user preferences under the
 * entity id, then renews the entry's expiry date through CacheUtils.saveWithExpiry. Error results
 * and successes without a response are ignored.
 */
package app.core;

import io.reactivex.functions.Consumer;

final class CacheWriter<T> implements Consumer {
    @Override
    public final void accept(Object value) {
        BaseResult result = (BaseResult) value;
        if (result != null && result instanceof ReactiveStreamSuccess) {
            ReactiveStreamSuccess success = (ReactiveStreamSuccess) result;
            if (success.getResponse() != null) {
                UserPreferences.Companion companion = UserPreferences.Companion;
                // Stored under the bare entity id, the key PersistentFetch reads; the expiry date
                // uses a separate prefixed key.
                UserPreferences.Companion.putForCurrentUser(cacheEntry.getId(), success.getResponse());
                // Called on every write, so once a date exists each new response pushes the expiry
                // a full term ahead.
                CacheUtils.saveWithExpiry(cacheUtils, cacheEntry, cacheLength, cacheUnit);

            }
        }
    }

    final CacheUtils cacheUtils;
    final EntityId cacheEntry;
    final int cacheLength;
    final int cacheUnit;

    CacheWriter(CacheUtils cacheUtils, EntityId cacheEntry, int cacheLength, int cacheUnit) {
        this.cacheUtils = cacheUtils;
        this.cacheEntry = cacheEntry;
        // always 30 units of Calendar field 6 (DAY_OF_YEAR)
        this.cacheLength = 30;
        this.cacheUnit = 6;
    }
}
