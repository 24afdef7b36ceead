/*
 * A form cell that shows the user's identity row above a password input and keeps a submit item's
 * enabled state in step with that input. A text watcher on the password field runs
 * updateSubmitState after each edit. That hands a SubmitStateUpdater to MainThread.runOnMain, and
 * the updater enables the submit item only when both the password and the username are non-blank.
 * Clicking the field registers a ValidateAndClickAction on its editor, which clicks the submit
 * item's view when submission is allowed. bindItem is never assigned in this class, and until it
 * is set those updates do nothing.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;

import java.util.AbstractCollection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class PasswordFormFragment extends Cell {
    public TextInputFormItem passwordField;
    public ButtonEnabler bindItem;
    private final String username;
    private final String userId;
    private final String hintPassword;
    /**
     * The same watcher instance goes both into the field's watcher list and onto its EditText, so
     * each text change leads to updateSubmitState.
     */
    private TextWatchers.TextWatcherAdapter textWatcher;

    /**
     * Static accessor that the helper function objects use to reach the submit item.
     */
    public static final ButtonEnabler getBindItem(PasswordFormFragment s) {
        return s.bindItem;
    }

    public PasswordFormFragment(String username, String userId, String hintPassword) {
        super(R.layout.re_fragment_form_no_scroll_nor_button_layout);
        this.username = username;
        this.userId = userId;
        this.hintPassword = hintPassword;
        this.textWatcher = new TextWatchers.TextWatcherAdapter() {
            @Override
            public final void afterTextChanged(Editable s) {
                PasswordFormFragment.updateSubmitState(PasswordFormFragment.this);
            }
        };
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createView(inflater, container);
        // Identity row built from the username, the user id and a profile icon. It is added before
        // the password field.
        ListCellItem elements = new ListCellItem(this.username, this.userId, ContextCompat.getDrawable(FragmentNavigator.getRegistryEntry(), R.drawable.re_ic_profile));
        this.passwordField = new FormTextInputItem(0, this.hintPassword, null, Integer.valueOf(R.drawable.re_ic_password), null, null, false, null, FormScreenState.InputType.PASSWORD, false, 3061);
        TextInputFormItem passwordField = this.passwordField;
        if (passwordField != null) {
            TextWatcher watcher = (TextWatcher) this.textWatcher;
            // The watcher is recorded in the field's list and is also attached directly if the
            // field already provides an EditText.
            passwordField.textWatchers.add(watcher);
            EditText it = (EditText) passwordField.viewProvider.getValue(FormScreenState.delegates[0]);
            if (it != null) {
                it.addTextChangedListener(watcher);
            }
        }

        Cell element = this.passwordField;
        if (element != null) {
            AbstractCollection listeners = element.listeners;
            if (listeners != null) {
                // Shows the password hint on the field's editor when the field is clicked.
                final class PasswordFieldClickHandler extends Lambda implements Function2 {
                    @Override
                    public Object invoke(Object first, Object second) {
                        this.invoke((Cell) first, (View) second);
                        return Unit.INSTANCE;
                    }

                    /**
                     * The editor is looked up again at click time, since it may not exist yet when
                     * the listener is added.
                     */
                    public final void invoke(Cell k, View element) {
                        FormScreenState field = PasswordFormFragment.this.passwordField;
                        if (field != null) {
                            EditText it = field.getEditTextOrNull();
                            if (it != null) {
                                PasswordFormFragment.showPasswordError(PasswordFormFragment.this, it);
                            }
                        }
                    }

                    PasswordFieldClickHandler() {
                        super(2);
                    }
                }
                listeners.add(new PasswordFieldClickHandler());
            }
        }

        // Orders traversal so the identity row comes before the password field.
        if (this.passwordField != null) {
            ((Cell) elements).setTraversalBefore((Cell) this.passwordField);
        }

        this.addChildren(elements, this.passwordField);
        return view;
    }

    /**
     * Submission needs a non-blank password and a non-blank username. A missing field or a
     * password of only spaces counts as blank, so password "abc" with username "" returns false.
     */
    public static final boolean canSubmit(PasswordFormFragment s) {
        RibSource field = s.passwordField;
        CharSequence value = (CharSequence) (field != null ? (String) field.getValue2() : null);
        boolean blank;
        if (value != null && !StringsKt.isBlank(value)) {
            blank = false;
        } else {
            blank = true;
        }

        return !blank && !StringsKt.isBlank((CharSequence) s.username);
    }

    /**
     * Fetches a string by raw resource id and passes it, with a ValidateAndClickAction for this
     * fragment, to ViewExtensions.setImeAction for the editor.
     */
    public static final void showPasswordError(PasswordFormFragment s, EditText text) {
        String message = App.instance.getString(2131822052);
        ViewExtensions.setImeAction(text, message, 4, (Function1) new ValidateAndClickAction(s));
    }

    /**
     * Defers the recomputation through MainThread.runOnMain, using a SubmitStateUpdater bound to
     * this fragment.
     */
    public static final void updateSubmitState(PasswordFormFragment s) {
        MainThread.runOnMain((Function0) new SubmitStateUpdater(s));
    }
}
