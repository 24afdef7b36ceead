/*
 * Supports fragments that show a full-screen error view. It checks whether a fragment of a given
 * class is currently shown, found either by tag or in the container with id error_reload_VG. It
 * also chooses the container id into which a caller adds such a fragment, and builds the message
 * text from a stream error.
 */
package app.core

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.creatis_prod.bad.R

class FragmentErrorHelper {
	companion object {
		/**
		 * Returns false before the parent is added, and otherwise searches the parent's child
		 * fragment manager.
		 */
		fun isChildFragmentOfType(parent: Fragment, childFragmentClass: Class<*>, tag: String?): Boolean {
			if(!parent.isAdded) {
				return false
			}
			return isFragmentOfTypeVisible(parent.childFragmentManager, childFragmentClass, tag)
		}

		/**
		 * A null tag means the fragment is found by its container id error_reload_VG instead of by
		 * tag.
		 */
		fun isFragmentOfTypeVisible(manager: FragmentManager, fragmentClass: Class<*>, tag: String?): Boolean {
			val currentFrag = if(tag == null) {
				manager.findFragmentById(R.id.error_reload_VG)
			} else {
				manager.findFragmentByTag(tag)
			}
			// The class must match exactly, so a subclass instance gives false, and the fragment
			// must also be visible.
			return currentFrag?.javaClass == fragmentClass && currentFrag.isVisible
		}

		/**
		 * Does nothing when the fragment has no view. It prefers a descendant with id
		 * error_reload_VG; failing that, the root itself must be a RelativeLayout or FrameLayout,
		 * or an exception is thrown.
		 */
		fun showWithReloadViewId(fragment: Fragment, fragmentAddition: (reloadId: Int) -> Unit) {
			fragment.view?.also { fragmentView ->
				val reloadVIewId = fragmentView.findViewById<View?>(R.id.error_reload_VG)
				if(reloadVIewId == null &&
					!(fragmentView is RelativeLayout || fragmentView is FrameLayout)) {
					throw Exception(
						"FullScreen error is not supported with root view type $fragmentView.\n" +
								"You must specify specify a view with the id error_reload_VG or use another root view type")
				}
				if(reloadVIewId == null) {
					// A root without an id is given error_reload_VG so it can serve as the
					// container, while a root that already has an id is passed on under that id.
					if(fragmentView.id == View.NO_ID) {
						fragmentView.id = R.id.error_reload_VG
					}
				}
				val id = reloadVIewId?.id ?: fragmentView.id
				fragmentAddition(id)
			}
		}

		fun getErrorMessage(error: app.core.ReactiveStreamError): String {
			// A non-null returnMessage wins over the text derived from the throwable, and either
			// one is trimmed.
			return (error.returnMessage ?: BaseActivity.getErrorMessage(error.throwable)).trim()
		}
	}
}
