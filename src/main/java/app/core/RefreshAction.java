package app.core;

public final class RefreshAction extends BaseReceiver {
    @Override
    public final void onAccepted() {
        AppSettings.Companion.invalidateSession(AppSettings.sessionKey, true, false, 2);
    }
}
