/*
 * Builds the quick-access bottom sheet: a header row, then up to two optional action rows for
 * secured messaging and appointments, then a contact row made from the subject and message
 * arguments. Title, message, subject and origin are read lazily from the fragment arguments, and
 * each may be null. Every way out of the sheet finishes the host activity when it is an
 * AppCompatActivity: dismissing it, launching an activity through startActivity, or tapping an
 * action row after its action runs. The public header field lets a subclass fill the header before
 * calling createContentView.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;

public class QuickAccessBottomSheet extends PaddedBottomSheetFragment {

    // Each argument is read lazily; the lock defaults to the lazy value itself.
    private final Lazy title = (Lazy) LazyKt.lazy((Function0<String>) (Function0) (new Function0<String>() {
        @Override
        public final String invoke() {
            Bundle arguments = QuickAccessBottomSheet.this.getArguments();
            if (arguments != null) {
                return arguments.getString("EXTRA_TITLE");
            }
            return null;
        }
    }));

    private final Lazy message = (Lazy) LazyKt.lazy((Function0<String>) (Function0) (new Function0<String>() {
        @Override
        public final String invoke() {
            Bundle arguments = QuickAccessBottomSheet.this.getArguments();
            if (arguments != null) {
                return arguments.getString("EXTRA_MESSAGE");
            }
            return null;
        }
    }));

    private final Lazy subject = (Lazy) LazyKt.lazy((Function0<String>) (Function0) (new Function0<String>() {
        @Override
        public final String invoke() {
            Bundle arguments = QuickAccessBottomSheet.this.getArguments();
            if (arguments != null) {
                return arguments.getString("EXTRA_SUBJECT");
            }
            return null;
        }
    }));

    private final Lazy origin = (Lazy) LazyKt.lazy((Function0<String>) (Function0) (new Function0<String>() {
        @Override
        public final String invoke() {
            Bundle arguments = QuickAccessBottomSheet.this.getArguments();
            if (arguments != null) {
                return arguments.getString("EXTRA_ORIGIN");
            }
            return null;
        }
    }));

    /**
     * Shared with subclasses; when it is non-null at createContentView time, it is reused with its
     * existing children instead of being replaced.
     */
    public ListCellItem header;

    public static final QuickAccessBottomSheetCompanion factory = new QuickAccessBottomSheetCompanion((byte) 0);

    public static final class QuickAccessBottomSheetCompanion {

        private QuickAccessBottomSheetCompanion() {
        }

        public QuickAccessBottomSheetCompanion(byte marker) {
            this();
        }
    }

    @Override
    public View createContentView() {
        // The header is created only when none exists, so rows a subclass added first stay ahead
        // of the rows added below.
        if (this.header == null) {
            String string = getString(com.creatis_prod.bad.R.string.quick_access_title);
            this.header = new ListCellItem(string);
        }

        // secured messaging entry
        new AdvisorFeatureFallback();
        NativeFeatureLauncher.resolveElement(IrccElement.IRCC_BOTTOM_SHEET_DIALOG_ELEMENT);
        // The messaging row also needs a context; without one the row is left out.
        if (FeatureGate.isFeatureEnabled(BankFeature.SECURED_MESSAGING) && getContext() != null) {
            final Cell cell = this.header;
            final String title = getString(2131822679);
            final Drawable drawable = ContextCompat.getDrawable(App.application, com.creatis_prod.bad.R.drawable.re_ic_mail);
            final Function0<Unit> runnableAction = new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    // Analytics is logged only when the IRCC flag is on; the intent is launched
                    // either way with the subject and message arguments, which may be null.
                    if (FeatureGate.isIrccEnabled(Boolean.TRUE)) {
                        NativeFeatureLauncher launcher = new AdvisorFeatureFallback();
                        AppEvent event = AppEvent.IRCC_LOG_BOTTOM_SHEET_ANALYTICS;
                        Bundle bundle = new Bundle();
                        // The analytics value is a string resource looked up by id at tap time and
                        // stored under IRCC_BOTTOM_SHEET_ANALYTICS_KEY.
                        String value = App.application.getString(2131821338);
                        bundle.putString("IRCC_BOTTOM_SHEET_ANALYTICS_KEY", value);
                        launcher.processFeature(event, bundle);
                    }
                    QuickAccessBottomSheet sheet = QuickAccessBottomSheet.this;
                    // This call goes through the overridden startActivity, so the host activity is
                    // finished right after the launch.
                    sheet.startActivity(DeepLinkDestination.Companion.createMessageIntent(getSubject(sheet), getMessage(QuickAccessBottomSheet.this)));
                    return Unit.INSTANCE;
                }
            };

            final ActionClickListener actionClickListener = new ActionClickListener(runnableAction);
            cell.addChildren((Cell) new StatefulBottomSheetItem(title, drawable, (View.OnClickListener) actionClickListener));
        }

        // The appointment row is gated by a separate flag check and, unlike the messaging row,
        // checks the context only when tapped.
        if (FeatureFlags.FeatureChecker.isEnabled("APPOINTMENTS")) {
            final Cell cell = this.header;
            final String title = getString(2131822673);
            final Drawable drawable = ContextCompat.getDrawable(App.application, com.creatis_prod.bad.R.drawable.re_ic_appointment);
            final Function0<Unit> runnableAction = new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    Context ctx = getContext();
                    // With no context at tap time nothing is logged or launched, but
                    // ActionClickListener still finishes the host activity.
                    if (ctx != null) {
                        if (FeatureGate.isIrccEnabled(Boolean.TRUE)) {
                            NativeFeatureLauncher launcher = new AdvisorFeatureFallback();
                            AppEvent event = AppEvent.IRCC_LOG_BOTTOM_SHEET_ANALYTICS;
                            Bundle bundle = new Bundle();
                            String value = App.application.getString(2131821335);
                            bundle.putString("IRCC_BOTTOM_SHEET_ANALYTICS_KEY", value);
                            launcher.processFeature(event, bundle);
                        }
                        Fragment fragment = QuickAccessBottomSheet.this;
                        // Unlike the messaging intent, this one also receives the context and the
                        // title argument.
                        fragment.startActivity(DeepLinkDestination.Companion.createIntentWithExtras(ctx, getTitle(QuickAccessBottomSheet.this), getSubject(QuickAccessBottomSheet.this), getMessage(QuickAccessBottomSheet.this)));
                    }
                    return Unit.INSTANCE;
                }
            };

            final ActionClickListener actionClickListener = new ActionClickListener(runnableAction);
            cell.addChildren((Cell) new StatefulBottomSheetItem(title, drawable, (View.OnClickListener) actionClickListener));
        }

        // IRCC advisor contact element
        Cell cell = this.header;
        new AdvisorFeatureFallback();
        NativeFeatureLauncher.resolveElement(IrccElement.IRCC_CALL_ADVISOR_BOTTOM_SHEET_ELEMENT);
        Fragment fragment = (Fragment) this;
        // Both values are null when the arguments lack the key, and TextUtils.isEmpty below treats
        // null and zero-length text alike.
        CharSequence subjectText = (CharSequence) (String) subject.getValue();
        CharSequence messageText = (CharSequence) (String) message.getValue();
        CharSequence separator = (CharSequence) " : ";
        // joins subject and message, skipping empty parts
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(subjectText)) {
            builder.append(subjectText);
        }
        if (!TextUtils.isEmpty(messageText)) {
            // The separator goes in only when both parts are present. Subject "Loan" and message
            // "Rate" give "Loan : Rate", a missing subject gives "Rate", and both missing give an
            // empty string.
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(messageText);
        }
        String contactText = builder.toString();
        String originText = (String) origin.getValue();
        // The contact row gets the fragment itself, the joined text and the origin argument, which
        // may be null.
        cell.addChildren((Cell) new ContactSheetFactory(fragment, contactText, originText));

        Cell viewCell = this.header;

        return viewCell.inflate(LayoutInflater.from(getContext()), null);
    }

    @Override
    public void startActivity(Intent intent) {
        // The launch happens first and the host activity is finished afterwards, so the new screen
        // replaces it; hosts that are not an AppCompatActivity stay open.
        super.startActivity(intent);
        FragmentActivity activity = this.getActivity();
        AppCompatActivity appCompatActivity = (AppCompatActivity) (activity instanceof AppCompatActivity ? activity : null);
        if (appCompatActivity != null)
        {
            appCompatActivity.finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the sheet in any way also closes an AppCompatActivity host.
        super.onDismiss(dialog);
        FragmentActivity activity = this.getActivity();
        AppCompatActivity appCompatActivity = (AppCompatActivity) (activity instanceof AppCompatActivity ? activity : null);
        if (appCompatActivity != null)
        {
            appCompatActivity.finish();
        }
    }

    /**
     * Static readers used by the row actions; each returns null when there are no arguments or the
     * key is absent.
     */
    public static final String getMessage(QuickAccessBottomSheet sheet) {
        return (String) sheet.message.getValue();
    }

    public static final String getSubject(QuickAccessBottomSheet sheet) {
        return (String) sheet.subject.getValue();
    }

    public static final String getTitle(QuickAccessBottomSheet sheet) {
        return (String) sheet.title.getValue();
    }

    /**
     * Wraps a row action so that the host activity is finished after the action runs, whether or
     * not the action launched anything.
     */
    public final class ActionClickListener implements View.OnClickListener {
        private QuickAccessBottomSheet owner;
        private final Function0<Unit> action;

        public ActionClickListener(Function0<Unit> operation) {
            this.owner = QuickAccessBottomSheet.this;
            this.action = operation;
        }

        @Override
        public final void onClick(View view) {
            // The action runs before the finish check, so any launch it makes has already been
            // issued when the activity closes.
            this.action.invoke();
            FragmentActivity activity = this.owner.getActivity();
            AppCompatActivity appCompatActivity = (AppCompatActivity) (activity instanceof AppCompatActivity ? activity : null);
            if (appCompatActivity != null)
            {
                appCompatActivity.finish();
            }
        }
    }
}
