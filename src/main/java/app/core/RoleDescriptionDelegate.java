/*
 * An accessibility delegate that replaces the role a view announces with a custom description and
 * attaches extra actions. The public constructor wraps the given text as the label of a click
 * action and chains through the private constructors into a one-element list.
 * onInitializeAccessibilityNodeInfo then applies the role and the actions on top of the default
 * node setup.
 */
package app.core;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

import java.util.Collections;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * This custom delegate modifies the role description announced to accessibility services, and
 * provides additional information via custom actions.
 *
 * @param roleDescription The string representing the role this accessibility item represents.
 * @param actions Optional: additional actions the accessibility service can perform.
 */
public final class RoleDescriptionDelegate extends AccessibilityDelegateCompat {
    private RoleDescriptionDelegate(
        CharSequence roleDescription, final AccessibilityActionCompat accessibilityAction) {
        this(roleDescription, singletonAction(accessibilityAction));
    }

    private RoleDescriptionDelegate(
        CharSequence roleDescription, final List<AccessibilityActionCompat> actions) {
        this.roleDescription = roleDescription;
        this.actions = actions;
    }

    /**
     * The string becomes the label that services announce for the click action; the view's own
     * content description is not changed here.
     */
    public RoleDescriptionDelegate(CharSequence roleDescription, final String contentDescription) {
        this(
            roleDescription,
            new AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, contentDescription));
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(
        View v, final AccessibilityNodeInfoCompat info) {
        // The default setup runs first so that the settings below overwrite it.
        super.onInitializeAccessibilityNodeInfo(v, info);

        // Blanking the class name keeps services from deriving a role from the view's widget
        // class, so the custom role is the one announced.
        info.setClassName("");

        if (roleDescription != null) {
            info.setRoleDescription(roleDescription);
        }

        // Adding an action for ACTION_CLICK with a label changes the spoken click hint instead of
        // creating a second click action.
        if (actions != null) {
            for (final AccessibilityActionCompat action : actions) {
                info.addAction(action);
            }
        }
    }

    private final CharSequence roleDescription;
    private final List<AccessibilityActionCompat> actions;

    private static List<AccessibilityActionCompat> singletonAction(
        final AccessibilityActionCompat accessibilityAction) {
        // Throws if the action is null, before singletonList wraps it in an immutable one-element
        // list.
        Intrinsics.checkNotNullParameter(accessibilityAction, "accessibilityAction");
        List<AccessibilityActionCompat> singletonList = Collections.singletonList(accessibilityAction);

        Intrinsics.checkNotNullExpressionValue(singletonList, "java.util.Collections.singletonList(element)");
        return singletonList;
    }
}
