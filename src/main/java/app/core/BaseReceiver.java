package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive (final Context context, final Intent intent) {
		final AppState.Companion companion = AppState.Companion;
		// Broadcasts are ignored unless AppState is active. Subclasses act only in onAccepted.
		if (AppState.isActive()) {
			onAccepted();
		}
	}

	public abstract void onAccepted ();
}
