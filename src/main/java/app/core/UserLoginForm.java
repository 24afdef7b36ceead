/*
 * Builds a login-form list cell for one user, with title shown as the user name and text as the
 * identifier. Taps on the root view go to the supplied listener. Accessibility labels and
 * descriptions are set on the views, and the row becomes focusable when TalkBack is on.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

public final class UserLoginForm extends Cell {

    private final String title;
    private final String text;
    private final View.OnClickListener clickListener;
    /**
     * Stays null until createView runs, and is replaced each time a view is created.
     */
    public ViewGroup root;

    public UserLoginForm(@NonNull String title, @NonNull String text, @NonNull View.OnClickListener clickListener) {
        super(R.layout.re_element_login_form_user);
        this.title = title;
        this.text = text;
        this.clickListener = clickListener;
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        final View view = super.createView(inflater, parent);
        root = view.findViewById(R.id.root);
        root.setOnClickListener(clickListener);

        // Gives accessibility services a spoken label for the row's click action.
        UiHelpers.setClickLabel(root, null, MainApplication.getApplication().getString(2131822714));

        final BADTextView userName = view.findViewById(R.id.user_name);
        ViewExtensions.setTextAndVisibility(userName, title);
        userName.getContext();
        // The template's {text} placeholder goes to the view for building its content description
        // from the displayed name.
        userName.setContentDescriptionUsingText("utilisateur : {text}");

        final BADTextView userId = view.findViewById(R.id.user_id);
        // The label is set before the identifier text, so it is in place when the text is applied.
        userId.setContentDescriptionLabelForObfuscatedText(MainApplication.getApplication().getString(2131822713));
        ViewExtensions.setTextAndVisibility(userId, text);

        // Making the whole row focusable only under TalkBack lets it be reached and read as one
        // item.
        if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
            root.setFocusable(true);
            root.setFocusableInTouchMode(true);
        }

        return view;
    }
}
