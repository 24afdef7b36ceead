/*
 * A form screen where the user enters an email address and an optional message, then sends a mail
 * for the web id passed in the fragment arguments. onViewInflated builds the email cell with a
 * contact-pick action, adds a multiline message cell and a send button, and wires a text watcher.
 * The watcher re-runs validateEmail on each edit, so the button is enabled only for a well-formed
 * address. A picked contact comes back through onActivityResult, which writes the contact's first
 * email into the field. onValid passes the web id and address to RibSender, which routes the
 * result to the RequestPresenter held in sender.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RibMailFragment extends FormFragment {
    /**
     * The message cell, which RibSender reads through getFormScreen for the optional mail body. It
     * stays null until onViewInflated runs.
     */
    private FormScreenState formScreen;
    /**
     * The send button is created in onViewInflated. validateEmail does nothing while it is null.
     */
    private ButtonEnabler sendButton;
    private EmailFormField form;
    /**
     * Receives the send stream's results. It is package-visible so that RibSender can subscribe
     * it.
     */
    final StreamHandler sender;
    private final TextWatcher textWatcher;
    /**
     * The web id is read lazily from the arguments on first use in onValid. A missing bundle or
     * key yields null, and a null web id stops the send.
     */
    private final Lazy webId$delegate = LazyKt.lazy((Function0)(new Function0() {
        public final String invoke() {
            Bundle arguments = RibMailFragment.this.getArguments();
            return arguments != null ? arguments.getString("WEB_ID_EXTRA") : null;
        }
    }));

    public RibMailFragment() {
        Fragment fragment = (Fragment)this;
        ResultHandler errorHandler = new ErrorDialogPresenter(fragment);
        this.sender = new RequestPresenter(this, errorHandler, new LoadingPresenter(fragment));
        final RibMailFragment owner = this;
        // An anonymous ResourceUtils subclass serves as the TextWatcher. Only onTextChanged is
        // overridden, so each text change re-validates the address.
        this.textWatcher = new ResourceUtils() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                RibMailFragment.onEmailChanged(owner);
            }
        };
    }

    public static final void onEmailChanged(RibMailFragment fragment) {
        fragment.validateEmail();
    }

    public static final FormScreenState getFormScreen(RibMailFragment fragment) {
        return fragment.formScreen;
    }

    private final void validateEmail() {
        ButtonEnabler button = this.sendButton;
        if (button != null) {
            Pattern emailPattern = android.util.Patterns.EMAIL_ADDRESS;
            FormScreenState emailField = this.form;
            EditText emailInput;
            Editable text;
            if (emailField != null && (emailInput = (EditText)emailField.viewProvider.getValue(FormScreenState.delegates[0])) != null) {
                text = emailInput.getText();
            } else {
                text = null;
            }

            // With no field or no input view, text is null and String.valueOf gives "null". That
            // string does not match the pattern, so the button ends up disabled.
            button.setEnabled(emailPattern.matcher((CharSequence)String.valueOf(text)).matches());
        }
    }

    @Override
    public void onViewInflated() {
        // The PermissionRequester is the field's contact action. Invoking it leads to
        // ContactPickCallback and then back to onActivityResult.
        EmailFormField emailField = new EmailFormField(ResourceUtils.getStringSafely((Fragment)this, R.string.my_mail_address), (Function0)(new PermissionRequester(this)));
        this.form = emailField;
        TextWatcher watcher = this.textWatcher;
        emailField.textWatchers.add(watcher);
        TextView emailInput = (EditText)emailField.viewProvider.getValue(FormScreenState.delegates[0]);
        if (emailInput != null) {
            emailInput.addTextChangedListener(watcher);
        }

        EmailFormField emailItem = this.form;
        if (emailItem != null) {
            this.addCell((Cell)emailItem, null);
        }

        String messageHint = ResourceUtils.getStringSafely((Fragment)this, R.string.mail_message_desc);
        // the last argument marks the arguments left at their defaults
        FormScreenState emailMessage = new FormScreenState(R.layout.mail_item_form_message, (String)null, (String)null, messageHint, (String)null, FormScreenState.InputType.MULTILINE, (Integer)null, R.id.input_ET, 86);
        this.formScreen = emailMessage;
        AbstractCollection bindListeners = emailMessage.listeners;
        if (bindListeners != null) {
            // Each time the message cell binds to a view, this listener ORs the
            // sentence-capitalization flag into the current input type. The multiline type set
            // above is kept.
            bindListeners.add(new Function2() {
                @Override
                public final Object invoke(Object cell, Object view) {
                    invoke((Cell)cell, (View)view);
                    return Unit.INSTANCE;
                }

                public final void invoke(Cell cell, View view) {
                    Intrinsics.checkParameterIsNotNull(cell, "<anonymous parameter 0>");
                    Intrinsics.checkParameterIsNotNull(view, "<anonymous parameter 1>");
                    FormScreenState messageItem = RibMailFragment.getFormScreen(RibMailFragment.this);
                    if (messageItem != null) {
                        TextView input = messageItem.getEditText();
                        if (input != null) {
                            // InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                            input.setInputType(input.getInputType() | 16384);
                        }
                    }

                }
            });
        }

        FormScreenState messageItem = this.formScreen;
        if (messageItem != null) {
            this.addCell((Cell)messageItem, null);
        }

        // Only the first created button is kept. The validateEmail call that follows sets its
        // initial state, so an empty field starts with the button disabled.
        this.sendButton = this.createButtons(ResourceUtils.getStringSafely((Fragment)this, R.string.mail_continue), null).getFirst();
        this.validateEmail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code ContactPickCallback uses for the contact picker. Other results,
        // including cancel, are ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            FragmentActivity parentActivity = this.getActivity();
            PaymentData.AlarmHost alarmHost;
            if (parentActivity != null) {
                alarmHost = new PaymentData.AlarmHost((Activity)parentActivity);
            } else {
                alarmHost = null;
            }

            Uri contactData;
            List<String> emails;
            // A missing intent, URI or activity leaves emails null, which leads to the error
            // dialog below.
            if (data != null && (contactData = data.getData()) != null && alarmHost != null) {
                Cursor cursor = alarmHost.activity.getContentResolver().query(contactData, (String[])null, (String)null, (String[])null, (String)null);
                ArrayList<String> found = new ArrayList<>();

                // For each contact row returned by the picked URI, a second query reads every
                // Email row with that contact id. "data1" is the address column read from those
                // rows.
                while(cursor.moveToNext()) {
                    String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                    Cursor emailCursor = alarmHost.activity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, (String[])null, "contact_id = ?", new String[]{contactId}, (String)null);

                    while(emailCursor.moveToNext()) {
                        String email = emailCursor.getString(emailCursor.getColumnIndex("data1"));
                        found.add(email);
                    }

                    emailCursor.close();
                }

                cursor.close();
                emails = found;
            } else {
                emails = null;
            }

            String emailAddress = null;
            // Only the first address found is used. For a contact with two addresses, the second
            // is ignored.
            if (emails != null && !emails.isEmpty()) {
                emailAddress = emails.get(0);
            }

            String email = emailAddress;
            final boolean isEmailEmpty = email == null || StringsKt.isBlank((CharSequence)email);
            // A missing or blank address shows the validation-error dialog and leaves the field
            // unchanged.
            if (isEmailEmpty) {
                ResourceUtils.showDialogFragment((Fragment)this, DialogHelper.createMessageDialog(null, ResourceUtils.getStringSafely((Fragment)this, R.string.mail_valid_error), null, null), null);
            } else {
                EmailFormField emailField = this.form;
                if (emailField != null) {
                    EditText emailInput = (EditText)emailField.viewProvider.getValue(FormScreenState.delegates[0]);
                    if (emailInput != null) {
                        // Setting the text fires the registered watcher, so the send button's
                        // state follows the picked address.
                        emailInput.setText((CharSequence)email);
                    }
                }

            }
        }
    }

    @Override
    public void onValid() {
        // The field text is read directly here. An absent field, input view or text leaves email
        // null.
        final String webId = (String)this.webId$delegate.getValue();
        EmailFormField emailField = this.form;
        String email = null;
        if (emailField != null) {
            EditText emailInput = (EditText)emailField.viewProvider.getValue(FormScreenState.delegates[0]);
            if (emailInput != null) {
                Editable text = emailInput.getText();
                if (text != null) {
                    email = text.toString();
                }
            }
        }

        String mail = email;
        Function2 block = new RibSender(this);
        // The mail is sent only when both the web id and the address exist. Otherwise nothing
        // happens and no feedback is shown.
        if (webId != null && mail != null) {
            block.invoke(webId, mail);
        }

    }

    @Override
    public void onInvalidItems(List unmatchedRequirements) {
        // Unmatched requirements are only null-checked; nothing is shown to the user.
        Intrinsics.checkParameterIsNotNull(unmatchedRequirements, "unmatchedRequirements");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.re_fragment_ribiban_mail_form_layout;
    }

}
