/*
 * Shows a full-screen empty state with an optional message from the arguments and an optional
 * action button. The button is inflated from a stub only when a button text argument exists and a
 * listener was set through the companion setter before the view is created.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import com.creatis_prod.bad.R

class EmptyStateFragment : BaseFragment() {
    private var itemClickListener: FloatingActionBar.OnActionClickListener? = null

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contents = inflater?.inflate(R.layout.re_fragment_empty_state_fullscreen, container, false)

        // A null or blank message leaves the layout's own text in place.
        val msgText : CharSequence? = arguments?.getString("EXTRA_MESSAGE_TEXT")
        if(!msgText.isNullOrBlank() && contents != null) {
            contents.findViewById<TextView>(R.id.message)?.text = msgText
        }

        val buttonText = arguments?.getString("EXTRA_FAB_TEXT")
        // The stub can be inflated only once, so this runs only on the first view creation.
        if(buttonText != null && itemClickListener != null) {
            ((contents?.findViewById<View>(R.id.fab_stub) as ViewStub)
                .inflate() as FloatingActionBar).apply {
                    actionsFormat = 1
                    setFabItem(FloatingActionBarItem(buttonText))
                    itemClickListener?.let {
                        setOnItemClickListener(it)
                    }
                }
        }

        // A null inflater yields an empty placeholder view instead of failing.
        return contents ?: View(context)
    }

    companion object {
        fun setItemClickListener(fragment: EmptyStateFragment, listener: FloatingActionBar.OnActionClickListener?) {
            fragment.itemClickListener = listener
        }
    }
}
