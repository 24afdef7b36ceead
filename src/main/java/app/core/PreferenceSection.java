/*
 * Holds a titled list of preference entries, plus two nested helpers. NotificationFlags decodes
 * how a notification is shown, either from a packed integer or from a FeedNotification.
 * PermissionRequester returns an observable of permission results from the shared
 * PermissionResultBus, emitting at once when the permission is already granted.
 */
package app.core;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;
import kotlin.Pair;

public final class PreferenceSection {

	private ArrayList<PreferenceEntry> preferenceItems;
	private String title;

	public final ArrayList<PreferenceEntry> getPreferenceItems() {
		return preferenceItems;
	}

	public final String getTitle() {
		return title;
	}

	public final void setPreferenceItems(ArrayList<PreferenceEntry> preferenceItems) {
		this.preferenceItems = preferenceItems;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public static class NotificationFlags {
		public boolean displayDate;
		public PromotionType type;
		public boolean hasTitle;
		public boolean hasActions;
		public boolean constrainedHeight;

		public NotificationFlags() {
		}

		public NotificationFlags(int notificationType) {
			// The low four bits select the type: 1 is PROMOTIONAL, 2 PERCENTAGE, 4 WARNING, and 0
			// or any other value such as 3 is DEFAULT; for example 18 (0b10010) has low bits 2,
			// giving PERCENTAGE, and bit 4 set.
			type = ((notificationType & 0b1111) > 0) ? (((notificationType & 0b1111) == 1) ? PromotionType.PROMOTIONAL :
					(((notificationType & 0b1111) == 2) ? PromotionType.PERCENTAGE :
							(((notificationType & 0b1111) == 4) ? PromotionType.WARNING : PromotionType.DEFAULT))) :
					PromotionType.DEFAULT;

			// Bits 4 to 7 are independent switches for date, title, actions and constrained
			// height.
			displayDate = (notificationType & 0b10000) == 0b10000;
			hasTitle = (notificationType & 0b100000) == 0b100000;
			hasActions = (notificationType & 0b1000000) == 0b1000000;
			constrainedHeight = (notificationType & 0b10000000) == 0b10000000;
		}

		public NotificationFlags(FeedNotification notification) {
			this.type = notification.getType() != null ? notification.getType() : PromotionType.DEFAULT;

			Boolean isNew = notification.isNew();
			// Promotional and warning notifications never show the date; other types show it if
			// the date flag is TRUE, the notification is new, or it is important, with null flags
			// counted as false.
			this.displayDate = this.type == PromotionType.PROMOTIONAL ? false : this.type == PromotionType.WARNING ? false :
					Boolean.TRUE.equals(notification.getShouldDisplayDate()) || ((isNew != null && isNew)
							|| notification.isImportant());

			this.hasTitle = notification.getTitle() != null;
			// A null or empty action list both mean no actions.
			this.hasActions = notification.getActions() == null || notification.getActions().isEmpty() ? false : true;
			this.constrainedHeight = Boolean.TRUE.equals(notification.getHasConstrainedHeight());
		}
	}

	public static final class PermissionRequester {
		public static Observable<PermissionResult> request(FragmentActivity activity, String permission, PermissionScreen permissionScreen, Pair<Integer, Integer> anim, HashMap<String, String> permissions) {
			// A fresh ReplaySubject is installed on every request, so a result emitted before the
			// caller subscribes is still replayed to it.
			PermissionResultBus.setSubscriber(ReplaySubject.create());
			if(ContextCompat.checkSelfPermission(FragmentNavigator.getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
				PermissionResultBus.emitResult(permission, true);
			}else {
				// Without the permission, the permission screen is started and nothing is emitted
				// here.
				Intent intent = PermissionActivity2.companion.createIntent(activity, permissionScreen, anim);
				activity.startActivity(intent);
			}

			return (Observable<PermissionResult>) PermissionResultBus.getSubscriber();
		}
	}
}
