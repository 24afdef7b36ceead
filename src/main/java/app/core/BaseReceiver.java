package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive (final Context context, final Intent intent) {
		// Broadcasts are ignored unless the app is active. Subclasses act only in onAccepted.
		if (AppSettings.isStarted()) {
			onAccepted();
		}
	}

	public abstract void onAccepted ();
}
