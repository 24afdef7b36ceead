/*
 * Opens a link passed in the hosting activity's intent. onCreate reads a SpidParams from the
 * "single_extra" extra, saves its cookie and root URL in PrefsStore, converts it to a SpidLink and
 * hands that to handleLink. handleLink builds a confirmation observable for the link and
 * subscribes to it through HotStreamCache with a LinkResponseListener. That listener gets an
 * error-dialog controller, whose retry runs handleLink again with the same link, and a loading
 * presenter, while the fragment shows the common loader layout.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.creatis_prod.bad.R;

import java.io.Serializable;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class BroadcastLinkFragment extends DetailBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the static SpidClientHolder flag before any extra is read, so it is set even when
        // no link follows.
        SpidClientHolder.fromBroadcast = true;
        SpidParams request = null;
        Serializable s;
        Activity activity = getActivity();
        Intent intent;
        // A missing activity or intent is handled like an absent extra, so nothing is stored or
        // loaded.
        if (activity != null && (intent = activity.getIntent()) != null) {
            s = intent.getSerializableExtra("single_extra");
        } else {
            s = null;
        }
        // Any extra that is not a SpidParams, null included, leaves request null, and onCreate
        // ends without storing or loading anything.
        if ((s instanceof SpidParams)) {
            request = (SpidParams) s;
        }
        SpidParams broadcast = request;
        if (broadcast != null) {

            String cookie = broadcast.getCookie();
            // Both values are written to PrefsStore before the link is resolved.
            PrefsStore.putValue("com.e_i.bad.ADDITIONAL_BROADCAST_COOKIE", cookie);

            String rootUrl = broadcast.getRootUrl();
            PrefsStore.putValue("com.e_i.bad.ROOT_BROADCAST_URL", rootUrl);

            SpidLink link = broadcast.toSpidLink();
            handleLink(link); }
    }

    private final void handleLink(SpidLink link) {
        EntryObservable observable =
                new SpidLinkResolver().createConfirmationObservable(link, this);

        // The error dialog's action loads the same link again.
        final class RetryAction extends Lambda<Unit> implements Function1<ReactiveStreamError, Unit> {
            private final SpidLink retryLink;

            RetryAction(SpidLink retryLink) {
                super(1);
                this.retryLink = retryLink;
            }

            @Override
            public Unit invoke(ReactiveStreamError it) {
                // Re-enters handleLink, which builds a fresh observable and fresh handlers for
                // each retry.
                handleLink(retryLink);
                return Unit.INSTANCE;
            }
        }

        ResultHandler resultHandler = new ErrorDialogController(this, new RetryAction(link));
        LoadingHandler loadingHandler = new LoadingPresenter(this);
        // The listener opens the result and finishes the activity, and it is given the error and
        // loading handlers.
        HotStreamCache.subscribe(observable, new LinkResponseListener(this, resultHandler, loadingHandler));
    }

    @Override
    public int getLayoutResId()
    { return R.layout.re_element_common_loader; }
}
