/*
 * OptIn screen whose first button starts the deep-link action intent for UPDATE_FROM_LOGIN without
 * calling the default behaviour.
 */
package app.core;

@ScreenConfig(titleRes = 2131821400)
public final class UpdateLoginFragment extends OptInFragment {
    @Override
    public final void openButton1Intent() {
        startActivity(DeepLinkDestination.Companion.createActionIntent(getContext(), CoordinatesUpdateAction.UPDATE_FROM_LOGIN));
    }
}
