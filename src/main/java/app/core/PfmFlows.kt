package app.core

import android.content.Context
import android.content.Intent
import io.reactivex.Observable

object PfmFlows {

    /**
     * This builds one section with a single status toggle, checked through PfmEnabledPredicate and
     * updated through PfmCheckingFlowBuilder.
     */
    fun buildDeactivation(ctx: Context): Observable<Any> {
        return PrivacySettings().build(
            listOf(
                SettingsSection(
                    listOf(
                        StreamSettingsItem<Any>(
                            "",
                            null,
                            MessageValidateDialogTexts("", "", "Désactiver", "Annuler"),
                            stream = PfmRepository.pfmStatus(),
                            flowMapper = PfmCheckingFlowBuilder,
                            predicate = PfmEnabledPredicate
                        )
                    )
                )
            )
        )
    }

    /**
     * This builds two sections: the status toggle plus the checking setting read from
     * settingsStream, then links to account selection and rules management.
     */
    fun buildActivation(ctx: Context): Observable<Any> {
        return PrivacySettings().build(
            listOf(
                SettingsSection(
                    listOf(
                        StreamSettingsItem<Any>(
                            "",
                            null,
                            MessageValidateDialogTexts("", "", "Désactiver", "Annuler"),
                            stream = PfmRepository.pfmStatus(),
                            flowMapper = PfmCheckingFlowMapper,
                            predicate = PfmEnabledCheck
                        ),
                        StreamSettingsItem<Any>(
                            "",
                            stream = PfmRepository().getSettingsStream(),
                            flowMapper = PfmSettingsFlow,
                            predicate = CheckingActivatedPredicate
                        )
                    ).filterNotNull()
                ),
                SettingsSection(
                    listOf(
                        IntentSettingsItem(
                            "",
                            Intent(ctx, AccountSelectActivity::class.java)
                        ),
                        IntentSettingsItem(
                            "",
                            Intent(ctx, RulesManagement::class.java)
                        )
                    )
                )
            )
        )
    }
}
