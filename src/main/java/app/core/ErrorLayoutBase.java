/*
 * Abstract BaseFragment subtype with no members of its own, used as the type of loading fragments.
 */
package app.core;

public abstract class ErrorLayoutBase extends BaseFragment {
}
