package app.core

import android.content.Context
import android.content.Intent
import com.creatis_prod.bad.R

/**
 * Intents to the Etalis screens (employee savings, accounts of appCode ETALIS), served as SPID
 * pages: from an "etalis://" deep link (its path after the scheme) or from the accounts overview
 * (the account's page, identified by its webid).
 */
object EtalisIntents {

    /** The SPID page at [path]; a null path opens the Etalis home page. */
    @JvmStatic
    fun newIntent(context: Context, path: String?): Intent {
        val url = if (path.isNullOrEmpty()) context.getString(R.string.url_etalis) else path
        return SpidActivity.createIntent(context, SpidLink(url, SpidLink.LinkType.ABSOLUTE))
    }

    /** The Etalis page of the account [webid]. */
    @JvmStatic
    fun buildIntent(context: Context?, webid: String?): Intent {
        val ctx = context ?: App.getApplication()
        val link = SpidLink(ctx.getString(R.string.url_etalis), SpidLink.LinkType.RELATIVE,
                parameters = hashMapOf<String, Any>(FundingAccount.PARAM_WEBID to (webid ?: "")))
        return SpidActivity.createIntent(ctx, link)
    }
}
