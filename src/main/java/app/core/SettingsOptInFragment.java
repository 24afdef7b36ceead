package app.core;

public final class SettingsOptInFragment extends OptInFragment {
    @Override
    public final void openButton1Intent() {
        // Button 1 only opens the home screen.
        AppSettings.launchHome();
    }
}
