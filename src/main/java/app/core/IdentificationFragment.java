/*
 * Login entry screen built from nested fragments, message cells and reactive streams. Two lazy
 * values read the host activity's intent: precheck auth data, and a read-only flag derived from
 * it. Both are cached after their first read. On a fresh creation it adds the bottom bar, loads
 * saved users, shows compatibility and disclaimer messages, and has Factory pick a login fragment
 * from the first saved user's auth method. Any creation may also hook up a review dialog after a
 * disconnection. createView fills in the version text and animates the logo. onResume asks for
 * phone-state permission when a saved user has reinforced login, and finishes the activity if it
 * is denied.
 */
package app.core;

import com.squareup.phrase.Phrase;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.e_i.bad.views.common.BADTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import kotlin.LazyKt;

public final class IdentificationFragment extends DetailBaseFragment {
    /**
     * Shared factory that onCreate uses to choose the login fragment for the first saved user.
     */
    public static final Factory FACTORY = new Factory((byte) 0);
    /**
     * Assigned only when onCreate runs with a null bundle, and read right after in the same call.
     */
    private ArrayList<UserAccount> savedUsers;
    /**
     * Evaluated on the first getValue, so reads must wait until the fragment has an activity. A
     * null result is cached like any other value.
     */
    private final Lazy precheckData;
    private final Lazy readOnlyMode;

    public IdentificationFragment() {
        // Returns the AuthResponse stored under EXTRA_OAUTH2_PRECHECK_DATA. It returns null when
        // there is no activity, the activity is not an AppCompatActivity, there is no intent, or
        // the extra is missing or of another type.
        final class PrecheckDataInitializer extends Lambda<AuthResponse> implements Function0<AuthResponse> {
            @Override
            public final AuthResponse invoke() {
                Intent intent;
                Fragment fragment = IdentificationFragment.this;
                Intrinsics.checkParameterIsNotNull(fragment, "$this$getAppCompatActivity");
                Object activity = fragment.getActivity();
                Object serializableExtra = null;
                if (!(activity instanceof AppCompatActivity)) {
                    activity = null;
                }
                AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                if (appCompatActivity != null) {
                    intent = appCompatActivity.getIntent();
                } else {
                    intent = null;
                }
                Serializable serializableExtra2;
                if (intent != null) {
                    serializableExtra2 = intent.getSerializableExtra("EXTRA_OAUTH2_PRECHECK_DATA");
                } else {
                    serializableExtra2 = null;
                }
                if (serializableExtra2 instanceof AuthResponse) {
                    serializableExtra = serializableExtra2;
                }
                return (AuthResponse) serializableExtra;
            }

            PrecheckDataInitializer() {
                super(0);
            }
        }

        Function0 ni = (Function0) new PrecheckDataInitializer();
        Intrinsics.checkParameterIsNotNull(ni, "initializer");
        this.precheckData = LazyKt.<AuthResponse>lazy(ni);

        final class ReadOnlyModeInitializer extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                return Boolean.valueOf(invoke_2());
            }

            /**
             * Returns false when there is no precheck data, so the screen is read-only only when
             * the extra asks for it.
             */
            public final boolean invoke_2() {
                AuthResponse x = getPrecheckData(IdentificationFragment.this);
                if (x != null) {
                    return x.isReadOnlyAuthenticationMode();
                }
                return false;
            }

            ReadOnlyModeInitializer() {
                super(0);
            }
        }

        Function0 ni1 = (Function0) new ReadOnlyModeInitializer();
        Intrinsics.checkParameterIsNotNull(ni1, "initializer");
        this.readOnlyMode = LazyKt.<Object>lazy(ni1);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the fragment is being restored and the framework brings back its
        // nested fragments, so adding them here again would duplicate them.
        if (bundle == null) {
            // Read-only authentication skips the bottom bar.
            if (!(Boolean) this.readOnlyMode.getValue()) {
                ResourceUtils.addOrReplaceNestedFragment(this, (Fragment) new BottomBarFragment(),
                        com.creatis_prod.bad.R.id.fragment_bottom_bar_holder, false, null, null, null, 60);
            }
            final LoginRepositoryHelper.Companion ux1 = LoginRepositoryHelper.Companion;
            final AuthResponse authResponse = (AuthResponse) this.precheckData.getValue();
            // Passes true only when precheck data exists and requires reinforced login.
            this.savedUsers = ux1.getSavedUsers(authResponse != null && authResponse.isReinforcedLoginRequired());
            final HotStreamCache hotStreamCache1 = HotStreamCache.INSTANCE;
            final IdentificationFragment thisFragment = this;
            final EntryObservable entityId = new SecurityStreams().compatibilityWarningStream(true);
            // Any response that is not a WarningMessage is ignored.
            HotStreamCache.subscribe(entityId, (ResultSink) new StreamHandler() {
                @Override
                public final void onResult(final EntityId streamEntry, final ReactiveStreamSuccess result) {
                    Intrinsics.checkParameterIsNotNull(streamEntry, "streamEntry");
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    final Object response = result.getResponse();
                    WarningMessage warningMessage;
                    if (!(response instanceof WarningMessage)) {
                        warningMessage = null;
                    } else {
                        warningMessage = (WarningMessage) response;
                    }
                    final WarningMessage compatibility = warningMessage;
                    if (compatibility != null) {
                        final IdentificationFragment o3 = thisFragment;
                        final FragmentActivity activity = o3.getActivity();
                        final LoginMessage.MessageType compatibility2 = LoginMessage.MessageType.COMPATIBILITY;
                        final String title = compatibility.title;
                        final String message = compatibility.message;
                        String message2;
                        if (message == null) {
                            message2 = "";
                        } else {
                            message2 = message;
                        }
                        final SpidLink spidLink = compatibility.spidLink;
                        String url;
                        if (spidLink != null) {
                            url = spidLink.getUrl();
                        } else {
                            url = null;
                        }
                        // Inserted at index 0 so the compatibility warning comes before the other
                        // cells. A null message becomes empty text, and the link is null when
                        // there is no spidLink.
                        o3.insertElement((Cell) new LoginMessage(activity, compatibility2, title, message2, url), 0);

                        FragmentNavigator.getRegistryEntry();
                        SecretKeyManager.KeyStoreHelper keyStoreHelper = SecretKeyManager.KeyStoreHelper;
                        // When no valid unique ids remain, the nested fragment in fragment_holder
                        // is removed.
                        if (((Collection) SecretKeyManager.KeyStoreHelper.getValidUniqueIds()).isEmpty()) {
                            ResourceUtils.removeNestedFragment(thisFragment, null,
                                    Integer.valueOf(com.creatis_prod.bad.R.id.fragment_holder), null, null, null);
                        }
                    }
                }
            });
            // Any precheck data adds an important-message cell built from two string resources.
            if (this.precheckData.getValue() != null) {
                final FragmentActivity activity2 = this.getActivity();
                final LoginMessage.MessageType important_MESSAGE = LoginMessage.MessageType.IMPORTANT_MESSAGE;
                final String title = this.getString(2131821620);
                final String text = this.getString(2131821619);
                Intrinsics.checkExpressionValueIsNotNull((Object) text, "getString(R.string.app_l\u2026uthentication_disclaimer)");
                this.insertElement((Cell) new LoginMessage(activity2, important_MESSAGE, title, text), null);
            }
            Fragment fragment;
            // With no saved users, password login starts with a null user. Otherwise the first
            // saved user's auth method picks the fragment, which receives that same user.
            if (((Collection) this.savedUsers).isEmpty()) {
                final LoginPasswordFragment.Companion companion = LoginPasswordFragment.Companion;
                fragment = (Fragment) companion.newInstance(null, null);
            } else {
                final Factory factory2 = IdentificationFragment.FACTORY;
                final ArrayList<UserAccount> savedUsers = this.savedUsers;
                if (savedUsers == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("savedUsers");
                }
                final UserAccount user = (UserAccount) CollectionsKt.first((List) savedUsers);
                Intrinsics.checkParameterIsNotNull(user, "user");
                final LoginRepositoryHelper.Companion ux2 = LoginRepositoryHelper.Companion;
                final AuthMethod userLoginType = ux2.getAuthMethod(user);
                final ArrayList<UserAccount> savedUsers2 = this.savedUsers;
                if (savedUsers2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("savedUsers");
                }
                fragment = factory2.createFragment(userLoginType, (UserAccount) CollectionsKt.first((List) savedUsers2));
            }
            ResourceUtils.addOrReplaceNestedFragment(this, fragment, com.creatis_prod.bad.R.id.fragment_holder, false,
                    null, null, null, 60);
        }
        // Runs on every creation, whether fresh or restored.
        final FragmentActivity activity3 = this.getActivity();
        if (activity3 != null) {
            final ReviewFlow.Dialogs dialogs = ReviewFlow.Dialogs;
            final FragmentActivity it = activity3;
            Intrinsics.checkParameterIsNotNull((Object) it, "activity");
            // The logoff survey stream is connected to a review choice dialog only when the
            // activity was started with the disconnection start context.
            if (Intrinsics.areEqual((Object) "com.ei.controls.activities.EIActivity.FROM_DISCONNECTION",
                    (Object) it.getIntent().getStringExtra("com.ei.controls.activities.EIActivity.EXTRA_START_CONTEXT"))) {
                final HotStreamCache hotStreamCache2 = HotStreamCache.INSTANCE;
                new RatingSurveyFlows();
                final EntryObservable surveyStream = RatingSurveyFlows.createLogoffDialogStream();
                final ReviewFlow.Dialogs.ReviewChoiceDialog reviewChoiceDialog = new ReviewFlow.Dialogs.ReviewChoiceDialog(it);
                HotStreamCache.subscribe(surveyStream, (ResultSink) reviewChoiceDialog);
            }
        }
    }

    @Override
    public final View createView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View onCreateView = super.createView(layoutInflater, viewGroup, bundle);
        final BADTextView badTextView = (BADTextView) onCreateView.findViewById(com.creatis_prod.bad.R.id.version);
        Float previousLogoY = null;
        if (badTextView != null) {
            // The string resource is a Phrase template whose {version} key receives the app's
            // version name. The same formatted text is what a long press reports.
            final CharSequence charSequence = (CharSequence) this.getString(2131823974);
            final Phrase textTemplate = Phrase.from(charSequence);
            final CharSequence charSequence2 = (CharSequence) AppInfo.INSTANCE.getVersionName(this.getContext());
            final Phrase filled = textTemplate.put("version", charSequence2);
            final String text = filled.format().toString();
            badTextView.setText((CharSequence) text);
            badTextView.setContentDescriptionUsingText((CharSequence) this.getString(2131823975));
            badTextView.setOnLongClickListener((View.OnLongClickListener) new VersionLongClickListener(text));
        }
        final Activity activity = this.getActivity();
        if (activity != null) {
            final Intent intent = activity.getIntent();
            if (intent != null) {
                // Stays null when there is no activity or intent; otherwise it is -1 when the
                // extra is absent.
                previousLogoY = intent.getFloatExtra("EXTRA_PREVIOUS_LOGO_Y_POS", -1.0f);
            }
        }
        final Activity activity1 = this.getActivity();
        if (activity1 != null) {
            final Intent intent = activity1.getIntent();
            if (intent != null) {
                // The extra is removed after being read, so later view creations in the same
                // activity get -1 instead of replaying the old position.
                intent.removeExtra("EXTRA_PREVIOUS_LOGO_Y_POS");
            }
        }
        final ViewGroup viewGroup2 = (ViewGroup) onCreateView.findViewById(com.creatis_prod.bad.R.id.logo_holder);
        // The logo holder is hidden while TalkBack is active.
        if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive() && viewGroup2 != null) {
            final View view = (View) viewGroup2;
            Intrinsics.checkParameterIsNotNull(view, "$this$setVisible");
            view.setVisibility(View.GONE);
        }
        final LogoScreenActivity.Companion companion = LogoScreenActivity.Companion;
        final ViewGroup logoHolder = viewGroup2;
        // Throws when the layout has no logo_holder.
        Intrinsics.checkExpressionValueIsNotNull((Object) logoHolder, "logoHolder");
        final View contentView = onCreateView.findViewById(com.creatis_prod.bad.R.id.content);
        Intrinsics.checkExpressionValueIsNotNull((Object) contentView, "view.findViewById(R.id.content)");
        final ViewGroup contentHolder = (ViewGroup) contentView;
        final View backgroundView = onCreateView.findViewById(com.creatis_prod.bad.R.id.background);
        new SplashScreenRepository();
        SplashScreenRepository.isPinningEnabled();
        // The casts require background to be an ImageView and the bottom-bar holder to be a
        // ViewGroup.
        final ImageView backgroundImage = (ImageView) backgroundView;
        final View bottomBarView = onCreateView.findViewById(com.creatis_prod.bad.R.id.fragment_bottom_bar_holder);
        new SplashScreenRepository();
        SplashScreenRepository.isPinningEnabled();
        final ViewGroup bottomBarHolder = (ViewGroup) bottomBarView;
        onCreateView.findViewById(com.creatis_prod.bad.R.id.language_switch);
        // Passes the previous logo position, which is null, -1 or a stored value, together with
        // the views to animateLogo.
        companion.animateLogo(previousLogoY, logoHolder, contentHolder, backgroundImage, bottomBarHolder, null);
        return onCreateView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        final LoginRepositoryHelper.Companion ux = LoginRepositoryHelper.Companion;
        // Scans all saved users, regardless of the precheck flag used in onCreate, and stops at
        // the first user with reinforced login.
        final Iterable savedUserList = (Iterable) ux.getSavedUsers(false);
        boolean hasReinforcedUser = false;
        if (!(savedUserList instanceof Collection) || !((Collection) savedUserList).isEmpty()) {
            for (final Object element : savedUserList) {
                if (((UserAccount) element).hasReinforcedLogin()) {
                    hasReinforcedUser = true;
                    break;
                }
            }
        }
        // A saved user with reinforced login needs the phone state permission
        boolean requestPermission;
        if (hasReinforcedUser) {
            final SecurityRepository.Companion companion = SecurityRepository.Companion;
            // The request is made only while the permission is still missing, so once it is
            // granted each resume skips it.
            requestPermission = !companion.isPhoneStatePermissionGranted();
        } else {
            requestPermission = false;
        }
        if (requestPermission) {
            final FragmentActivity fragmentActivity = this.getActivity();
            if (fragmentActivity != null) {
                final FragmentActivity it = fragmentActivity;
                Intrinsics.checkExpressionValueIsNotNull((Object) it, "activity");
                final SecretKeyManager.KeyStoreHelper keyStoreHelper = SecretKeyManager.KeyStoreHelper;
                final Observable<PermissionResult> permissionRequest = PreferenceSection.PermissionRequester.request(it,
                        "android.permission.READ_PHONE_STATE", SecretKeyManager.KeyStoreHelper.createPermissionInfo(),
                        null, null);
                if (permissionRequest != null) {
                    // A denied result finishes the host activity; a granted one changes nothing.
                    permissionRequest.subscribe((Consumer) new FinishOnFailureListener<PermissionResult>(it),
                            Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                }
            }
        }
    }

    /**
     * Triggers the lazy precheck read; the read-only initializer reaches the data through this
     * method.
     */
    public static final AuthResponse getPrecheckData(final IdentificationFragment identificationFragment) {
        return (AuthResponse) identificationFragment.precheckData.getValue();
    }

    @Override
    public final int getLayoutResId() {
        return com.creatis_prod.bad.R.layout.re_fragment_identification_layout;
    }

    /**
     * Maps a saved user's auth method to the nested login fragment for that user.
     */
    public static final class Factory {

        private Factory() {
        }

        public Factory(byte b) {
            this();
        }

        /**
         * Handles FINGERPRINT and PASSWORD; any other method throws NoWhenBranchMatchedException.
         */
        public final Fragment createFragment(final AuthMethod userLoginType, final UserAccount user) {
            Intrinsics.checkParameterIsNotNull(userLoginType, "loginType");
            Intrinsics.checkParameterIsNotNull(user, "savedUser");
            Fragment instance;
            switch (userLoginType) {
                case FINGERPRINT: {
                    instance = createFingerprintFragment(user);
                    break;
                }
                case PASSWORD: {
                    final LoginPasswordFragment.Companion companion = LoginPasswordFragment.Companion;
                    instance = (Fragment) companion.newInstance(user, null);
                    break;
                }
                default: {
                    throw new NoWhenBranchMatchedException();
                }
            }
            return instance;
        }

        private static Fragment createFingerprintFragment(final UserAccount user) {
            final FingerprintFragment.Companion marker = FingerprintFragment.Companion;
            final Fragment fragment = new FingerprintFragment();
            final Bundle bundle = new Bundle();
            // The user is passed as a serializable EXTRA_USER argument, so it survives fragment
            // recreation.
            bundle.putSerializable("EXTRA_USER", (Serializable) user);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
