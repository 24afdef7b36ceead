/*
 * Holds an Android Context and turns it into a PaymentData.ContactSelection by loading contacts
 * through Attrs.ContactLoader. The static createAccessor reloads the contacts on every call.
 */
package app.core;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ProviderFactory {
    private final Context context;

    public static final PaymentData.ContactSelection createAccessor(ProviderFactory factory) {
        return new PaymentData.ContactSelection((new Attrs.ContactLoader()).loadContacts(factory.context));
    }

    public ProviderFactory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }
}
