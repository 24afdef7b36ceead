package app.core;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ResultHandler extends Lambda implements Function1 {
    final TransactionCheckFragment fragment;

    ResultHandler(TransactionCheckFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object result) {
        invoke((ReactiveStreamError) result);
        return Unit.INSTANCE;
    }

    /**
     * Handles the result by return code. 1040 only clears the PIN field and leaves the activity
     * open. 1070 sets RESULT_OK (-1). Any other code sets RESULT_CANCELED (0). Every code except
     * 1040 finishes the activity.
     */
    public final void invoke(ReactiveStreamError result) {
        Intrinsics.checkNotNullParameter(result, "result");
        int returnCode = result.getReturnCode();
        if (returnCode != 1040) {
            if (returnCode != 1041) {
                if (returnCode != 1070) {
                    Activity activity = this.fragment.getActivity();
                    if (activity != null) {
                        activity.setResult(0);
                    }
                    Activity activity2 = this.fragment.getActivity();
                    if (activity2 != null) {
                        activity2.finish();
                        return;
                    }
                    return;
                }
                Activity activity3 = this.fragment.getActivity();
                if (activity3 != null) {
                    activity3.setResult(-1);
                }
                Activity activity4 = this.fragment.getActivity();
                if (activity4 != null) {
                    activity4.finish();
                    return;
                }
                return;
            }
            AppSettings.AppSettingsCompanion companion = AppSettings.companion;
            // The deadline and the clock are both in milliseconds, so "greater than or equal"
            // means the deadline has not passed. In that case the home screen opens and no result
            // is set. Once the deadline has passed, RESULT_OK is set instead.
            if (AppSettings.getDeadline() >= System.currentTimeMillis()) {
                Activity activity5 = this.fragment.getActivity();
                if (activity5 != null) {
                    HomeActivity.Companion companion2 = HomeActivity.Companion;
                    activity5.startActivity(HomeActivity.Companion.createIntent(this.fragment.getContext(), true));
                }
            } else {
                Activity activity6 = this.fragment.getActivity();
                if (activity6 != null) {
                    activity6.setResult(-1);
                }
            }
            Activity activity7 = this.fragment.getActivity();
            if (activity7 != null) {
                activity7.finish();
                return;
            }
            return;
        }
        FormField pinField = TransactionCheckFragment.getPinField(this.fragment);
        if (pinField != null) {
            pinField.setValue(null);
        }
    }
}
