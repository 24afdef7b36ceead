/*
 * Builds a login-screen list cell that shows a message in one of two layouts, chosen by
 * MessageType in the constructor. createView fills in the title and body and hides the title and
 * the important label when the title is null or blank. Tapping an important message opens a dialog
 * with the full title and text. A compatibility warning with a non-blank actionUrl shows a chevron
 * and opens that URL in a custom tab.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;
import kotlin.text.StringsKt;

public final class LoginMessage extends Cell {

    private final FragmentActivity activity;
    private final MessageType messageType;
    private final String title;
    private final String text;
    private final String actionUrl;

    public enum MessageType {
        COMPATIBILITY,
        IMPORTANT_MESSAGE
    }

    public LoginMessage(FragmentActivity activity, @NonNull MessageType messageType, String title, @NonNull String text) {
        // Passing no actionUrl means a compatibility warning built this way is never clickable.
        this(activity, messageType, title, text, null);
    }

    public LoginMessage(FragmentActivity activity, @NonNull MessageType messageType, String title, @NonNull String text, String actionUrl) {
        // Every type other than COMPATIBILITY falls through to the important-message layout.
        super(messageType == MessageType.COMPATIBILITY ? R.layout.re_molecule_login_compatibility_warning_message : R.layout.re_molecule_login_important_message);
        this.activity = activity;
        this.messageType = messageType;
        this.title = title;
        this.text = text;
        this.actionUrl = actionUrl;
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        final View view = super.createView(inflater, parent);

        final TextView title = view.findViewById(androidx.media.R.id.title);
        if (title != null) {
            title.setText(this.title);
            // isBlank treats whitespace-only titles as empty, so a title of "  " is set but
            // hidden.
            title.setVisibility(this.title != null && !StringsKt.isBlank(this.title) ? View.VISIBLE : View.GONE);
        }

        final TextView text = view.findViewById(androidx.media.R.id.text);
        if (text != null) {
            text.setText(this.text);
        }

        final TextView importantTitle = view.findViewById(R.id.label_important);
        if (importantTitle != null) {
            // The important label's visibility follows the same title check, so both appear or
            // disappear together.
            importantTitle.setVisibility(this.title != null && !StringsKt.isBlank(this.title) ? View.VISIBLE : View.GONE);
        }

        // This branch takes priority, so an important message never opens actionUrl even when one
        // is given.
        if (messageType == MessageType.IMPORTANT_MESSAGE) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        // Nothing is shown when the cell was built without an activity. The
                        // boolean argument is always true inside this branch.
                        DialogHelper.show(
                                activity,
                                MessageValidateDialog.MessageValidateDialogFactory.newInstance(
                                        LoginMessage.this.title,
                                        LoginMessage.this.text,
                                        MainApplication.getApplication().getString(2131822036),
                                        messageType == MessageType.IMPORTANT_MESSAGE,
                                        null));
                    }
                }
            });
        } else if (actionUrl != null && !StringsKt.isBlank(actionUrl)) {
            // The chevron appears only when a non-blank URL makes the row tappable.
            final ImageView chevron = view.findViewById(R.id.spid_technical_chevron);
            if (chevron != null) {
                chevron.setVisibility(View.VISIBLE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        CustomTabsHelper.launchCustomTab(new CustomTabsHelper(activity), activity, actionUrl, null, null, null, null, false, null, null);
                    }
                }
            });
        }
        return view;
    }
}
