/*
 * Wraps a pending operation as a read-only Operation: the labels, date and amount come from the
 * constructor, and the setters change nothing. Clicking depends on hasDocumentationLink. Any
 * detail view opens the pending-operations page in a WebView, with the operation type as the URL
 * fragment.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri

internal data class PendingTransaction(val labelList: List<String>,
                           val secondaryLabelList: List<String>?,
                           val startDate: DateValue,
                           val money: Money,
                           val hasDocumentationLink: Boolean? = false,
                           val type:String?) : Operation() {

    override fun getLabels(): ArrayList<String> {
            // Returns a new list holding labelList and then the secondary labels, so ["A"] and
            // ["B"] give ["A", "B"].
            val result = ArrayList(labelList)
            secondaryLabelList?.apply { result.addAll(this) }
            return result
        }
    override fun setLabels(value: ArrayList<String>?) {}

    override fun getDate(): DateValue = startDate
    override fun setDate(value: DateValue?) {}

    override fun getAmount(): Money? = money
    override fun setAmount(value: Money?) {}

    /**
     * A null flag counts as not clickable.
     */
    override fun isClickable(): Boolean = hasDocumentationLink ?: false

    /**
     * Context and webId are not used; only the type chooses the page.
     */
    override fun detailIntent(context:Context, webId:String): Intent {
        return createIntent(type)
    }

    companion object {
        fun createIntent(typePendingOperation:String?):Intent{
            val urlUri = Uri.parse(SessionManager.getServerUrl() + App.instance.getString(R.string.url_pending_operations)).buildUpon()
            // The server URL and the resource path are joined, and typePendingOperation becomes
            // the fragment after "#".
            val stringUri = urlUri.fragment(typePendingOperation).build().toString()
            return WebViewActivity.IntentFactory.createUrlIntentWithDefaults(App.instance, stringUri, null, null, false, 0)
        }

        fun createDefaultIntent():Intent{
            return createIntent(null)
        }

    }

}
