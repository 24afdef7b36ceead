package app.core;

import android.content.Intent;

import app.core.On;

public final class StatusIntroFragment extends BaseOnboardingFragment {
    @Override
    public final void openButton1Intent() {
        // The first button opens StatusActivity on top of this screen.
        startActivity(new Intent(getContext(), StatusActivity.class));
    }

    @Override
    public final String getHeaderText() {
        String string = EIApplication.application.getString(2131823965);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
