/*
 * Exposes contacts read through a ProviderSource as a stream registered under
 * READ_CONTACT_STREAM_ID. Observable.create runs the source again for each subscriber, and every
 * run shares the one ProviderFactory built from the given context.
 */
package app.core;

import android.content.Context;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class ContactStreams extends CacheUtils {
    public static EntryObservable readContacts(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        EntityId id = new EntityId("READ_CONTACT_STREAM_ID");
        ProviderFactory factory = new ProviderFactory(context);
        Observable contacts = Observable.create((ObservableOnSubscribe) new ProviderSource(factory));
        Intrinsics.checkNotNullExpressionValue(contacts, "Observable.create<Reacti\u2026)\n            }\n        }");
        return new EntryObservable(id, contacts, false, 4);
    }
}
