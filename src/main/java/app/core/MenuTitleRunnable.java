/*
 * Strips a leading '*' from each item title of the owner task's menu, undoing the placeholder
 * prefix added before the icon span.
 */
package app.core;

import android.text.TextUtils;
import android.view.MenuItem;

final class MenuTitleRunnable implements Runnable {
	private MenuTitleTask owner;

	@Override
	public final void run() {
		for (int i = 0; i < owner.menu.size(); i++) {
			MenuItem menuItem = owner.menu.getItem(i);
			CharSequence title = menuItem.getTitle();

			// Null or empty titles are skipped, and only the first character is removed, so a
			// title without the star stays unchanged.
			if (!TextUtils.isEmpty(title) && title.charAt(0)=='*')
				menuItem.setTitle(title.subSequence(1, title.length()));
		}
	}

	MenuTitleRunnable(MenuTitleTask menuTitleTask) {
		this.owner = menuTitleTask;
	}
}
