package app.core

import android.os.Bundle
import com.creatis_prod.bad.R

abstract class SettingsFragment : FloatingActionFragment() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadSections()
        activity?.setTitle(title)
    }

    // View types are the ones assigned to the list items in buildItems
    final override fun createHolder(viewType: Int): BindableItemView<*> {
        when (viewType) {
            -5501 -> {
                return TitleSubtitleRowView(context)
            }
            -5502 -> {
                return ActionRowView(context) { entry ->
                    if (entry.deactivationConfirmationTexts != null) {
                        // The action runs only from the dialog's positive button.
                        showDialog(ConfirmationDialogFragment.newInstance(entry.deactivationConfirmationTexts, object : Dialog2.DialogListener {
                            override fun onPositive(dialog: Dialog2) {
                                (entry as? ActionEntry)?.action?.invoke()
                            }

                            override fun onNegative(dialog: Dialog2) {}
                            override fun onDismiss(dialog: Dialog2) {}
                        }), null)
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
        // Default holder for -5503 and any type not listed above.
        return SwitchRowView(context) { entry, value ->
            onSettingChanged(entry, value)
        }
    }

    final override fun bindViewHolder(data: Any?, viewHolder: ItemViewHolder, item: ListItem) {
        (data as? IntentSettingsItem)?.let {
            startActivity(it.intent)
        }
    }

    protected fun onSettingChanged(entry: SettingItem, value: Boolean) {
        // Confirmation is asked only when switching off an entry that has confirmation texts;
        // switching on, or an entry without texts, applies at once.
        if (entry.deactivationConfirmationTexts != null && !value) {
            showDialog(ConfirmationDialogFragment.newInstance(entry.deactivationConfirmationTexts, object : Dialog2.DialogListener {
                private var positive = false

                override fun onPositive(dialog: Dialog2) {
                    positive = true
                    applyValue(entry, value)
                    requireEntry(entry)
                }

                override fun onNegative(dialog: Dialog2) {
                    checkEntry(entry)
                }

                override fun onDismiss(dialog: Dialog2) {
                    // Only an unconfirmed dialog refreshes the list, so a switch the user already
                    // flipped redraws from the stored value it still holds.
                    if (!positive) {
                        adapter.notifyDataSetChanged()
                    }
                }
            }), null)
        } else {
            applyValue(entry, value)
        }
    }

    protected fun requireEntry(entry: SettingItem) {

    }

    protected fun checkEntry(entry: SettingItem) {

    }

    private fun applyValue(entry: SettingItem, value: Boolean) {
        when (entry) {
            is StreamSettingsItem -> {
                MailClient.subscribe(entry.updateStream(value), SectionsCallback(this, entry, ErrorDialog(this), ActionLoadingWidget(this)))
            }
            is SwitchItem -> {
                entry.value = value

                // Turning a locked item on clears its linked preference, so the two are never both
                // on after this step.
                if (entry is LockedBooleanItem && value && entry.linkedPreference.value) {
                    entry.linkedPreference.value = false
                }

                // Locked items redraw every row rather than just this one.
                if (entry.isLocked) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private val sectionsLoader by lazy {
        // An empty section list shows the empty state, and retrying on error reloads all sections.
        SectionsLoader(this, RetryErrorDialog(this) { loadSections() }, ListLoadingWidget(this), EmptyStateWidget(this, { _: StreamEntry, result: ServiceResult ->
            (result.response as ArrayList<SettingsSection>).isEmpty()
        }))
    }

    abstract val title: String

    abstract fun createRequest(): StatsRequest

    protected open fun loadSections() {
        MailClient.subscribe(createRequest(), sectionsLoader)
    }

    private class SectionsLoader(private val settings: app.core.SettingsFragment, errorHost: FragmentHost, loading: FragmentProvider,
                                 emptyMatcher: Matcher2)
            : RequestSender(errorHost, loading, emptyMatcher) {

        override fun onResult(streamEntry: StreamEntry, result: ServiceResult) {
            settings.buildItems(result.response as ArrayList<SettingsSection>)
        }
    }

    open fun onResult(streamEntry: StreamEntry, result: ServiceResult) {}

    private class SectionsCallback(private val settings: app.core.SettingsFragment, private val entry: SettingItem,
                                   errorHost: FragmentHost, loading: FragmentProvider)
            : RequestSender(errorHost, loading) {

        override fun onResult(streamEntry: StreamEntry, result: ServiceResult) {
            (entry as StreamSettingsItem).cachedValue = result.response
            settings.onResult(streamEntry, result)
            settings.adapter.notifyDataSetChanged()
        }

        override fun deliver(streamEntry: StreamEntry, result: BaseResult) {
            super.deliver(streamEntry, result)
            // On error cachedValue stays unchanged, so the refresh puts the switch back to its
            // last good value.
            if (result is ServiceError) {
                settings.adapter.notifyDataSetChanged()
            }
        }
    }

    private fun buildItems(result: ArrayList<SettingsSection>) {
        val items = mutableListOf<ListItem>()

        for (section in result) {
            //ignore the first section if it is not specified
            if (section.title != null || items.size != 0) {
                items.add(ListItem(-1500, section.title, false))
            }
            for (entry in section.entries) {
                when (entry) {
                    is IntentSettingsItem -> items.add(ListItem(-5501, entry, true))
                    is ActionEntry -> items.add(ListItem(-5502, entry, true))
                    is SwitchSubtitleItem -> items.add(ListItem(-5504, entry, true))
                    else -> {
                        // Type -5503 has no case in createHolder and gets the default
                        // SwitchRowView.
                        items.add(ListItem(-5503, entry, true))
                    }
                }
            }
        }

        setItems(items, true)
    }
}
