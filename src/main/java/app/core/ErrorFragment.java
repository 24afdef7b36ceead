/*
 * Full-screen error view built from a serialized ReactiveStreamError in the fragment arguments,
 * plus two callbacks held in fields. createView inflates the layout chosen by getLayoutResId and
 * hands the root to bindViews, which subclasses extend. bindViews fills the message, labels and
 * wires the retry button, then announces the title and message for accessibility. newInstance
 * stores the error in the arguments and sets the callbacks directly on the instance.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/** Base Generic Error Fragment for Errors. */
public class ErrorFragment extends BaseFragment {
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Null hides the action button; when set, a click runs it with the error and then finishes
     * this fragment.
     */
    public Function1<? super ReactiveStreamError, Unit> retryAction;
    /**
     * Supplies the action button's label from the error; a null result falls back to the default
     * string.
     */
    public Function1<? super ReactiveStreamError, String> messageProvider;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no inflater, bindViews still runs against null, so every view lookup is skipped and
        // an empty View is returned instead.
        View footView = inflater != null ? inflater.inflate(this.getLayoutResId(), container, false) : null;
        this.bindViews(footView);
        return footView == null ? new View(this.getContext()) : footView;
    }


    public void bindViews(View footView) {
        TextView titleTV;
        TextView messageTV;
        View actionBtn;
        Function1 action;
        // getError never returns null, so the helper and the callbacks below always receive an
        // error object.
        ReactiveStreamError error = this.getError();

        titleTV = footView != null ? (TextView)footView.findViewById(androidx.media.R.id.title) : null;
        messageTV = footView != null ? (TextView)footView.findViewById(androidx.media.R.id.text) : null;
        actionBtn = footView != null ? footView.findViewById(com.creatis_prod.bad.R.id.action_view) : null;

        if(messageTV != null) {
            FragmentErrorHelper.Companion helper = FragmentErrorHelper.Companion;
            messageTV.setText(helper.getErrorMessage(error));
        }

        if(actionBtn != null) {
            if(actionBtn instanceof TextView) {
                Function1<? super ReactiveStreamError, String> provider = this.messageProvider;
                String msg;
                // Falls back to the default label when no provider is set or it returns null
                if(provider == null || (msg = provider.invoke(error)) == null) {
                    App app = App.instance;
                    msg = app.getString(2131821981);
                    Intrinsics.checkNotNullExpressionValue(msg, "EIApplication.getApplication().getString(res)");
                }

                ((TextView)actionBtn).setText(msg);
            }

            action = this.retryAction;
            boolean visible = action != null;
            Intrinsics.checkNotNullParameter(actionBtn, "$this$setVisible");
            // The button is hidden whenever retryAction is null, even though its label was set
            // above.
            actionBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
            if(action != null) {
                actionBtn.setOnClickListener((View.OnClickListener)(new RetryClickListener(action, this, error)));
            }
        }

        AccessibilityAnnouncer.INSTANCE.announce((titleTV != null ? titleTV.getText() : null) + "\n" + (messageTV != null ? messageTV.getText() : null));
    }

    public ReactiveStreamError getError() {
        Bundle arguments = this.getArguments();
        ReactiveStreamError error = (ReactiveStreamError)(arguments != null ? arguments.getSerializable("EXTRA_ERROR") : null);
        // A missing argument yields an empty error built from null, 0 and null, so bindViews can
        // run on a bare instance.
        return error == null ? new ReactiveStreamError(null, 0, null) : error;
    }

    /**
     * Subclasses override this to swap the layout; bindViews only looks for the title, text and
     * action_view ids, each of them optional.
     */
    protected int getLayoutResId() {
        return com.creatis_prod.bad.R.layout.re_fragment_error_fullscreen;
    }

    public static final class Companion {
        public static ErrorFragment newInstance(ReactiveStreamError error, Function1<? super ReactiveStreamError, Unit> retryAction, Function1<? super ReactiveStreamError, String> messageProvider) {
            Intrinsics.checkNotNullParameter(error, "error");
            BaseFragment.Companion baseCompanion = BaseFragment.Companion;
            Bundle args = buildArgs(error);
            Class clazz = ErrorFragment.class;
            ErrorFragment fragment = (ErrorFragment) Fragment.instantiate(App.instance, clazz.getName(), args);

            // The callbacks go into fields, not the Bundle, so only the error is carried by the
            // arguments.
            fragment.retryAction = retryAction;
            Function1 provider = messageProvider;
            if(messageProvider == null) {
                provider = (Function1)DefaultMessageProvider.INSTANCE;
            }

            fragment.messageProvider = provider;
            return fragment;
        }

        private static Bundle buildArgs(ReactiveStreamError error) {
            Bundle bundle = new Bundle();
            Serializable serializable = (Serializable) error;
            bundle.putSerializable("EXTRA_ERROR", serializable);
            return bundle;
        }

        private Companion() {

        }

        public Companion(byte b) {
            this();
        }
    }
}
