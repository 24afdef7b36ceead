/*
 * Login menu row with a title, an optional icon and a click listener, built on ListRowItem's view
 * filling. After the row is built, its holder view gets the title as content description and an
 * accessibility delegate that describes it with the LINK role.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginMenuItem extends ListRowItem {

    /**
     * The title is kept here as well because ListRowItem's copy is private, and createView needs
     * it for the content description.
     */
    private final String title;

    public LoginMenuItem(@NotNull String title, @Nullable Drawable iconDrawable, @Nullable View.OnClickListener clickListener) {
        // Mask 76 nulls the text and value and uses R.id.root as the container; the title, icon
        // and listener pass through.
        super(R.layout.re_element_login_menu, title, null, null, iconDrawable, clickListener, 0, 76);
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
    }

    @Override
    @NotNull
    public final View createView(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // super.createView must run first to inflate the layout. The layout must contain
        // R.id.holder, or the check below throws.
        View view = super.createView(inflater, parent);
        ViewGroup container = (ViewGroup)view.findViewById(R.id.holder);
        Intrinsics.checkNotNullExpressionValue(container, "holder");
        container.setContentDescription((CharSequence)this.title);
        ViewSemantic semantic = ViewSemantic.LINK;
        Intrinsics.checkNotNullParameter(container, "$this$setRoleActionDescription");
        Intrinsics.checkNotNullParameter(semantic, "viewSemantic");
        String roleDescription = semantic.getRoleDescription();
        String clickDescription = semantic.getClickDescription();
        Intrinsics.checkNotNullParameter(container, "$this$setRoleActionDescription");
        // The role and click descriptions come from ViewSemantic.LINK, and this delegate replaces
        // any delegate already set on holder.
        AccessibilityDelegateCompat delegate = (AccessibilityDelegateCompat)(new RoleDescriptionDelegate((CharSequence)roleDescription, clickDescription));
        Intrinsics.checkNotNullParameter(container, "$this$setAccessibilityDelegateCompat");
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        ViewCompat.setAccessibilityDelegate(container, delegate);
        return view;
    }
}
