/*
 * Shows a settings screen as a list built from sections that a subclass's createRequest stream
 * supplies. onCreate calls refresh, which subscribes sectionsLoader; its onResult calls
 * buildItems, and buildItems gives each entry a view type that createHolder turns into a row view.
 * Switch changes go through onSettingChanged, which may ask for confirmation before applyValue
 * either sets the entry directly or sends it through the entry's update stream. Stream results and
 * errors both redraw the list through getAdapter.
 */
package app.core

import android.os.Bundle
import com.creatis_prod.bad.R

abstract class SettingsFragment : FloatingActionFragment() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first load starts here, so the list is requested as soon as the fragment is created.
        refresh()
        activity?.setTitle(title)
    }

    // View types are the ones assigned to the list items in buildItems
    final override fun createHolder(viewType: Int): BindableItemView {
        // Any view type not matched below, including -5503 from buildItems, gets a plain
        // SwitchRowView.
        when (viewType) {
            -5501 -> {
                return TitleSubtitleRowView(context)
            }
            -5502 -> {
                return ActionRowView(context) { entry ->
                    if (entry.deactivationConfirmationTexts != null) {
                        DialogHelper.show(this, ValidateDialog.ValidateDialogFactory.createFromTexts(entry.deactivationConfirmationTexts, object : DialogListener {
                            override fun onConfirm(dialog: BaseDialog) {
                                (entry as? ActionEntry)?.action?.invoke()
                            }

                            override fun onCancel(dialog: BaseDialog) {}
                            override fun onDismiss(dialog: BaseDialog) {}
                        }))
                    } else {
                        (entry as? ActionEntry)?.action?.invoke()
                    }
                }
            }
            -5504 -> {
                return SwitchRowView(context, R.layout.re_molecule_setting_long_subtitle) { entry, value ->
                    onSettingChanged(entry, value)
                }
            }
            -1500 -> return SubHeaderItemView(context)
        }
        // Casts entry to SettingsItem and value to Boolean, so this row type only works for those
        // kinds of data.
        return SwitchRowView(context) { entry, value ->
            onSettingChanged(entry as SettingsItem, value as Boolean)
        }
    }

    final override fun bindViewHolder(data: Any?, viewHolder: ItemViewHolder, item: ItemWrapper) {
        (data as? IntentSettingsItem)?.let {
            startActivity(it.intent)
        }
    }

    protected fun onSettingChanged(entry: SettingsItem, value: Boolean) {
        // Only switching a setting off asks first: turning an entry with confirmation texts on
        // goes straight to applyValue.
        if (entry.deactivationConfirmationTexts != null && !value) {
            DialogHelper.show(this, ValidateDialog.ValidateDialogFactory.createFromTexts(entry.deactivationConfirmationTexts, object : DialogListener {
                // Records whether onConfirm ran, so onDismiss can tell a confirmed close from a
                // cancelled one.
                private var positive = false

                override fun onConfirm(dialog: BaseDialog) {
                    positive = true
                    applyValue(entry, value)
                    requireEntry(entry)
                }

                override fun onCancel(dialog: BaseDialog) {
                    checkEntry(entry)
                }

                override fun onDismiss(dialog: BaseDialog) {
                    if (!positive) {
                        // Without confirmation the entry keeps its old value, so rebinding every
                        // row makes the switch show that value again.
                        getAdapter().notifyDataSetChanged()
                    }
                }
            }))
        } else {
            applyValue(entry, value)
        }
    }

    protected fun requireEntry(entry: SettingsItem) {

    }

    protected fun checkEntry(entry: SettingsItem) {

    }

    private fun applyValue(entry: SettingsItem, value: Boolean) {
        when (entry) {
            is StreamSettingsItem -> {
                // A stream-backed entry is not changed here; SectionsCallback stores the server's
                // answer in cachedValue when it arrives.
                HotStreamCache.subscribe(entry.updateStream(value), SectionsCallback(this, entry, ErrorDialogPresenter(this), LoadingPresenter(this)))
            }
            is BooleanSettingsItem -> {
                entry.value = value

                // Turning a locked item on turns its sibling off when the sibling is on, so the
                // two are never both on.
                if (entry is LockedBooleanItem && value && entry.sibling.value) {
                    entry.sibling.value = false
                }

                // Locked items can change a sibling's row, so the whole list is rebound and not
                // just this row.
                if (entry.isLocked) {
                    getAdapter().notifyDataSetChanged()
                }
            }
        }
    }

    private val sectionsLoader by lazy {
        // A failed load retries through refresh, and an empty section list is treated as the empty
        // state.
        SectionsLoader(this, ErrorDialogController(this) { refresh() }, LoadingPresenter(this), EmptyStateController(this, { _: Any?, result: Any? ->
            ((result as ReactiveStreamSuccess).response as List<SettingsSection>).isEmpty()
        }, null, null, null, 0x1c))
    }

    abstract val title: String

    /**
     * Must return the stream that yields the list of SettingsSection this screen shows.
     */
    abstract fun createRequest(): EntryObservable

    protected open fun refresh() {
        // Every call sends a fresh request, and the result always goes to the same lazily built
        // loader.
        HotStreamCache.subscribe(createRequest(), sectionsLoader)
    }

    private class SectionsLoader(private val settings: app.core.SettingsFragment, errorHost: ResultHandler, loading: FragmentProvider,
                                 emptyMatcher: EmptyStateMatcher)
            : StreamHandler(errorHost, loading, emptyMatcher) {

        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            settings.buildItems(result.response as List<SettingsSection>)
        }
    }

    /**
     * Called after each stream-backed entry gets a result and before the list is redrawn.
     */
    open fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {}

    private class SectionsCallback(private val settings: app.core.SettingsFragment, private val entry: SettingsItem,
                                   errorHost: ResultHandler, loading: FragmentProvider)
            : StreamHandler(errorHost, loading) {

        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            (entry as StreamSettingsItem).cachedValue = result.response
            settings.onResult(streamEntry, result)
            settings.getAdapter().notifyDataSetChanged()
        }

        override fun deliver(streamEntry: EntityId, result: BaseResult) {
            super.deliver(streamEntry, result)
            // On an error the entry keeps its previous value, so rebinding puts its row back in
            // line with it.
            if (result is ReactiveStreamError) {
                settings.getAdapter().notifyDataSetChanged()
            }
        }
    }

    private fun buildItems(result: List<SettingsSection>) {
        val items = arrayListOf<ItemWrapper>()

        for (section in result) {
            //ignore the first section if it is not specified
            if (section.title != null || items.size != 0) {
                items.add(ItemWrapper(-1500, section.title, false).apply { clickable = false })
            }
            for (entry in section.entries) {
                when (entry) {
                    is IntentSettingsItem -> items.add(ItemWrapper(-5501, entry, true))
                    is ActionEntry -> items.add(ItemWrapper(-5502, entry, true))
                    is TitledPreference -> items.add(ItemWrapper(-5504, entry, true))
                    else -> {
                        items.add(ItemWrapper(-5503, entry, true))
                    }
                }
            }
        }

        // Each call passes the full new list, so rows from earlier results are not kept.
        setItems(items, true)
    }
}
