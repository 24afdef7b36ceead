/*
 * Declares an activity that hosts AccountRouterFragment under a fixed title, and builds the intent
 * that opens it. createIntent stores the web id as a Serializable under "EXTRA_ACCOUNT" in a
 * bundle. It then passes that bundle and this class to SingleFragmentActivity6's intent builder.
 * The constructor gives the same base the fragment class and the shared
 * AccountFragmentTitleProvider.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AccountFragment extends SingleFragmentActivity6 {
    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        public static Intent createIntent(Context context, String webId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(webId, "webId");
            SingleFragmentActivity6.Companion companion = SingleFragmentActivity6.Companion;
            Bundle bundle = new Bundle();
            Serializable serializable = (Serializable) webId;
            Intrinsics.checkParameterIsNotNull(bundle, "$this$withSerializableExtra");
            Intrinsics.checkParameterIsNotNull("EXTRA_ACCOUNT", "key");
            bundle.putSerializable("EXTRA_ACCOUNT", serializable);
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(AccountFragment.class, "activityClass");
            // The bundle goes in the last position; the two nulls leave the builder's other
            // optional slots unset.
            return SingleFragmentActivity6.Companion.createIntent$default(context, AccountFragment.class, null, null, bundle);
        }
    }

    public AccountFragment() {
        // The trailing 0 and 4 go to the base constructor unchanged.
        super(AccountRouterFragment.class, (Function1) AccountFragmentTitleProvider.INSTANCE, 0, 4);
    }
}
