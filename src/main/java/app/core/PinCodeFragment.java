/*
 * Runs a two-step PIN form. The first instance has no EXTRA_PIN_CODE argument: it takes a new PIN
 * and replaces itself with a second instance that carries that PIN as its argument. The second
 * instance asks for the PIN again and, on a match, returns it inside the activity's EXTRA_BUNDLE
 * with RESULT_OK, then finishes the activity. hasPinCode decides once which step an instance is,
 * and that choice drives the hint, title, subtitle, button layout and the branch taken in onValid.
 * The process and bundle come from the host activity's intent.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class PinCodeFragment extends FormFragment {
    /**
     * The PIN input cell, null until onViewInflated sets it; onValid, validate and onPause all
     * read it.
     */
    private FormItem pinElement;
    /**
     * PIN from the EXTRA_PIN_CODE argument: null on the entry step, the PIN to match on the
     * confirmation step.
     */
    private final Lazy pinCode;
    /**
     * Read from the host activity's intent on first access; because the lazy keeps its first
     * value, a first read while detached caches null for good.
     */
    private final Lazy securityProcess;
    /**
     * The caller's EXTRA_BUNDLE from the activity intent; onValid writes the confirmed PIN into
     * this same object before returning it.
     */
    private final Lazy extraBundle;
    /**
     * True only when the EXTRA_PIN_CODE argument is non-null and non-empty, which marks this
     * instance as the confirmation step.
     */
    private final Lazy hasPinCode;
    private static PinCodeFragmentCompanion companion = new PinCodeFragmentCompanion((byte) 0);

    /**
     * The hint differs between the entry and confirmation steps, and is also the label passed to
     * createButtons.
     */
    private final String getPinHint() {
        return ResourceUtils.getStringSafely(this, ((Boolean) this.hasPinCode.getValue()).booleanValue() ? 2131822032 : 2131822049);
    }

    /**
     * The confirmation step uses the final validate button layout, the entry step the ordinary
     * one.
     */
    @Override
    public final int getValidateButtonId() {
        return ((Boolean) this.hasPinCode.getValue()).booleanValue()
                ? com.creatis_prod.bad.R.layout.re_element_formitem_button_validate_final
                : com.creatis_prod.bad.R.layout.re_element_formitem_button_validate;
    }

    /**
     * On the confirmation step, a mismatch shows a message dialog and a match returns the result.
     * On the entry step, a null value does nothing.
     */
    @Override
    public final void onValid() {
        if (((Boolean) this.hasPinCode.getValue()).booleanValue()) {
            // Example: the entry step took 1234 and the confirmation typed 1243, so they differ;
            // the dialog is shown, the field is emptied and the activity stays open for a retry.
            if (!Intrinsics.areEqual((Object) (String) this.pinElement.getValue(), (Object) (String) this.pinCode.getValue())) {
                String message = ResourceUtils.getStringSafely(this, 2131823763);
                BaseDialog dialog = DialogHelper.createMessageDialog(null, message, null, null);
                ResourceUtils.showDialogFragment(this, dialog, null);
                this.pinElement.setValue((String) null);
            } else {
                // If the activity got no EXTRA_BUNDLE, bundle is null, the PIN is not stored and
                // the result holds null under EXTRA_BUNDLE.
                Bundle bundle = (Bundle) this.extraBundle.getValue();
                if (bundle != null) {
                    bundle.putString("EXTRA_PIN_CODE", (String) this.pinElement.getValue());
                }

                Intent resultIntent = new Intent();
                // The same bundle object, now holding EXTRA_PIN_CODE, is returned to the caller.
                resultIntent.putExtra("EXTRA_BUNDLE", (Bundle) this.extraBundle.getValue());
                Activity activity = this.getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                }

                // Both the result and the finish are skipped silently when the fragment is
                // detached.
                activity = this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        } else {
            String newPinCode = (String) this.pinElement.getValue();
            if (newPinCode != null) {
                FragmentActivity activity = this.getActivity();
                // Navigation needs an AppCompatActivity; with any other host the entered PIN is
                // dropped.
                AppCompatActivity appCompatActivity = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
                if (appCompatActivity != null) {
                    // Opens the confirmation step with the entered PIN code
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_PIN_CODE", newPinCode);
                    // The new instance gets only EXTRA_PIN_CODE as arguments; its process and
                    // bundle are read again from the shared activity intent.
                    PinCodeFragment confirmFragment = (PinCodeFragment) Fragment.instantiate((Context) App.instance, PinCodeFragment.class.getName(), bundle);
                    PagedListFragment.FragmentAnimation animation = new PagedListFragment.FragmentAnimation(R.anim.security_slide_in_right, R.anim.security_slide_out_left, R.anim.security_slide_in_left, R.anim.security_slide_out_right);
                    FragmentNavigator.replaceFragment(appCompatActivity, (Fragment) confirmFragment, null, true, animation, 0, 18);
                }
            }
        }
    }

    @Override
    public final void onInvalidItems(List<? extends Rule> unmatchedRequirements) {
        // No per-requirement feedback on this form
    }

    /**
     * Delegates to the host activity's back handling instead of finishing directly, and does
     * nothing when the host is not an AppCompatActivity.
     */
    @Override
    public final void dismiss() {
        FragmentActivity activity = this.getActivity();
        AppCompatActivity appCompatActivity = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
        if (appCompatActivity != null) {
            appCompatActivity.onBackPressed();
        }
    }

    /**
     * Rebuilds the form from scratch, with clearElements first so a re-inflation does not
     * duplicate cells. It adds a header cell, then the PIN cell whose listener and keyboard are
     * wired here, then a title and message pair chosen for the current flow.
     */
    @Override
    public final void onViewInflated() {
        this.clearElements();
        Drawable drawable = ContextCompat.getDrawable(this.getContext(), com.creatis_prod.bad.R.drawable.re_ic_security_code);
        String title = ResourceUtils.getStringSafely(this, ((Boolean) this.hasPinCode.getValue()).booleanValue() ? 2131823761 : 2131823764);
        boolean hasPin = ((Boolean) this.hasPinCode.getValue()).booleanValue();
        // Only the entry step shows a subtitle.
        String subtitle = hasPin ? null : ResourceUtils.getStringSafely(this, 2131823762);
        this.insertElement((Cell) (new ActionCell(drawable, title, subtitle, null, 8)), null);
        FormItem cell = (FormItem) this.insertElement((Cell) (new FormItem(null, this.getPinHint(), 0, false, 0, false, null, null, null, 509)), null);
        this.pinElement = cell;
        // The listener is the first value createButtons returns; the confirmation step passes an
        // extra label string, the entry step passes null.
        cell.listener = this.createButtons(this.getPinHint(), ((Boolean) this.hasPinCode.getValue()).booleanValue() ? ResourceUtils.getStringSafely(this, 2131822048) : null).getFirst();
        // ShowPinKeyboard for the new cell is run through MainThread.runOnMain.
        MainThread.runOnMain((Function0) new ShowPinKeyboard(cell));

        boolean hasPinForTexts = ((Boolean) this.hasPinCode.getValue()).booleanValue();
        Bundle bundle = (Bundle) this.extraBundle.getValue();
        Serializable actionExtra = bundle != null ? bundle.getSerializable("EXTRA_PIN_CODE_ACTION") : null;
        PinCodeAction action = actionExtra instanceof PinCodeAction ? (PinCodeAction) actionExtra : null;
        SecurityProcess process = (SecurityProcess) this.securityProcess.getValue();
        Integer titleId;
        Integer messageId = null;
        // ENROLMENT wins over any action, and each action then has an entry-step title and a
        // confirmation-step title. Without ENROLMENT and without a known action, titleId stays
        // null. Example: non-enrolment process, CHANGE_PIN_CODE, confirmation step gives
        // 2131821498.
        if (process == SecurityProcess.ENROLMENT && hasPinForTexts) {
            titleId = 2131823674;
        } else if (process == SecurityProcess.ENROLMENT) {
            titleId = 2131823670;
        } else if (action == PinCodeAction.CHANGE_PIN_CODE && hasPinForTexts) {
            titleId = 2131821498;
        } else if (action == PinCodeAction.CHANGE_PIN_CODE) {
            titleId = 2131821497;
        } else if (action == PinCodeAction.UPDATE_FORGOTTEN_PIN_CODE && hasPinForTexts) {
            titleId = 2131821503;
        } else if (action == PinCodeAction.UPDATE_FORGOTTEN_PIN_CODE) {
            titleId = 2131821502;
        } else {
            titleId = null;
        }

        // The message uses the same priority as the title but depends only on process and action,
        // not on the step.
        if (process == SecurityProcess.ENROLMENT) {
            messageId = 2131823680;
        } else if (action == PinCodeAction.CHANGE_PIN_CODE) {
            messageId = 2131821583;
        } else if (action == PinCodeAction.UPDATE_FORGOTTEN_PIN_CODE) {
            messageId = 2131821584;
        }

        // Both ids reach ActionResultHandler for the current process only when both were found; a
        // non-enrolment process with no action extra invokes nothing.
        Function2 block = (Function2) (new SecretKeyManager.KeyStoreHelper.ActionResultHandler(process));
        if (titleId != null && messageId != null) {
            block.invoke(titleId, messageId);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // The activity title is replaced only while TalkBack is active, with a different
            // string for each step.
            String title = this.getString(((Boolean) this.hasPinCode.getValue()).booleanValue() ? 2131823632 : 2131823631);
            if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
                activity.setTitle((CharSequence) title);
            }
        }
    }

    @Override
    public final int getLayoutResId() {
        return com.creatis_prod.bad.R.layout.re_fragment_security_form_layout;
    }

    /**
     * Clears the typed PIN on every pause, so a resumed form starts empty.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.pinElement.setValue((String) null);
    }

    /**
     * Forwards to the base validation only once the typed length equals the cell's pinCount. With
     * pinCount 5, null or "1234" does nothing and "12345" proceeds.
     */
    @Override
    public final void validate() {
        String value = (String) this.pinElement.getValue();
        if (value != null && value.length() == this.pinElement.pinCount) {
            super.validate();
        }
    }

    /**
     * Static accessor the hasPinCode lazy uses to read the pinCode lazy.
     */
    public static final String getPinCode(PinCodeFragment fragment) {
        return (String) fragment.pinCode.getValue();
    }

    /**
     * All four values are lazy, so arguments and the activity intent are read at first use rather
     * than during construction.
     */
    public PinCodeFragment() {
        this.pinCode = LazyKt.lazy(new Function0<String>() {
            @Override
            public String invoke() {
                Bundle arguments = PinCodeFragment.this.getArguments();
                return arguments != null ? arguments.getString("EXTRA_PIN_CODE") : null;
            }
        });
        this.securityProcess = LazyKt.lazy(new Function0<SecurityProcess>() {
            @Override
            public SecurityProcess invoke() {
                Activity activity = PinCodeFragment.this.getActivity();
                Intent intent;
                Serializable serializableExtra;
                if (activity != null && (intent = activity.getIntent()) != null) {
                    serializableExtra = intent.getSerializableExtra("EXTRA_SECURITY_PROCESS");
                } else {
                    serializableExtra = null;
                }

                // Any extra that is not a SecurityProcess yields null.
                return serializableExtra instanceof SecurityProcess ? (SecurityProcess) serializableExtra : null;
            }
        });
        this.extraBundle = LazyKt.lazy(new Function0<Bundle>() {
            @Override
            public Bundle invoke() {
                Activity activity = PinCodeFragment.this.getActivity();
                if (activity != null) {
                    Intent intent = activity.getIntent();
                    if (intent != null) {
                        return intent.getBundleExtra("EXTRA_BUNDLE");
                    }
                }

                return null;
            }
        });
        this.hasPinCode = LazyKt.lazy(new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
                CharSequence pin = PinCodeFragment.getPinCode(PinCodeFragment.this);
                return !(pin == null || pin.length() == 0);
            }
        });
    }

    /**
     * Holds no state; the byte constructor only delegates to the private one.
     */
    public static final class PinCodeFragmentCompanion {
        private PinCodeFragmentCompanion() {
        }

        public PinCodeFragmentCompanion(byte marker) {
            this();
        }
    }
}
