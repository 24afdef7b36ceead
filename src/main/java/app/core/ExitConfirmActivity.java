/*
 * Base activity that asks for confirmation before leaving: confirmExit shows a confirmation dialog
 * when the subclass supplies dialog texts, and otherwise runs the exit action at once. The exit
 * action defaults to finishing the activity, and both the dialog path and the direct path get it
 * from getExitAction, so a subclass can override that method and the texts hook to change what
 * exiting does. onCreate applies a slide transition unless shouldAnimateExit returns false.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.creatis_prod.bad.R;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class ExitConfirmActivity extends SingleFragmentActivity6 {
    /**
     * Default exit action set in the constructor; it finishes this activity and ignores its dialog
     * argument, which may be null.
     */
    private Function1<? super ButtonDialog, Unit> exitAction;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (shouldAnimateExit()) {
            overridePendingTransition(R.anim.anim_slide_in_pop_right, R.anim.anim_slide_out_pop_right);
        }
    }

    public String getExitTitle() {
        return null;
    }

    /**
     * Returning null, as here, makes confirmExit skip the dialog and exit directly; subclasses
     * return texts to get a confirmation step.
     */
    public MessageValidateDialogTexts getExitConfirmationTexts() {
        return null;
    }

    public ExitConfirmActivity(Class<? extends Fragment> fragmentClass, Function1<? super SingleFragmentActivity6, ? extends CharSequence> titleProvider, int layoutRes) {
        super(layoutRes, fragmentClass, titleProvider);
        final class FinishAction extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object dialog) {
                invoke((ButtonDialog) dialog);
                return Unit.INSTANCE;
            }

            public final void invoke(ButtonDialog dialog) {
                ExitConfirmActivity.this.finish();
            }

            FinishAction() {
                super(1);
            }
        }
        this.exitAction = (Function1) new FinishAction();
    }

    public Function1<ButtonDialog, Unit> getExitAction() {
        return (Function1<ButtonDialog, Unit>) this.exitAction;
    }

    /**
     * With non-null texts and action, the block shows the dialog and returns Unit, so nothing else
     * happens until the user responds. Otherwise the exit action is invoked with a null dialog,
     * and the activity is finished here only if no action exists.
     */
    public final void confirmExit() {
        MessageValidateDialogTexts exitConfirmationTexts = getExitConfirmationTexts();
        Function1<ButtonDialog, Unit> exitAction2 = getExitAction();
        // Shows the exit confirmation dialog, tagged with the activity's hash code
        final class ShowExitDialog extends Lambda implements Function2 {
            @Override
            public final Object invoke(Object texts, Object action) {
                invoke((MessageValidateDialogTexts) texts, (Function1) action);
                return Unit.INSTANCE;
            }

            public final void invoke(MessageValidateDialogTexts exitConfirmationTexts, Function1<? super ButtonDialog, Unit> exitAction) {
                try {
                    Intrinsics.checkNotNullParameter(exitConfirmationTexts, "exitConfirmationTexts");
                    Intrinsics.checkNotNullParameter(exitAction, "exitAction");
                    DialogFragment createExitDialog = DialogHelper.createExitDialog(exitConfirmationTexts, exitAction);
                    FragmentManager supportFragmentManager = ExitConfirmActivity.this.getSupportFragmentManager();
                    ExitConfirmActivity activity = ExitConfirmActivity.this;
                    int hashCode;
                    // The hash code is fetched reflectively; Method.invoke wraps failures in an
                    // InvocationTargetException, so the cause is rethrown when present to surface
                    // the underlying error.
                    try {
                        hashCode = (Integer) ExitConfirmActivity.class.getMethod("hashCode", null).invoke(activity, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    createExitDialog.show(supportFragmentManager, String.valueOf(hashCode));
                } catch (Throwable thrown) {
                    // sneakyThrow rethrows any checked exception without declaring it, because
                    // Function2.invoke cannot declare checked exceptions.
                    throw sneakyThrow(thrown);
                }
            }

            ShowExitDialog() {
                super(2);
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        Function2 block = (Function2) new ShowExitDialog();
        Intrinsics.checkNotNullParameter(block, "block");
        Unit unit = null;
        Unit result = (Unit) (exitConfirmationTexts != null && exitAction2 != null ? block.invoke(exitConfirmationTexts, exitAction2) : null);
        if (result == null) {
            Function1<ButtonDialog, Unit> exitAction3 = getExitAction();
            if (exitAction3 != null) {
                unit = exitAction3.invoke(null);
            }
        } else {
            unit = result;
        }
        // unit is null only when getExitAction returned null or the action itself returned null;
        // that is the case that needs the explicit finish.
        if (unit == null) {
            finish();
            Unit unitValue = Unit.INSTANCE;
        }
    }

    protected boolean shouldAnimateExit() {
        return true;
    }

    /**
     * Bit 1 drops the fragment class, bit 2 the title provider, and bit 4 replaces layoutRes with
     * the standard single-fragment layout; the no-argument constructor passes 7 to take all three
     * defaults.
     */
    public ExitConfirmActivity(Class fragmentClass, Function1 titleProvider, int layoutRes, int mask) {
        this((mask & 1) != 0 ? null : fragmentClass, (mask & 2) != 0 ? null : titleProvider, (mask & 4) != 0 ? R.layout.re_activity_layout_single_fragment : layoutRes);
    }

    public ExitConfirmActivity() {
        this(null, null, 0, 7);
    }
}
