/*
 * Intro screen hosted by SettingsActivity. Its validate callback starts StatusActivity, and its
 * header text is a fixed string resource. Each getValidateCallback call builds a new callback
 * object, and each one routes to openButton1Intent.
 */
package app.core;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class StatusIntroFragment extends BaseOnboardingFragment {
    /**
     * The validate button runs openButton1Intent.
     */
    @Override
    public final Function0<Unit> getValidateCallback() {
        return new Function0<Unit>() {
            @Override
            public Unit invoke() {
                openButton1Intent();
                return Unit.INSTANCE;
            }
        };
    }

    public final void openButton1Intent() {
        startActivity(new Intent(getContext(), StatusActivity.class));
    }

    @Override
    public final String getHeaderText() {
        String string = App.application.getString(2131823965);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
