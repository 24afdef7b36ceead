/*
 * Abstract VisibilityFragment subtype that declares no members of its own.
 */
package app.core;

public abstract class ClickableVisibilityFragment extends VisibilityFragment {
}
