/*
 * Ends a StreamFragment lookup. A successful result finishes the owning fragment and then its host
 * activity, if the fragment is still attached. The two helpers passed to the constructor go to
 * StreamHandler.
 */
package app.core;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public final class StreamCallback extends StreamHandler {
    private StreamFragment owner;

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        // Both arguments must be non-null or these checks throw; beyond that, their values play no
        // part in the outcome.
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
        Intrinsics.checkNotNullParameter(result, "result");
        ResourceUtils.finishFragment(this.owner, false);
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    StreamCallback(ResultHandler fragmentHost, FragmentProvider fragmentProvider, StreamFragment streamFragment) {
        super(fragmentHost, fragmentProvider);
        this.owner = streamFragment;
    }
}
