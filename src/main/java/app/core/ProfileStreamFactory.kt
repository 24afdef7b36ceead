/*
 * Builds two reactive streams, each wrapped in an EntryObservable with an EntityId key: the
 * profile menu and a password change. The profile stream maps every non-loading upstream result to
 * a list of ProfileSection items, and the upstream only adds an optional security entry. The
 * password stream sends a ModifyPasswordRequest through its filters. On success it records the
 * change date and re-emits either the caller's login response or the server response.
 */
package app.core

import com.creatis_prod.bad.R
import io.reactivex.Observable
import io.reactivex.functions.Function

class ProfileStreamFactory {
    fun profileStream(): EntryObservable {
        val streamId = EntityId("PROFILE_STREAM_ID")
        // With the gate off, the success carries no response, so the security section ends up
        // holding only the password entry.
        val baseResultObservable: Observable<BaseResult> = if (FeatureGate.isPfmFeatureEnabled(true)) NativeFeatureHandler().observeFeature(NotificationKey.PFM_PROFILE_ENTRY, null) as Observable<BaseResult> else Observable.just(ReactiveStreamSuccess())
        return EntryObservable(streamId, baseResultObservable.map(Function<BaseResult, BaseResult> { baseResult ->
            if (baseResult !is LoadingResult) {
                val securityItems = ArrayList<TitleIconItem>()
                val accountItems = arrayListOf(personalInfoItem())
                // Sections end up ordered account, documents, security, then sponsoring, since the
                // last two are appended to this list later.
                val items = arrayListOf(ProfileSection(App.instance.getString(2131823303), accountItems), ProfileSection(App.instance.getString(2131823292), arrayListOf(TitleIconItem(App.instance.getString(2131823291), R.drawable.re_ic_profile_documents, HomeIntentProvider().buildErrorIntent(DeepLinkDestination.DOCUMENTS, null)))))
                ((baseResult as? ReactiveStreamSuccess)?.response as? TitleIconItem)?.let { securityItems.add(it) }
                securityItems.add(TitleIconItem(App.instance.getString(2131823325), R.drawable.re_ic_password, null, SecuritySettingsFragment::class.java))
                // The account section already holds this list, so the privacy entry lands right after the personal information entry
                accountItems.add(1, TitleIconItem(App.instance.getString(2131823324), R.drawable.re_ic_privacy, null, PrivacySettingsFragment::class.java))
                val sponsoringItems = ArrayList<TitleIconItem>()
                // The sponsoring section below is added either way, and it is empty when this gate
                // is off.
                if (FeatureGate.isFeatureEnabled(BankFeature.SPONSORSHIP_GROUP)) {
                    sponsoringItems.add(TitleIconItem(App.instance.getString(2131823327), R.drawable.re_ic_sponsoring, WebViewActivity.IntentFactory.createIntentWithDefaults(App.instance.applicationContext, null, App.instance.getString(2131823424), null, App.instance.getString(2131823327), false, 42)))
                }
                items.add(ProfileSection(App.instance.getString(2131823315), securityItems))
                items.add(ProfileSection(App.instance.getString(2131823265), sponsoringItems))
                return@Function ReactiveStreamSuccess(items)
            }
            return@Function baseResult
        }))
    }

    companion object {
        @JvmStatic
        fun changePasswordStream(currentPassword: String, newPassword: String, newPasswordConfirmation: String, loginResponse: LoginResponse?): EntryObservable {
            // The passwords appear in the key only as SHA-256 digests, and a change to any of the
            // three gives a different key.
            val streamId = EntityId("CHANGE_PASSWORD_STREAM_ID ${PermissionController.Permission.sha256(currentPassword.toByteArray())} ${PermissionController.Permission.sha256(newPassword.toByteArray())} ${PermissionController.Permission.sha256(newPasswordConfirmation.toByteArray())}")
            val modifyPasswordRequest = ModifyPasswordRequest(currentPassword, newPassword, newPasswordConfirmation)
            return EntryObservable(
                    streamId,
                    modifyPasswordRequest.applyFilters().flatMap(Function<BaseResult, Observable<BaseResult>>
                    {
                        if (it is ReactiveStreamSuccess) {
                            // A success here must carry a PasswordChangedResponse, otherwise the
                            // cast throws.
                            val pwdChangedResult = it.response as PasswordChangedResponse
                            LoginRepositoryHelper.storePasswordChangedDate(SessionManager.getSessionInfo()?.uniqueId, pwdChangedResult.password_changed_date)
                            if (loginResponse != null) {
                                // This changes the caller's object: the change-password step is
                                // dropped from its pending workflows before the object is
                                // re-emitted.
                                loginResponse.loginWorkflows?.remove(WorkflowType.CHANGE_PASSWORD)
                                return@Function Observable.just(ReactiveStreamSuccess(loginResponse))
                            }
                            return@Function Observable.just(ReactiveStreamSuccess(it.response))
                        }
                        return@Function Observable.just(it)
                    }, false, Int.MAX_VALUE, Observable.bufferSize()))
        }

        @JvmStatic
        fun personalInfoItem(): TitleIconItem {
            // With HAS_CIVILITY the entry opens PersonalInformationFragment; otherwise it carries
            // an intent built from the server URL plus a path from resources.
            return if (FeatureGate.isFeatureEnabled(BankFeature.HAS_CIVILITY)) TitleIconItem(App.instance.getString(2131823321), R.drawable.re_ic_personal_infos, null, PersonalInformationFragment::class.java)
            else TitleIconItem(App.instance.getString(2131823321), R.drawable.re_ic_personal_infos, TitledFragment.Companion.`createIntent$default`(App.instance, App.instance.getString(2131823301), SessionManager.getServerUrl() + App.instance.getString(2131823297), null, true, false, false, 184))
        }
    }
}
