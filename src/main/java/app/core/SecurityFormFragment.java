/*
 * Shows a form where the user confirms their password to move to a newly issued user id. onCreate
 * starts a request for the new id. On success UserIdFetchCallback stores it in newUserId and calls
 * populateForm, which adds the id cells and a password form; on failure an error dialog appears
 * whose retry action runs startFlow again. Once the form validates, onValid sends the id and
 * password to MigrateUserIdService and hands the outcome to MigrationResultCallback. newUserId,
 * securityForm and bottomHolder carry state between these steps, and the static accessors let the
 * callback classes read and change them.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableMap;

public final class SecurityFormFragment extends FormFragment {
    /**
     * Null until the fetch succeeds; UserIdFetchCallback then sets it, to an empty string if the
     * response carries no id.
     */
    private String newUserId;
    /**
     * Built in populateForm and null before that, so every reader checks it first.
     */
    private PasswordFormFragment securityForm;
    /**
     * Set in createView and used by populateForm as the parent view for the password form.
     */
    private ViewGroup bottomHolder;

    /**
     * The id request starts as soon as the fragment is created, before its view exists.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        startFlow();
    }

    /**
     * Clears the typed password each time the fragment pauses, so it is not kept in the field once
     * the screen leaves the foreground; nothing happens if the form has not been built yet.
     */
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
        this.bottomHolder = (ViewGroup) view.findViewById(com.creatis_prod.bad.R.id.bottom_holder);
        return view;
    }

    /**
     * Invalid entries are received but not acted on here.
     */
    @Override
    public final void onInvalidItems(List<? extends Rule> list) {
        Intrinsics.checkNotNullParameter(list, "unmatchedRequirements");
    }

    /**
     * Called once the form passes validation. Missing values become empty strings, so the service
     * always gets non-null arguments; with no fetched id and an empty field it is sent ("", "").
     */
    @Override
    public final void onValid() {
        HotStreamCache mailClient = HotStreamCache.INSTANCE;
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
        Intrinsics.checkNotNullParameter(userId, "newUserId");
        Intrinsics.checkNotNullParameter(password, "password");
        // The migration stream is mapped through UserIdValidator, built from a
        // LoginRepositoryHelper and the same id, before MigrationResultCallback receives the
        // result.
        Observable migrateStream = new MigrateUserIdService(userId, password).applyFilters();
        Function sessionUpdater = new UserIdValidator(loginRepositoryHelper, userId);
        ObservableMap mappedStream = new ObservableMap<>(migrateStream, sessionUpdater);
        Intrinsics.checkNotNullExpressionValue(mappedStream, "MigrateUserIdService(new\u2026       it\n        }\n    }");
        // Both presenters wrap this fragment, so errors and loading progress appear on this
        // screen.
        HotStreamCache.subscribe(new EntryObservable(null, mappedStream, false, 5), new MigrationResultCallback(this, new ErrorDialogPresenter(this), new LoadingPresenter(this)));
    }

    /**
     * Closing the form finishes the whole hosting activity, not just this fragment.
     */
    @Override
    public final void dismiss() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Entry point for RetryAction, which starts a fresh fetch after a failed one.
     */
    public static final void access$startFlow(SecurityFormFragment securityFormFragment) {
        securityFormFragment.startFlow();
    }

    public static final void access$setNewUserId$p(SecurityFormFragment securityFormFragment, String newUserId) {
        securityFormFragment.newUserId = newUserId;
    }

    public static final String access$getNewUserId$p(SecurityFormFragment securityFormFragment) {
        return securityFormFragment.newUserId;
    }

    /**
     * Requests a new user id and routes the outcome: success goes to UserIdFetchCallback, failure
     * to an error dialog whose RetryAction calls this method again, so each retry subscribes a new
     * request.
     */
    private final void startFlow() {
        HotStreamCache mailClient = HotStreamCache.INSTANCE;
        new LoginRepositoryHelper();
        EntryObservable request = LoginRepositoryHelper.generateNewUserIdStream();
        // Retries the whole flow when fetching the new user id fails
        final class RetryAction extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object failure) {
                invoke((ReactiveStreamError) failure);
                return Unit.INSTANCE;
            }

            public final void invoke(ReactiveStreamError it) {
                Intrinsics.checkNotNullParameter(it, "it");
                SecurityFormFragment.access$startFlow(SecurityFormFragment.this);
            }

            RetryAction() {
                super(1);
            }
        }
        HotStreamCache.subscribe(request, new UserIdFetchCallback(this, new ErrorDialogController(this, new RetryAction()), new LoadingPresenter(this)));
    }

    /**
     * Builds the form once an id is known: a title cell, a cell showing the id, then a password
     * form prefilled with the cached user name, which is empty when no authenticated user is
     * cached.
     */
    public static final void access$populateForm(SecurityFormFragment securityFormFragment, String userId) {
        String titleText = App.instance.getString(2131823961);
        Intrinsics.checkNotNullExpressionValue(titleText, "EIApplication.getApplication().getString(res)");
        securityFormFragment.insertElement(new ActionCell(null, null, titleText, null, 11), null);
        String userIdLabel = App.instance.getString(2131823960);
        Intrinsics.checkNotNullExpressionValue(userIdLabel, "EIApplication.getApplication().getString(res)");
        securityFormFragment.insertElement(new ActionCell(null, userId, null, userIdLabel, 5), null);
        CacheAccess loginRepositoryHelperCache = new LoginRepositoryHelper().getCache();
        UserAccount savedUser = (UserAccount) loginRepositoryHelperCache.lookup("AUTHENTICATED_USER_CACHE_ID");
        String userName = "";
        if (savedUser != null) {
            String savedUserName = savedUser.getUserName();
            if (savedUserName != null) {
                userName = savedUserName;
            }
        }
        String passwordLabel = App.instance.getString(2131823959);
        Intrinsics.checkNotNullExpressionValue(passwordLabel, "EIApplication.getApplication().getString(res)");
        securityFormFragment.securityForm = new PasswordFormFragment(userName, userId, passwordLabel);
        String primaryButtonText = App.instance.getString(2131822052);
        Intrinsics.checkNotNullExpressionValue(primaryButtonText, "EIApplication.getApplication().getString(res)");
        String secondaryButtonText = App.instance.getString(2131822048);
        Intrinsics.checkNotNullExpressionValue(secondaryButtonText, "EIApplication.getApplication().getString(res)");
        // The first element returned by createButtons becomes the password form's bindItem, tying
        // the form to the buttons just created.
        securityFormFragment.securityForm.bindItem = securityFormFragment.createButtons(primaryButtonText, secondaryButtonText).getFirst();
        MainThread.runOnMain(new SubmitStateUpdater(securityFormFragment.securityForm));
        Cell formCell = securityFormFragment.securityForm;
        // The form view is only inserted if createView has already run; if bottomHolder is null
        // the form is built but not added. Index 0 puts it before the holder's existing children.
        if (formCell != null) {
            ViewGroup viewGroup = securityFormFragment.bottomHolder;
            if (viewGroup != null) {
                LayoutInflater inflater = LayoutInflater.from(securityFormFragment.getActivity());
                Intrinsics.checkNotNullExpressionValue(inflater, "LayoutInflater.from(activity)");
                viewGroup.addView(formCell.inflate(inflater, securityFormFragment.bottomHolder), 0);
            }
        }
    }
}
