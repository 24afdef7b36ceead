package app.core;

public final class SettingsOptInFragment extends OptInFragment {
    @Override
    public final void openButton1Intent() {
        // Button 1 only updates AppSettings, and no intent is started.
        AppSettings.Companion.setSetting(AppSettings.Companion, false, true, 1);
    }
}
