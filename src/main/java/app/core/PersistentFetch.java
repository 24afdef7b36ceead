/*
 * Subscription body for the persisted tier of CacheUtils.observePersistent. It emits the stored
 * response for the entry only while its saved expiry date is still ahead, and it completes on
 * every path, so an empty completion lets the caller fall through to the memory and network chain.
 */
package app.core;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Date;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;

final class PersistentFetch<T> implements ObservableOnSubscribe<T> {
    @Override
    public final void subscribe(ObservableEmitter e) {
        Intrinsics.checkNotNullParameter(e, "e");
        DateValue expiry = CacheUtils.getPersistentDate(cacheEntry);
        if (expiry != null) {
            Date date = expiry.getDate();
            // after() is strict, so a date equal to now counts as expired; a wrapper holding a
            // null date is treated like no date.
            if (date != null && date.after(new Date())) {
                UserPreferences.Companion companion = UserPreferences.Companion;
                String key = cacheEntry.getId();
                // responseClass selects the type the stored value is read back as; the user id
                // comes from the current session and is null when there is none.
                TypeToken token = TypeToken.get(this.responseClass);
                Intrinsics.checkNotNullExpressionValue(token, "TypeToken.get(responseClass)");
                UserProfile sessionInfo = SessionManager.getSessionInfo();
                Serializable it = companion.getForUser(key, token, null, sessionInfo != null ? sessionInfo.getId() : null);
                if (it != null) {
                    cacheEntry.getId();
                    e.onNext(new ReactiveStreamSuccess(it, null, 2, null));
                }
            }
        }
        e.onComplete();
    }

    final CacheUtils cacheUtils;
    final EntityId cacheEntry;
    final Class responseClass;

    PersistentFetch(CacheUtils cacheUtils, EntityId entityId, Class responseClass) {
        this.cacheUtils = cacheUtils;
        this.cacheEntry = entityId;
        this.responseClass = responseClass;
    }
}
