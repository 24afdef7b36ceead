/*
 * Success handler for the PIN update stream that PinCodeUpdateFragment starts. It opens
 * ReConfirmActivity with texts from the fragment's resources, records an analytics screen event
 * for the fragment's action, and finishes the hosting activity. It reaches the fragment through
 * the StreamFactory that created it, while the result and loading handlers given to the
 * constructor go to StreamHandler.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmationStream extends StreamHandler {
    private StreamFactory factory;

    ConfirmationStream(StreamFactory factory, ResultHandler host, LoadingHandler provider) {
        super(host, provider);
        this.factory = factory;
    }

    @Override
    public final void onResult(EntityId entityId, ReactiveStreamSuccess reactiveStreamSuccess) {
        Intent intent;
        ReConfirmActivity.Companion companion = ReConfirmActivity.Companion;
        PinCodeUpdateFragment fragment = this.factory.fragment;
        Context context = fragment.getContext();
        String title = this.factory.fragment.getString(2131823693);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.secur\u2026nge_pin_confirm_subtitle)");
        String subtitle = this.factory.fragment.getString(2131823694);
        String validateText = this.factory.fragment.getString(2131822040);
        Intrinsics.checkNotNullExpressionValue(validateText, "getString(R.string.commun_action_ok)");
        intent = ReConfirmActivity.createIntent(context, "", title, subtitle, validateText);
        SecretKeyManager.KeyStoreHelper keyManager = SecretKeyManager.KeyStoreHelper;
        PinCodeAction action = PinCodeUpdateFragment.getAction(this.factory.fragment);
        // A null action, or any action other than these two cases, logs no event but still opens
        // the confirmation screen.
        if (action != null) {
            switch (action) {
                case CHANGE_PIN_CODE:
                    SecretKeyManager.KeyStoreHelper secretKeyManager = SecretKeyManager.KeyStoreHelper;
                    Analytics analytics = Analytics.INSTANCE;
                    Analytics.buildScreenEventFromResources(2131821499, 2131821583, 2131821526);
                    break;
                case UPDATE_FORGOTTEN_PIN_CODE:
                    SecretKeyManager.KeyStoreHelper secretKeyManager2 = SecretKeyManager.KeyStoreHelper;
                    Analytics analytics2 = Analytics.INSTANCE;
                    Analytics.buildScreenEventFromResources(2131821504, 2131821584, 2131821526);
                    break;
                default:
                    break;
            }
        }
        // The confirmation screen is started first and the hosting activity is finished after it.
        // If the fragment has no activity, nothing is finished.
        this.factory.fragment.startActivity(intent);
        Activity activity = this.factory.fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
