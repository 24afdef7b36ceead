/*
 * Uses fragment lifecycle callbacks to decide when a SpidFragment that is shown again must reload.
 * navigationIds records the ids of fragments resumed while the session has not expired. A repeat
 * resume either drops refresh-on-display tabs from a TabPagerFragment or refetches a
 * refresh-on-display fragment through navigateToLink. ReplaceFragmentCallback puts the fetched
 * fragment into the old fragment's container and forgets the old id.
 */
package app.core

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.core.PagedListFragment.FragmentAnimation

class NavigationFragmentCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
  /**
   * Null ids are never added, so a fragment without an id never counts as already seen.
   */
  private val navigationIds: ArrayList<String> = ArrayList()

  override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
    super.onFragmentResumed(fm, f)

    // Nothing is tracked once the session expiry time has passed.
    if (f is SpidFragment && AppSettings.getSessionExpiry() >= System.currentTimeMillis()) {

      if (f is TabPagerFragment && !shouldRefreshOnDisplay(f)) {

        val navigationId = f.response?.content?.navigationId

        // A seen TabPagerFragment that is not refresh-on-display itself stops here, skipping the
        // refetch and id bookkeeping below.
        if (navigationIds.contains(navigationId)) {

          // Drop linked tabs that must be reloaded whenever they are displayed
          run {
            val it = f.tabData.entries.iterator()
            while (it.hasNext()) {
              val entry = it.next()
              val source = entry.key.source

              if (source?.link != null) {
                val content = entry.value.content

                if (content != null && content.hasRefreshOnDisplay()) {

                  // Removing through the iterator keeps the loop valid while tabData shrinks. The
                  // same key is cleared from tabStates and passed to notifyTabSelected.
                  it.remove()
                  f.tabStates.remove(entry.key)
                  f.notifyTabSelected(entry.key)
                }
              }
            }
          }
          return
        }
      }

      val navigationId = f.response?.content?.navigationId

      if (navigationIds.contains(navigationId)) {

        // ViewPager pages are never refetched here, and only a fragment with a fromLink can be.
        if (shouldRefreshOnDisplay(f) && f.view?.parent !is ViewPager) {
          f.response?.fromLink?.let {
            navigateToLink(it, f)
          }
        }

      } else {
        val navigationId = f.response?.content?.navigationId
        if (navigationId != null) {
          navigationIds.add(navigationId)
        }
      }
    }
  }

  override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
    super.onFragmentDestroyed(fm, f)
    if (f !is SpidFragment) {
      return
    }
    if (!shouldRefreshOnDisplay(f)) {
      return
    }
    val navigationId2 = f.response?.content?.navigationId
    navigationIds.remove(navigationId2)
  }

  private fun navigateToLink(link: SpidLink, fragment: Fragment) {
    val observable = SpidLinkResolver()
      .createConfirmationObservable(link, fragment)
    val delegateFactory = FragmentNavigator.getDelegateFactory()
    // The fallback's retry calls navigateToLink again with the same link and fragment, issuing a
    // new request.
    val handler = delegateFactory?.getRetryableFallbackDelegate(
      fragment,
      {
        navigateToLink(link, fragment)
      }
    )
    val delegateFactory2 = FragmentNavigator.getDelegateFactory()
    HotStreamCache.subscribe(
      observable,
      ReplaceFragmentCallback(
        fragment,
        handler,
        delegateFactory2?.getDelegate(fragment)
      )
    )
  }

  inner class ReplaceFragmentCallback(
    private var fragment: Fragment,
    resultHandler: ResultHandler?,
    loadingHandler: LoadingHandler?
  ) : StreamHandler(resultHandler, loadingHandler) {

    override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
      if (fragment is SpidFragment) {
        // The old id is forgotten before the swap, so the new fragment's resume is handled as a
        // first display.
        val navigationId2 = (fragment as SpidFragment).response?.content?.navigationId
        if (navigationId2 != null) {
          navigationIds.remove(navigationId2)
        }
      }
      val containerId = (fragment.view?.parent as? ViewGroup)?.id
      FragmentNavigator.safeLet(
        fragment.fragmentManager,
        containerId,
        (result.response as? SpidResponse)?.asNewFragmentInstance(),
        { fragmentManager, containerViewId, newFragment ->
          try {
            // If commit throws, for example after state has been saved, the same transaction is
            // rebuilt and committed with commitAllowingStateLoss, accepting that the swap may be
            // lost on restore.
            FragmentTransactions.createTransaction(
              fragmentManager, newFragment, false, containerViewId!!, null, null,
              getTransitionAnimations(), null, null, 0
            ).commit()

          } catch (ex: Exception) {
            FragmentTransactions.createTransaction(
              fragmentManager, newFragment, false, containerViewId!!, null, null,
              getTransitionAnimations(), null, null, 0
            ).commitAllowingStateLoss()
          }
        }
      )
    }
  }

  companion object {

    @JvmStatic
    fun getTransitionAnimations(): FragmentAnimation {
      return FragmentAnimation(R.anim.slide_in, R.anim.slide_out)
    }

    /**
     * True only when the fragment's response has content that requests a refresh on display.
     */
    private fun shouldRefreshOnDisplay(fragment: SpidFragment): Boolean {
      val content = fragment.response?.content
      return content != null && content.hasRefreshOnDisplay()
    }
  }
}
