/*
 * Turns a SpidLink into an RxJava stream of BaseResult values. createConfirmationObservable pairs
 * that stream with an entry token. createLinkObservable first asks for confirmation when the link
 * has one, then resolveLink does the work: it may send an expired session through the login
 * activity, runs native-scheme links as device actions, and sends the rest to the web service. A
 * service response can chain into another resolution through a redirect link or the enrollment
 * activity. Those chained links go back through createLinkObservable, so they get their own
 * confirmation step. Launched activities report back through PublishSubjects handed to them before
 * startActivity.
 */
package app.core

import android.content.ContentUris
import app.core.SpidLink.LinkType
import app.core.SpidLink.NativeScheme
import android.content.Intent
import android.provider.CalendarContract
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.internal.operators.observable.ObservableSubscribeOn
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import java.util.UUID

class SpidLinkResolver {
    /**
     * The token joins the URL, type, parameters and additional parameters. A dynamic link gets a
     * fresh UUID appended, so each call yields a distinct token, while a non-dynamic link yields
     * the same text each time, ending in "null".
     */
    private fun buildEntryToken(spidLink: SpidLink): EntityId {
        return EntityId(
            "SPID_ENTRY " + spidLink.url + " " + spidLink.type + " " +
                    spidLink.parameters + " " + spidLink.additionalParameters + " " +
                    (if (spidLink.isDynamic == true) UUID.randomUUID() else null)
        )
    }

    /**
     * The outer observable emits exactly one inner observable and completes. flatMap then
     * subscribes to that inner stream and relays its results.
     */
    private fun createLinkObservable(spidLink: SpidLink, fragment: Fragment?): Observable<BaseResult> {
        // With a confirmation, resolution waits for the dialog. A declined dialog emits success
        // without resolving. With no fragment manager, the result is an error.
        return Observable.create<Observable<BaseResult>> { emitter ->
            val confirmation = spidLink.confirmation
            if (confirmation != null) {
                val fragmentManager = fragment?.fragmentManager
                if (fragmentManager != null) {
                    // The emitter stays open until the dialog's callback fires, so nothing is
                    // emitted before the user answers.
                    FragmentNavigator.getDialogs().showScanDialog(fragmentManager, confirmation) { isConfirmed ->
                        if (isConfirmed) {
                            emitter.onNext(resolveLink(spidLink, fragment))
                        } else {
                            emitter.onNext(Observable.just<BaseResult>(ReactiveStreamSuccess()))
                        }
                        emitter.onComplete()
                    }
                } else {
                    emitter.onNext(Observable.just<BaseResult>(ReactiveStreamError()))
                    emitter.onComplete()
                }
            } else {
                emitter.onNext(resolveLink(spidLink, fragment))
                emitter.onComplete()
            }
        }.flatMap({ innerObservable -> innerObservable }, false, Integer.MAX_VALUE, Observable.bufferSize())
    }

    private fun resolveLink(spidLink: SpidLink, fragment: Fragment?): Observable<BaseResult> {
        val prerequisites = spidLink.prerequisites
        if (prerequisites != null && prerequisites.isAuthenticated == true) {
            // Only links whose prerequisites require authentication check the session expiry
            // against the current time in milliseconds.
            if (AppSettings.getSessionExpiry() < System.currentTimeMillis()) {
                if (fragment != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        val resultSubject = PublishSubject.create<BaseResult>()
                        // The login activity's static link, reset and result observer are set
                        // before startActivity, so they are in place when it starts.
                        app.core.SpidLoginActivity.setLink(spidLink)
                        app.core.SpidLoginActivity.reset()
                        app.core.SpidLoginActivity.setResultObserver(resultSubject)
                        val intent = Intent(fragment.context, app.core.SpidLoginActivity::class.java)
                        val intentAndResult = Pair<Intent, Observable<BaseResult>>(intent, resultSubject)
                        activity.startActivity(intentAndResult.first)
                        val second = intentAndResult.second
                        if (second != null) {
                            // A PublishSubject relays only items emitted after subscription, so
                            // the caller must subscribe before the login activity reports. A
                            // success carrying EmptyPayload becomes a plain success. A success
                            // without a SpidResponse resolves the same link again, and any other
                            // result passes through.
                            val resultObservable = second.flatMap({ result ->
                                if (result is ReactiveStreamSuccess && result.response is EmptyPayload) {
                                    Observable.just<BaseResult>(ReactiveStreamSuccess())
                                } else {
                                    if (result is ReactiveStreamSuccess) {
                                        if ((result.response as? SpidResponse) == null) {
                                            return@flatMap resolveLink(spidLink, fragment)
                                        }
                                    }
                                    Observable.just<BaseResult>(result)
                                }
                            }, false, Integer.MAX_VALUE, Observable.bufferSize())
                            return resultObservable
                        }
                    }
                }
                // Reached when there is no fragment or activity to launch the login from.
                return Observable.just<BaseResult>(ReactiveStreamError())
            }
        }

        // Tab-loaded and dynamic links are excluded, so only other links send analytics.
        val linkForNavigation = if (spidLink.streamType == SpidLoadType.TAB || spidLink.isDynamic == true) null else spidLink
        linkForNavigation?.analytics?.let { analyticsData ->
            FragmentNavigator.getAnalyticsTracker().invoke(analyticsData)
        }

        if (spidLink.type == LinkType.NATIVE) {
            var matched: NativeScheme? = null
            // The first scheme in enum order whose prefix matches the lowercased URL wins. If one
            // scheme string is a prefix of another, their order decides the match.
            for (scheme in NativeScheme.values()) {
                val url = spidLink.url
                if (url != null && url.lowercase(Locale.ENGLISH).startsWith(scheme.scheme, false)) {
                    matched = scheme
                    break
                }
            }

            if (matched != null) {
                FragmentNavigator.getNavigator()
                // Without a fragment, the application instance serves as the context.
                val context = fragment?.context ?: app.core.App.getInstance()

                val urlValue = spidLink.url
                // data is the URL with the matched prefix removed, e.g. a 4-character scheme on a
                // 14-character URL leaves 10 characters.
                val data = if (urlValue != null) urlValue.substring(matched.scheme.length) else ""

                when (matched) {
                    NativeScheme.BROWSER -> {
                        // The browser action builds its URL through asBrowserUrl rather than from
                        // data.
                        Contacts.startActivity(context, Contacts.buildBrowserIntent(context, spidLink.asBrowserUrl(NativeScheme.BROWSER.scheme)))
                    }
                    NativeScheme.COPY -> {
                        app.core.MainThread.runOnMain(CopyLinkAction(context, spidLink) as () -> Unit)
                    }
                    NativeScheme.DIAL_PHONE -> {
                        Contacts.INSTANCE.call(context, data)
                    }
                    NativeScheme.CALENDAR -> {
                        // This check is case-sensitive, unlike the match above, so a URL that
                        // matched only after lowercasing does nothing here.
                        if (spidLink.url?.startsWith(NativeScheme.CALENDAR.scheme) == true) {
                            val title = Responses.ResponseHeader.of("title", spidLink)
                            val description = Responses.ResponseHeader.of("description", spidLink)
                            val location = Responses.ResponseHeader.of("location", spidLink)
                            val startDate = Responses.ResponseHeader.of("startDate", spidLink)
                            val endDate = Responses.ResponseHeader.of("endDate", spidLink)

                            // Each date is parsed only when present, and a missing one leaves its
                            // extra unset.
                            val begin = if (startDate != null) app.core.DateValue.parse(startDate) else null
                            val end = if (endDate != null) app.core.DateValue.parse(endDate) else null

                            val intent = Intent(Intent.ACTION_INSERT)
                                .setData(CalendarContract.Events.CONTENT_URI)
                                .putExtra(CalendarContract.Events.TITLE, title)
                                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)

                            if (begin != null) intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.timeInMillis)
                            if (end != null) intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.timeInMillis)

                            // The flag goes on the current activity's intent before the calendar
                            // app is opened.
                            app.core.App.getInstance().activity?.intent?.putExtra("BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA", true)
                            Contacts.startActivity(context, intent)
                        }
                    }
                    NativeScheme.DISCONNECT -> {
                        AppSettings.disconnect(true, true)
                    }
                    NativeScheme.SELECT -> {
                        val pagedItemFragment = fragment as? PagedItemFragment
                        if (pagedItemFragment != null) {
                            // The selection toggle applies only when the fragment is a
                            // PagedItemFragment.
                            ResourceUtils.runOnMainThread(pagedItemFragment, pagedItemFragment.SelectionToggle())
                        }
                    }
                    NativeScheme.VIEW_CALENDAR -> {
                        val builder = CalendarContract.CONTENT_URI.buildUpon()
                        builder.appendPath("time")
                        // The calendar opens at the current time.
                        ContentUris.appendId(builder, System.currentTimeMillis())
                        val intent = Intent(Intent.ACTION_VIEW).setData(builder.build())
                        app.core.App.getInstance().activity?.intent?.putExtra("BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA", true)
                        Contacts.startActivity(context, intent)
                    }
                    NativeScheme.MAIL_TO -> {
                        Contacts.INSTANCE.sendEmail(context, data, null, null)
                    }
                    NativeScheme.REDIRECT_TO_ID -> {
                        // The text after the scheme is passed as the identifier.
                        NavigationStacks.closeActivityIfMismatch(fragment?.activity, data)
                    }
                    else -> {}
                }
            } else {
                // A native link with no known scheme is handed to the navigator.
                FragmentNavigator.getNavigator().handleLink(spidLink, fragment)
            }
            // Every native link reports success at once, whatever its action did.
            return Observable.just<BaseResult>(ReactiveStreamSuccess())
        }

        // Non-native links are fetched through the web service, and each result goes through the
        // flatMap below.
        val serviceObservable = FragmentNavigator.getWebService().wrapLink(spidLink)
            .applyFilters()
            .flatMap({ streamResult ->
                if (streamResult is ReactiveStreamSuccess) {
                    val response = streamResult.response
                    val spidResponse = response as? SpidResponse
                    val redirectLink = spidResponse?.redirectLink
                    val pushInformation = spidResponse?.pushInformation

                    // Oversized payloads of additional parameters are dropped from the link
                    spidLink.additionalParameters?.forEach { parameter ->
                        val paramData = parameter.data
                        // Only payloads strictly above 50000 bytes are emptied, so exactly 50000
                        // is kept. This changes the caller's link object.
                        if (paramData != null && paramData.size > 50000) {
                            parameter.data = ByteArray(0)
                        }
                    }

                    // The response is tagged with its source link and stream type before
                    // processContent runs.
                    spidResponse?.fromLink = spidLink
                    spidResponse?.content?.streamType = spidLink.streamType
                    spidResponse?.processContent()

                    // Validation runs only when it is enabled and the link is not dynamic.
                    if (ContentValidator.isEnabled() && spidResponse != null && spidLink.isDynamic != true) {
                        ContentValidator.validate(spidResponse)
                    }

                    // A redirect link takes precedence over push information.
                    if (redirectLink != null) {
                        return@flatMap createLinkObservable(redirectLink, fragment)
                    } else if (pushInformation != null) {
                        if (fragment != null) {
                            val activity = fragment.activity
                            if (activity != null) {
                                val resultSubject = PublishSubject.create<BaseResult>()
                                // The same launch-and-subscribe pattern as the login flow, here
                                // feeding the push information to the enrollment activity.
                                app.core.SpidEnrollActivity.setEnrollResult(pushInformation)
                                app.core.SpidEnrollActivity.reset()
                                app.core.SpidEnrollActivity.setResultObserver(resultSubject)
                                val intent = Intent(fragment.context, app.core.SpidEnrollActivity::class.java)
                                val intentAndResult = Pair<Intent, Observable<BaseResult>>(intent, resultSubject)
                                activity.startActivity(intentAndResult.first)
                                val second = intentAndResult.second
                                if (second != null) {
                                    return@flatMap second.flatMap({ result ->
                                        if (result is ReactiveStreamSuccess && result.response is SpidLink) {
                                            createLinkObservable(result.response, fragment)
                                        } else {
                                            Observable.just<BaseResult>(result)
                                        }
                                    }, false, Integer.MAX_VALUE, Observable.bufferSize())
                                }
                            }
                        }
                        // Push information with no fragment or activity to launch from yields an
                        // error.
                        return@flatMap Observable.just<BaseResult>(ReactiveStreamError())
                    }
                }
                // Errors, and successes without a redirect or push information, pass through
                // unchanged.
                return@flatMap Observable.just<BaseResult>(streamResult)
            }, false, Integer.MAX_VALUE, Observable.bufferSize())

        // The service call is subscribed on the IO scheduler. The native and login branches return
        // earlier and run on the caller's thread, and a missing scheduler throws when resolveLink
        // is called.
        val scheduler = app.core.RxSchedulers.getIoScheduler() ?: throw NullPointerException("scheduler is null")
        return ObservableSubscribeOn(serviceObservable, scheduler)
    }

    fun createConfirmationObservable(spidLink: SpidLink, fragment: Fragment?): app.core.EntryObservable {
        // A dynamic link gets a new token on every call, while other links repeat the same token
        // text.
        val entry = buildEntryToken(spidLink)
        val observable = createLinkObservable(spidLink, fragment)
        return app.core.EntryObservable(entry, observable, true)
    }
}
