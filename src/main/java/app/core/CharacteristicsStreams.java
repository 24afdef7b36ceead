/*
 * Builds the cached stream that loads characteristics for one funding account. Accounts with
 * appCode 7 or 5 go through a native credit feature handler that receives the account in a Bundle,
 * and all others are fetched with a web request keyed by webid. Either source is wrapped so
 * results are cached per webid in the login cache, then returned under a shared stream id.
 */
package app.core;
import io.reactivex.Observable;

import android.os.Bundle;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class CharacteristicsStreams extends CacheUtils {
    @Override
    public final CacheAccess getCache() {
        return (CacheAccess) LoginCache.INSTANCE;
    }

    public final EntryObservable loadCharacteristics(FundingAccount account) {
        Observable loadCharacteristics;
        Intrinsics.checkNotNullParameter(account, "account");
        if (account != null && (account.appCode == 7 || account.appCode == 5)) {
            NativeFeatureLauncher handler = new CreditNativeFeatureHandler();
            NotificationKey key = NotificationKey.CREDIT_CHARACTERISTICS;
            Bundle bundle = new Bundle();
            // The cast requires the runtime account object to be Serializable, or it throws
            // ClassCastException before the request is built.
            Serializable serializable = (Serializable) account;
            Intrinsics.checkNotNullParameter(bundle, "$this$withSerializableExtra");
            Intrinsics.checkNotNullParameter("ACCOUNT_EXTRA", "key");
            bundle.putSerializable("ACCOUNT_EXTRA", serializable);
            loadCharacteristics = handler.observeFeature(key, bundle);
        } else {
            loadCharacteristics = ((RemoteRequest) new WebIdRequest("CAREP.html", account.webid)).observe();
            Intrinsics.checkNotNullExpressionValue(loadCharacteristics, "getCharacteristicsWebser\u2026count).createObservable()");
        }
        EntityId id = new EntityId("CHARACTERISTIC_STREAM_ID");
        // Keys are per account: a webid of A1 gives CHARACTERISTIC_CACHE_IDA1, and a null webid
        // gives a key ending in null.
        String cacheId = "CHARACTERISTIC_CACHE_ID" + account.webid;
        Observable<BaseResult> cached = CacheUtils.cachedObservable(new EntityId(cacheId), loadCharacteristics, getCache());
        return new EntryObservable(id, cached, false, 4);
    }
}
