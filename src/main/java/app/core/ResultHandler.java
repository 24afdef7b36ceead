/*
 * Holds result callbacks for reactive stream calls: a base type with an empty success hook and an
 * abstract failure hook, plus three nested handlers. IdentificationTicket unpacks a ticket
 * response and hands its data to a WebViewFragment. RuleSaved runs after a rule is saved and
 * either returns the chosen category to the calling activity or reopens the rules screen.
 * TransactionCheck is a one-argument function that maps an error's return code to clearing a PIN
 * field or finishing the host activity with a result. Activities are read from the fragment each
 * time they are needed, and calls on them are skipped when the read gives null.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import java.io.Serializable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public abstract class ResultHandler {
    /**
     * Does nothing by default, so subclasses override it only when they react to success.
     */
    public void onResult(BaseResult result) {
    }

    /**
     * Every concrete handler must decide how a failed stream result is handled.
     */
    public abstract void onFailure(ReactiveStreamError error);

/**
 * Keeps the fragment so that a successful ticket response can be turned into a page load through
 * WebViewFragment.handleResponse.
 */
public static final class IdentificationTicket extends StreamHandler {

    private WebViewFragment fragment;

    IdentificationTicket(WebViewFragment fragment, ResultHandler fragmentHost) {
        super(fragmentHost);

        this.fragment = fragment;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");

        Intrinsics.checkNotNullParameter(result, "result");
        Object result1 = result.getResponse();
        // A response of any other type becomes null here, and the result is then ignored without
        // error.
        IdentificationTicketResponse response = (IdentificationTicketResponse) (result1 instanceof IdentificationTicketResponse ? result1 : null);
        if (response != null) {
            Object objects = response.objects;
            // An unset objects field throws instead of passing null on.
            if (objects == null) {
                Intrinsics.throwUninitializedPropertyAccessException("objects");
            }
            IdentificationTicketData data = (IdentificationTicketData) objects;
            if (data != null) {
                // handleResponse builds the ticket URL from this data and loads it in the
                // fragment's web view.
                WebViewFragment.handleResponse(this.fragment, data);
            }
        }
    }
}

/**
 * Success handler for a saved rule; the factory's outer fragment supplies the activity, the
 * context and the category state read below.
 */
public static final class RuleSaved extends StreamHandler {
    private ResultHandlerFactory factory;

    RuleSaved(ResultHandlerFactory factory, ErrorDialogPresenter errorPresenter, DialogLoadingPresenter loadingPresenter) {
        super(errorPresenter, loadingPresenter);
        this.factory = factory;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        // The chosen category goes back to the caller instead of opening the rules list
        if (Intrinsics.areEqual(PfmRuleFragment.getReturnCategory(this.factory.outer), Boolean.TRUE)) {
            RuleDetailActivity.RuleIntents ruleIntents = RuleDetailActivity.intents;
            Activity activity = (Activity) this.factory.outer.getActivity();
            PfmCategory category = PfmRuleFragment.getCategory(this.factory.outer);
            Intent intent = new Intent();
            // The category travels as a Serializable extra under EXTRA_PFM_CATEGORY, for the
            // caller to read from its activity result.
            intent.putExtra("EXTRA_PFM_CATEGORY", (Serializable) category);
            if (activity != null) {
                // The result is set only while the fragment still has an activity.
                activity.setResult(Activity.RESULT_OK, intent);
            }
            // Finishing closes this screen, so the caller receives the result set just above.
            Activity activity2 = this.factory.outer.getActivity();
            if (activity2 != null) {
                activity2.finish();
                return;
            }
            return;
        }
        Fragment fragment = this.factory.outer;
        RulesManagement.Companion companion = RulesManagement.Companion;
        Context context = this.factory.outer.getContext();
        // Fails fast when the fragment has no context, before any intent is built.
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(context, RulesManagement.class);
        // An existing rules screen is brought forward and the screens above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(intent);
    }
}

/**
 * Error callback for a transaction check, used as a Kotlin one-argument function; the generic
 * invoke casts its argument and always returns Unit.
 */
public static final class TransactionCheck extends Lambda implements Function1 {
    final TransactionCheckFragment fragment;

    TransactionCheck(TransactionCheckFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object result) {
        invoke((ReactiveStreamError) result);
        return Unit.INSTANCE;
    }

    public final void invoke(ReactiveStreamError result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Return codes route as follows: 1040 only clears the PIN field and keeps the screen open;
        // 1041 goes home or returns OK depending on the session; 1070 returns OK; any other code
        // returns CANCELED. Every code except 1040 then finishes the activity.
        int returnCode = result.getReturnCode();
        if (returnCode != 1040) {
            if (returnCode != 1041) {
                if (returnCode != 1070) {
                    Activity activity = this.fragment.getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_CANCELED);
                    }
                    Activity activity2 = this.fragment.getActivity();
                    if (activity2 != null) {
                        activity2.finish();
                        return;
                    }
                    return;
                }
                Activity activity3 = this.fragment.getActivity();
                if (activity3 != null) {
                    activity3.setResult(Activity.RESULT_OK);
                }
                Activity activity4 = this.fragment.getActivity();
                if (activity4 != null) {
                    activity4.finish();
                    return;
                }
                return;
            }
            // If the session expiry has not yet passed (for example, it lies 5000 ms ahead of
            // now), the home screen is started. If the expiry is already in the past, RESULT_OK is
            // set instead; finishing follows in both cases.
            if (AppSettings.getSessionExpiry() >= System.currentTimeMillis()) {
                Activity activity5 = this.fragment.getActivity();
                if (activity5 != null) {
                    HomeActivity.Companion companion2 = HomeActivity.COMPANION;
                    activity5.startActivity(HomeActivity.Companion.createIntent(this.fragment.getContext(), true));
                }
            } else {
                Activity activity6 = this.fragment.getActivity();
                if (activity6 != null) {
                    activity6.setResult(Activity.RESULT_OK);
                }
            }
            Activity activity7 = this.fragment.getActivity();
            if (activity7 != null) {
                activity7.finish();
                return;
            }
            return;
        }
        // Clearing the value lets the user enter the PIN again; a null field is skipped.
        FormField pinField = TransactionCheckFragment.getPinField(this.fragment);
        if (pinField != null) {
            pinField.setValeur(null);
        }
    }
}
}
