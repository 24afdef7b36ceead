package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Error handler of a section of the advisor screen: the error is shown in the compact advisor
 * error fragment, under the title of the section, with a retry running the given action.
 */
public class TitledErrorFragmentHandler extends ErrorFragmentHandler {
    private final String title;

    public TitledErrorFragmentHandler(Fragment fragment, String title, Function1<? super ReactiveStreamError, Unit> action) {
        super(fragment, action);
        this.title = title;
    }

    @Override
    public ErrorFragment createErrorDialog(ReactiveStreamError error,
            Function1<? super ReactiveStreamError, String> messageProvider) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ERROR", (Serializable) error);
        bundle.putString("EXTRA_TITLE", title);
        ErrorFragment fragment = (ErrorFragment) Fragment.instantiate(App.instance,
                AdvisorErrorFragment.class.getName(), bundle);
        // Like ErrorFragmentHandler, the action is set on the instance, not in the arguments.
        fragment.retryAction = this.action;
        return fragment;
    }
}
