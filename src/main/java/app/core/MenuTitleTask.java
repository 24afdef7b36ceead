/*
 * Timer task that passes a MenuTitleRunnable to the main thread so menu titles are edited there.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.view.Menu;

import java.util.TimerTask;

final class MenuTitleTask extends TimerTask {
	final Menu menu;

	@Override
	public final void run() {
		Runnable task = new MenuTitleRunnable(this);
		// A Timer thread has no looper, so the post branch is the usual path; the shared main
		// handler is created on first use.
		boolean onUIThread = Looper.myLooper() == Looper.getMainLooper();
		if(onUIThread){
			task.run();
		}else{
			if (UiThread.Main.handler == null) {
				UiThread.Main.handler = new Handler(Looper.getMainLooper());
			}
			UiThread.Main.handler.post(task);
		}
	}

	MenuTitleTask(Menu menu) {
		this.menu = menu;
	}
}
