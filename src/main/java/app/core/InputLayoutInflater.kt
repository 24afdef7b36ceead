/*
 * Inflates a row view from a layout given by name. The inflater comes from the parent's context,
 * while the name is resolved through the passed context's resources and package.
 */
package app.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

internal class InputLayoutInflater(private val parent: ViewGroup?) : (Context, String) -> View {

    override operator fun invoke(context: Context, inputItemLayout: String): View {
        return LayoutInflater.from(parent?.context)
                .inflate(context.resources.getIdentifier(inputItemLayout, "layout", context.packageName), parent, false)
    }
}
