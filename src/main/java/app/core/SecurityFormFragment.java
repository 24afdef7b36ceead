package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Screen that fetches a new user id, shows it with a password field, and on a valid submission
 * migrates the account to that id. The fetch starts in onCreate, before any view exists, and the
 * form is built only once the id arrives.
 */
public final class SecurityFormFragment extends BaseFragment2 {
    private String newUserId;
    private PasswordFormFragment securityForm;
    private ViewGroup bottomHolder;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        startFlow();
    }

    @Override
    public final void onPause() {
        super.onPause();
        PasswordFormFragment passwordFormFragment = this.securityForm;
        if (passwordFormFragment != null) {
            RibSource passwordField = passwordFormFragment.passwordField;
            if (passwordField != null) {
                passwordField.setValue("");
            }
        }
    }

    @Override
    public final int getLayoutResId() {
        return com.creatis_prod.bad.R.layout.re_fragment_security_form_layout;
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.createView(layoutInflater, viewGroup, bundle);
        // populateForm adds the password form here only if bottomHolder is non-null. A form built
        // before the view exists is not added.
        this.bottomHolder = (ViewGroup) view.findViewById(com.creatis_prod.bad.R.id.bottom_holder);
        return view;
    }

    @Override
    public final void onInvalidItems(List<? extends Requirement> list) {
        On.AUx(list, "unmatchedRequirements");
    }

    @Override
    public final void onValid() {
        MailClient mailClient = MailClient.INSTANCE;
        LoginRepositoryHelper loginRepositoryHelper = new LoginRepositoryHelper();
        String userId = this.newUserId;
        String password = "";
        if (userId == null) {
            userId = "";
        }
        PasswordFormFragment passwordFormFragment = this.securityForm;
        if (passwordFormFragment != null) {
            RibSource passwordField = passwordFormFragment.passwordField;
            if (passwordField != null) {
                String value = (String) passwordField.getValue2();
                if (value != null) {
                    password = value;
                }
            }
        }
        On.AUx(userId, "newUserId");
        On.AUx(password, "password");
        Jf migrateStream = new MigrateUserIdService(userId, password).applyFilters();
        // The session update is bound to the local userId read above, so a later change to
        // newUserId does not affect this request.
        JE sessionUpdater = new SessionUpdater<>(loginRepositoryHelper, userId);
        KB mappedStream = new KB<>(migrateStream, sessionUpdater);
        On.aUx(mappedStream, "MigrateUserIdService(new\u2026       it\n        }\n    }");
        // MigrationResultCallback handles the result. It opens the opt-in screen and finishes the
        // activity.
        MailClient.subscribe(new StatsRequest(null, mappedStream, false, 5), new MigrationResultCallback(this, new FragmentHostImpl(this), new FragmentProviderImpl(this)), 4);
    }

    @Override
    public final void dismiss() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * These static accessors let the callbacks and RetryAction reach the private startFlow and
     * newUserId.
     */
    public static final void access$startFlow(SecurityFormFragment securityFormFragment) {
        securityFormFragment.startFlow();
    }

    public static final void access$setNewUserId$p(SecurityFormFragment securityFormFragment, String str) {
        securityFormFragment.newUserId = str;
    }

    public static final String access$getNewUserId$p(SecurityFormFragment securityFormFragment) {
        return securityFormFragment.newUserId;
    }

    /**
     * Each call issues a fresh new-user-id request. This method places no limit on how often
     * RetryAction can call it again.
     */
    private final void startFlow() {
        MailClient mailClient = MailClient.INSTANCE;
        new LoginRepositoryHelper();
        StatsRequest request = LoginRepositoryHelper.generateNewUserIdStream();
        // Retries the whole flow when fetching the new user id fails
        final class RetryAction extends Oo implements NK {
            @Override
            public final Object invoke(Object failure) {
                invoke((StreamFailure) failure);
                return ME.aux;
            }

            public final void invoke(StreamFailure it) {
                On.AUx(it, "it");
                SecurityFormFragment.access$startFlow(SecurityFormFragment.this);
            }

            RetryAction() {
                super(1);
            }
        }
        MailClient.subscribe(request, new UserIdFetchCallback(this, new ErrorDialogController(this, new RetryAction()), new LoadingPresenter(this)), 4);
    }

    /**
     * Builds the form once the id is known. The password form gets the cached authenticated user's
     * name, or an empty string when no user or name is cached.
     */
    public static final void access$populateForm(SecurityFormFragment securityFormFragment, String userId) {
        String titleText = App.context.getString(2131823961);
        On.aUx(titleText, "EIApplication.getApplication().getString(res)");
        securityFormFragment.insertElement(new ActionCell(null, null, titleText, null, 11), null);
        String userIdLabel = App.context.getString(2131823960);
        On.aUx(userIdLabel, "EIApplication.getApplication().getString(res)");
        securityFormFragment.insertElement(new ActionCell(null, userId, null, userIdLabel, 5), null);
        InstanceCache loginRepositoryHelperCache = new LoginRepositoryHelper().getCache();
        SavedUser savedUser = (SavedUser) loginRepositoryHelperCache.get("AUTHENTICATED_USER_CACHE_ID");
        String userName = "";
        if (savedUser != null) {
            String savedUserName = savedUser.getUserName();
            if (savedUserName != null) {
                userName = savedUserName;
            }
        }
        String passwordLabel = App.context.getString(2131823959);
        On.aUx(passwordLabel, "EIApplication.getApplication().getString(res)");
        securityFormFragment.securityForm = new PasswordFormFragment(userName, userId, passwordLabel);
        String primaryButtonText = App.context.getString(2131822052);
        On.aUx(primaryButtonText, "EIApplication.getApplication().getString(res)");
        String secondaryButtonText = App.context.getString(2131822048);
        On.aUx(secondaryButtonText, "EIApplication.getApplication().getString(res)");
        securityFormFragment.securityForm.listener = (ButtonEnabler) securityFormFragment.createButtons(primaryButtonText, secondaryButtonText).getFirst();
        MainThread.runOnMain(new SubmitStateUpdater(securityFormFragment.securityForm));
        Cell formCell = securityFormFragment.securityForm;
        if (formCell != null) {
            ViewGroup viewGroup = securityFormFragment.bottomHolder;
            if (viewGroup != null) {
                LayoutInflater inflater = LayoutInflater.from(securityFormFragment.getActivity());
                On.aUx(inflater, "LayoutInflater.from(activity)");
                // Index 0 puts the form above any views already in bottomHolder.
                viewGroup.addView(formCell.inflate(inflater, securityFormFragment.bottomHolder), 0);
            }
        }
    }
}
