/*
 * Builds the observable settings screens for the two PFM states by passing lists of sections to
 * PrivacySettings.fromPreferenceGroups. The deactivation screen has one toggle bound to the status
 * stream. The activation screen adds a checking toggle bound to the settings stream, plus two
 * entries that open account selection and rule management. Each toggle combines three things: a
 * source stream, a function that turns a new Boolean into an update stream, and a predicate that
 * reads the current state from emitted values.
 */
package app.core

import android.content.Context
import android.content.Intent
import io.reactivex.Observable

object PfmFlows {

    /**
     * PfmRouteSelector builds this screen whenever the init state is anything other than
     * pfm_enabled.
     */
    fun buildDeactivation(ctx: Context): Observable<BaseResult> {
        return PrivacySettings.fromPreferenceGroups(
            listOf(
                SettingsSection(
                    "",
                    listOf(
                        StreamSettingsItem(
                            "",
                            null,
                            MessageValidateDialogTexts("", "", "Désactiver", "Annuler"),
                            PfmRepository().statusStream,
                            PfmCheckingFlowBuilder,
                            PfmEnabledPredicate,
                            0
                        )
                    )
                )
            )
        )
    }

    /**
     * PfmRouteSelector builds this screen for pfm_enabled users. The first toggle reads as on only
     * while the status stream emits a pfm_enabled init. The checking toggle reads as on while the
     * settings stream's flag is true.
     */
    fun buildActivation(ctx: Context): Observable<BaseResult> {
        return PrivacySettings.fromPreferenceGroups(
            listOf(
                SettingsSection(
                    "",
                    listOf(
                        StreamSettingsItem(
                            "",
                            null,
                            MessageValidateDialogTexts("", "", "Désactiver", "Annuler"),
                            PfmRepository().statusStream,
                            PfmCheckingFlowMapper,
                            PfmEnabledCheck,
                            0
                        ),
                        StreamSettingsItem(
                            "",
                            null,
                            null,
                            PfmRepository().settingsStream,
                            PfmSettingsFlow,
                            CheckingActivatedPredicate,
                            6
                        )
                    ).filterNotNull()
                ),
                SettingsSection(
                    "",
                    listOf(
                        IntentSettingsItem(
                            "",
                            Intent(ctx, AccountSelectActivity::class.java),
                            null,
                            8
                        ),
                        IntentSettingsItem(
                            "",
                            Intent(ctx, RulesManagement::class.java),
                            null,
                            8
                        )
                    )
                )
            )
        )
    }
}
