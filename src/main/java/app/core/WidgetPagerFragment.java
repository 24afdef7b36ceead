/*
 * Shows the user's accounts as pages of a widget pager. loadPage registers this fragment with
 * ScreenTracker for the preferred-accounts widget stream under Screen.HOME_SCREEN, and onDestroy
 * unregisters it. isPageValid filters an incoming account list into selectedItems and updates the
 * placeholder, title, analytics and a swipe hint. createPagerAdapter wraps selectedItems, so it
 * sees only what the latest isPageValid kept. WidgetPagerAdapter caps the pages at getPageCount(),
 * appends a narrower more-button page when there are more accounts than that, and picks each
 * page's fragment class through the WidgetType table.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.e_i.bad.views.common.BADTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class WidgetPagerFragment extends PagedWidgetFragment {

	/**
	 * Table of the widget kinds createFragment can show; declaration order is the match priority,
	 * so CREDIT is tried before ACCOUNT.
	 */
	enum WidgetType {
		CREDIT(new CreditNativeFeatureHandler(), true, CardScreen.CREDIT_ACCOUNT, CardScreen.CREDIT_WIDGET_ITEM_FRAGMENT),
		ACCOUNT(new NativeFeatureHandler(), true, CardScreen.ACCOUNT_WIDGET_BO, CardScreen.ACCOUNT_WIDGET_ITEM_FRAGMENT);

		private final NativeFeatureLauncher feature;
		private final boolean isAvailable;
		/**
		 * accountClass and fragmentClass are CardScreen keys, not classes; feature.getFeatureClass
		 * turns each into a Class, and its callers check that result for null.
		 */
		private final CardScreen accountClass;
		private final CardScreen fragmentClass;

		WidgetType(NativeFeatureLauncher feature, boolean isAvailable, CardScreen accountClass, CardScreen fragmentClass) {
			this.feature = feature;
			this.isAvailable = isAvailable;
			this.accountClass = accountClass;
			this.fragmentClass = fragmentClass;
		}

		public final NativeFeatureLauncher getFeature() {
			return feature;
		}

		public final CardScreen getAccountClass() {
			return accountClass;
		}

		public final CardScreen getFragmentClass() {
			return fragmentClass;
		}

		public final boolean isAvailable() {
			return this.isAvailable;
		}
	}

	/**
	 * Filled by isPageValid and handed to the pager adapter, which keeps a subList view of it
	 * rather than a copy.
	 */
	private ArrayList<AccountHolder> selectedItems = new ArrayList<>();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A screen view is tracked only when session info exists and reports a partial account
		// profile.
		boolean hasPartialAccountProfile = SessionManager.getSessionInfo() != null && SessionManager.getSessionInfo().getHasPartialAccountProfile();
		if (hasPartialAccountProfile) {
			ActionTracker actionTracker = ActionTracker.INSTANCE;
			ActionTracker.trackScreenView();
		}
	}

	@Override
	public final void loadPage() {
		ScreenTracker screenTracker = ScreenTracker.INSTANCE;
		// Paired with the unregister call in onDestroy. Both use widgetStream() from an
		// PreferredAccountStreams.
		ScreenTracker.registerFragmentScreenFor((Fragment) this,
				new PreferredAccountStreams().getWidgetsStream(),
				(ResultSink)getStreamObserver(),
				Screen.HOME_SCREEN);
	}

	@Override
	public final boolean isPageValid(Object o) {
		// A value that is not an ArrayList is treated like no list: selectedItems ends empty, and
		// the method returns false.
		ArrayList accountList = o instanceof ArrayList ? (ArrayList)o : null;
		this.selectedItems.clear();

		// Accounts without operations that can be navigated to are only kept when they are credit accounts.
		Class creditFeatureClass = new CreditNativeFeatureHandler().getFeatureClass(CardScreen.CREDIT_ACCOUNT);

		if (accountList != null) {
			Collection filteredItems = (Collection)(new ArrayList());

			for (Object element : (Iterable)accountList) {
				AccountHolder it = (AccountHolder)element;
				ArrayList operations = it.getOperations();
				// Example: given four accounts, A with operations, B without operations and not
				// navigable, C without operations, navigable and credit, and D without operations,
				// navigable and not credit, the loop keeps A, B and C.
				boolean canNavigate = (operations == null || operations.isEmpty()) && FragmentNavigator.canNavigate(it.getAccount());
				boolean isFeatureActive = true;

				if (canNavigate) {
					isFeatureActive = creditFeatureClass != null && creditFeatureClass.isAssignableFrom(it.getAccount().getClass());
				}

				if (isFeatureActive) {
					filteredItems.add(element);
				}
			}

			for (AccountHolder item : (List<AccountHolder>)filteredItems) {
				this.selectedItems.add(item);
			}
		}

		ShimmerView shimmer = this.getShimmerView();
		if (shimmer != null) {
			View view = (View)shimmer;
			// The placeholder is hidden on every call, even when no accounts arrived.
			view.setVisibility(View.GONE);
		}

		BADTextView title = this.getTitleView();
		if (title != null) {
			// The first string id is used when exactly one account remains after filtering, and
			// the second for zero, two or more.
			ViewExtensions.setTextAndVisibility((TextView)title, (CharSequence)this.getString(this.selectedItems.size() == 1 ? 2131822609 : 2131822610));
		}

		String category = App.application.getString(2131821308);
		String action = App.application.getString(2131821134);
		int size = ((Collection)this.selectedItems).size();
		String screenName = App.application.getString(2131821432);
		String screenCategoryName = App.application.getString(2131821561);
		String screenAction = App.application.getString(2131821523);
		// The event label is the filtered count as text, for example "3" after the four-account
		// example above.
		Analytics.trackEvent(category, action, String.valueOf(size), screenName, screenCategoryName, screenAction);
		new PreferredAccountStreams();
		if (PreferredAccountStreams.shouldShowWidgetAnimation()) {
			// Played only when PreferredAccountStreams asks for it. hasSeenWidgetAnimation is called right
			// after start, not when the animation ends.
			Animator animator = AnimatorInflater.loadAnimator(this.getContext(), com.creatis_prod.bad.R.animator.widget_swipe_hint);
			animator.setTarget(this.getPager());
			animator.start();
			new PreferredAccountStreams();
			PreferredAccountStreams.markWidgetAnimationSeen();
		}

		Collection accounts = (Collection)accountList;
		// The result depends on the unfiltered list: if every account is filtered out, this still
		// returns true while selectedItems is empty.
		return !(accounts == null || accounts.isEmpty());
	}

	@Override
	public final FragmentStatePagerAdapter createPagerAdapter() {
		// Reads selectedItems at call time, so the pages reflect the most recent isPageValid.
		return (FragmentStatePagerAdapter)(new WidgetPagerFragment.WidgetPagerAdapter(this.selectedItems));
	}

	@Override
	public final FragmentStatePagerAdapter createLoadingAdapter() {
		FragmentManager childFragmentManager = this.getChildFragmentManager();
		// Built on the child fragment manager, as is WidgetPagerAdapter.
		return (FragmentStatePagerAdapter)(new app.core.WidgetPagerAdapter(childFragmentManager));
	}

	@Override
	public final void onPageChanged() {
		Analytics analytics = Analytics.INSTANCE;
		// Fires the same resource-based event on every page change, without the page index.
		Analytics.trackEventFromResources(2131821308, 2131821309, 2131821311, 2131821432, 2131821561, 2131821523);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		ScreenTracker screenTracker = ScreenTracker.INSTANCE;
		ScreenTracker.unregisterFragmentScreen((Fragment)this, new PreferredAccountStreams().getWidgetsStream());
	}

	// Throws a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Declared to return RuntimeException so that a caller can write throw rethrow(...) to end
		// the branch. The cast to T is erased, so the original Throwable is thrown unwrapped, and
		// the method never returns normally.
		throw (T) thrown;
	}

	final class WidgetPagerAdapter extends FragmentStatePagerAdapter {
		private final List<AccountHolder> items;
		private final boolean hasMore;

		public WidgetPagerAdapter(List<AccountHolder> items) {
			super(WidgetPagerFragment.this.getChildFragmentManager());
			int size = items.size();
			PagedWidgetFragment.Companion companion = PagedWidgetFragment.Companion;
			// Example: if getPageCount() returned 3 and five accounts came in, items holds the
			// first three and hasMore is true; with two accounts, items holds both and hasMore is
			// false. subList gives a view backed by the passed list.
			this.items = items.subList(0, Math.min(size, PagedWidgetFragment.getPageCount()));
			size = items.size();
			companion = PagedWidgetFragment.Companion;
			this.hasMore = size > PagedWidgetFragment.getPageCount();
		}

		@Override
		public final Fragment getItem(int position) {
			ItemWidgetFragment.ItemType itemType = ItemWidgetFragment.ItemType.CENTER;
			if (position == 0) {
				// Position 0 is checked first, so a single-item adapter gets SINGLE even when a
				// more-button page follows it.
				itemType = this.items.size() == 1 ? ItemWidgetFragment.ItemType.SINGLE : ItemWidgetFragment.ItemType.LEFT;
			} else if (position == this.getCount() - 1) {
				if (this.hasMore) {
					itemType = ItemWidgetFragment.ItemType.MORE_BUTTON;
				} else {
					if (this.hasMore) {
						throw new NoWhenBranchMatchedException();
					}
					itemType = ItemWidgetFragment.ItemType.RIGHT;
				}
			}

			Fragment fragment;

			// getOrNull returns null past the end of items, which is the extra page when hasMore
			// is set; a null entry also gets the more-button fragment.
			AccountHolder data = CollectionsKt.getOrNull(this.items, position);
			if (itemType == ItemWidgetFragment.ItemType.MORE_BUTTON) {
				ElementDetailFragment.Companion detailCompanion = ElementDetailFragment.DEFAULT;
				ItemWidgetFragment.Companion companion = ItemWidgetFragment.Companion;
				fragment = (Fragment)ItemWidgetFragment.Companion.newInstance(ElementDetailFragment.class, ItemWidgetFragment.ItemType.MORE_BUTTON, null);
			} else if (data == null) {
				ElementDetailFragment.Companion detailCompanion = ElementDetailFragment.DEFAULT;
				ItemWidgetFragment.Companion companion = ItemWidgetFragment.Companion;
				fragment = (Fragment)ItemWidgetFragment.Companion.newInstance(ElementDetailFragment.class, ItemWidgetFragment.ItemType.MORE_BUTTON, null);
			} else {
				fragment = (Fragment)createFragment(data, itemType);
			}

			return fragment;
		}

		@Override
		public final int getCount() {
			int count;
			if (!this.hasMore) {
				count = this.items.size();
			} else {
				if (!this.hasMore) {
					throw new NoWhenBranchMatchedException();
				}

				// Adds one page for the more button; for example, three items with hasMore give
				// four pages laid out LEFT, CENTER, CENTER, MORE_BUTTON.
				count = this.items.size() + 1;
			}

			return count;
		}

		@Override
		public final float getPageWidth(int position) {
			float width;
			if (position == this.getCount() - 1 && this.hasMore) {
				// Only the more-button page is narrowed to 0.45 of the page width; every other
				// page keeps the superclass default.
				width = 0.45F;
			} else {
				width = super.getPageWidth(position);
			}

			return width;
		}

		private static ItemWidgetFragment createFragment(AccountHolder accountHolder, ItemWidgetFragment.ItemType itemType) {
			// Scans WidgetType in declaration order and stops at the first available type whose
			// feature class is the account's class or a supertype of it.
			WidgetType[] types = WidgetType.values();
			int length = types.length;
			int index = 0;

			WidgetType widget;
			while(true) {
				if (index >= length) {
					widget = null;
					break;
				}

				WidgetType candidate = types[index];
				boolean matches;

				if (candidate.isAvailable()) {
					Class<?> accountClass = candidate.getFeature().getFeatureClass(candidate.getAccountClass());
					matches = accountClass != null && accountClass.isAssignableFrom(accountHolder.getAccount().getClass());
				} else {
					matches = false;
				}

				if (!matches) {
					++index;
				} else {
					widget = candidate;
					break;
				}
			}

			Class clazz = null;

			if (widget != null) {
				clazz = widget.getFeature().getFeatureClass(widget.getFragmentClass());
			}

			// A non-null class leads to a new widget fragment built by newInstance with the
			// account holder. Otherwise an exception names the account class and item type, in the
			// form "Invalid element to display in widget : '<class>' at position '<type>'."
			if (clazz instanceof Class && ItemWidgetFragment.class.isAssignableFrom(ItemWidgetFragment.class)) {
				ItemWidgetFragment.Companion companion = ItemWidgetFragment.Companion;
				return ItemWidgetFragment.Companion.newInstance(clazz, itemType, (Serializable)accountHolder);
			} else {
				StringBuilder builder = (new StringBuilder()).append("Invalid element to display in widget : '");

				FundingAccount account = accountHolder.getAccount();
				String s = builder.append(account.getClass()).append("' at position '").append(itemType).append("'.").toString();
				throw rethrow(new Exception(s));
			}
		}
	}
}
