/*
 * Drives dynamic form reloads. addElement marks a controller as active and calls scheduleRetry,
 * which starts a load at once when none is pending; otherwise it queues a single follow-up after
 * three seconds. StreamResultListener tracks the in-flight load. On success it copies form
 * parameters, updates every matching element from the new view, restores the cursor and scroll
 * target, then either runs the queued retry or refreshes the fields. On error it clears both
 * subscription slots and installs a retry click action. The two subscription slots and
 * activeElements are mostly read and written under the presenter's lock.
 */
package app.core

import android.view.View
import android.widget.EditText
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import io.reactivex.internal.operators.observable.ObservableDelay
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.functions.Functions
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.TimeUnit

class SpidFormPresenter(private val fragment: AuthenticatedState) {

    enum class LoadingMode {
        DEFAULT, SOFT
    }

    /**
     * Parsed on first access only; a missing or unknown mode gives DEFAULT.
     */
    @JvmField val loadingMode: Lazy<LoadingMode> = lazy {
        fragment.response.let { ModeParser.parseMode(it?.view) } ?: LoadingMode.DEFAULT
    }

    /**
     * savedCursor and selectionInput record the caret of the active text input, and are restored
     * after a later reload that has no active element.
     */
    private var savedCursor: Int? = null
    private var selectionInput: TextInputElement? = null
    /**
     * Holds the first element made visible by the current response, which becomes the scroll
     * target.
     */
    private var firstShownElement: SpidItemView? = null

    /**
     * Controllers whose changes triggered the reload; the set is cleared after each successful
     * result.
     */
    val activeElements = HashSet<PermissionController>()

    /**
     * A null pendingSubscription means no load is in flight, and the next scheduleRetry loads at
     * once. retrySubscription holds at most one delayed follow-up.
     */
    private var pendingSubscription: Disposable? = null
    private var retrySubscription: Disposable? = null

    private fun findElement(spidItem: SelectableItem): SpidItemView {
        // Elements are matched by uuid, and a missing match throws. Every uuid item in a response
        // must therefore have an element on screen.
        val element = fragment.getAllElements().find { it is SpidItemView && it.spidItem.uuid == spidItem.uuid } as? SpidItemView

        if (element == null) {
            throw TypeCastException("null cannot be cast to non-null type com.ei.spidengine.controls.templates.SpidDetailElement")
        } else {
            return element
        }
    }

    private fun updateElement(element: SpidItemView, spidItem: SelectableItem, permission: PermissionController?) {
        element.spidItem.updateValueFrom(spidItem)
        ItemViewBinder.bindItem(fragment, element.view, element.spidItem)
        if (element is ItemElement) {
            // An error is shown only when it differs from the one already displayed.
            if (element.error != element.spidItem.error) {
                element.showError(element.spidItem.error)
            }
        }
        if (element.visible != element.spidItem.isVisible) {
            element.setVisible(element.spidItem.isVisible)
            if (element.visible && firstShownElement == null) firstShownElement = element
        }
        // Only inputs named in the incoming item are pushed to field items. The controller that
        // triggered the reload is skipped, and inputs without a matching field are passed over.
        element.spidItem.inputs?.filter { input -> spidItem.inputs?.map { it.name }?.contains(input.name) == true }?.forEach { input ->
            (fragment.fieldItems.find {
                it.requirementsSource.name == input.name && it != permission
            } ?: return@forEach).applySpidItem(element.spidItem, input)
        }
    }

    @Synchronized
    fun scheduleRetry() {
        fragment.refreshButtons()
        // Trace: the first call loads. A second call while that load runs queues a three-second
        // retry. A third call while the retry waits does nothing.
        if (pendingSubscription == null) {
            loadForm()
        } else if (retrySubscription == null) {
            val source = Observable.just(Unit)
            val unit = TimeUnit.SECONDS
            val scheduler = Schedulers.computation()
            if (unit == null) {
                throw NullPointerException("unit is null")
            }
            if (scheduler == null) {
                throw NullPointerException("scheduler is null")
            }
            retrySubscription = ObservableDelay(source, 3L, unit, scheduler, false).subscribe(Consumer<Any> {
                synchronized(this@SpidFormPresenter) {
                    // A success or an error may already have cleared the slot, in which case no
                    // load runs.
                    if (retrySubscription != null) {
                        retrySubscription = null
                        loadForm()
                    }
                }
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        }
    }

    @Synchronized
    private fun loadForm() {
        // With a null link, no load starts and pendingSubscription is left as it is.
        val link = fragment.buildSubmitLink(true)
        link?.run {
            HotStreamCache.subscribe(SpidLinkResolver().createConfirmationObservable(this, fragment), StreamResultListener(this@SpidFormPresenter))
        }
    }

    companion object ModeParser {
        private const val MODE_PARAMETER = "dynamicLoadingMode"

        fun parseMode(configuration: SpidView?): LoadingMode? {
            val mode = configuration?.configurations?.get(MODE_PARAMETER)

            if (mode == null) {
                return null
            } else {
                return try {
                    // Locale.ENGLISH keeps upper-casing independent of the device locale: "soft"
                    // gives SOFT, and an unknown value throws and yields null.
                    LoadingMode.valueOf(mode.toUpperCase(Locale.ENGLISH))
                } catch (ignored: Exception) {
                    null
                }

            }
        }
    }

    class StreamResultListener(val presenter: SpidFormPresenter) : ResultListener {

        override fun onResult(disposable: Disposable) {
            // The previous load is disposed, so only the newest one is tracked.
            presenter.pendingSubscription?.dispose()
            presenter.pendingSubscription = disposable
        }

        override fun deliver(streamEntry: EntityId, result: BaseResult) {
            // Clearing both slots makes the next scheduleRetry, for example from the retry button,
            // load at once.
            if (result is ReactiveStreamError) {
                presenter.retrySubscription?.dispose()
                presenter.retrySubscription = null
                presenter.pendingSubscription = null
                presenter.fragment.setActionClickListener(RetryClickListener(this))
            } else if (result is ReactiveStreamSuccess) {
                presenter.pendingSubscription = null
                // A result that is not a SpidResponse yields a null view, which clears
                // formParameters and passes null to updateDynamicButton.
                val view: SpidView? = result.response.let { it as? SpidResponse }?.view

                synchronized(presenter) {
                    presenter.fragment.response.let {
                        it?.view?.formParameters = view?.formParameters
                        presenter.fragment.updateDynamicButton(view)
                    }
                    // With several active controllers, which one comes first depends on HashSet
                    // iteration order.
                    val activeElement = presenter.activeElements.firstOrNull()

                    // Remember the cursor of the text input that triggered the reload
                    if ((activeElement?.state as? TextInputElement)?.editText?.selectionStart != null) {
                        presenter.selectionInput = activeElement!!.state as TextInputElement
                        presenter.savedCursor = presenter.selectionInput?.editText?.selectionStart
                    }
                    // Reset before updating, so it only captures elements shown by this response.
                    presenter.firstShownElement = null
                    view?.getAllSpidItemsWithSubItems()
                            ?.filter { it.uuid != null }
                            ?.forEach { spidItem ->
                                val element: SpidItemView = presenter.findElement(spidItem)
                                presenter.updateElement(element, spidItem, activeElement)
                            }
                    // The view scrolls to the newly shown element only when focus is not in a text
                    // field.
                    if (presenter.fragment.view?.findFocus() !is EditText) {
                        presenter.firstShownElement?.view?.let { presenter.fragment.pendingScrollView = it }
                    }
                    if (activeElement == null) {
                        try {
                            // Uses the caret stored by an earlier reload; a position that no
                            // longer fits the text throws, and the exception is swallowed.
                            presenter.savedCursor?.let { presenter.selectionInput?.editText?.setSelection(it) }
                        } catch (ignored: Exception) { /* do nothing on error */ }
                    }
                    presenter.activeElements.clear()
                    val subscription = presenter.retrySubscription
                    // A retry queued during this load is cancelled and rerun right away;
                    // pendingSubscription is now null, so scheduleRetry loads at once instead of
                    // waiting.
                    if (subscription != null) {
                        subscription.dispose()
                        presenter.retrySubscription = null
                        presenter.scheduleRetry()
                    } else {
                        presenter.fragment.refreshFields()
                    }
                }
            }
        }
    }

    class RetryClickListener(private val listener: StreamResultListener) : View.OnClickListener {

        override fun onClick(view: View) {
            listener.presenter.scheduleRetry()
        }
    }

    @Synchronized
    fun addElement(element: PermissionController) {
        element.requirementsSource
        // The set holds each controller once, however often it reports a change.
        activeElements.add(element)
        scheduleRetry()
    }
}
