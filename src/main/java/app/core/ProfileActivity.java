/*
 * Profile screen host that adds a disconnect button when it is created.
 */
package app.core;

import android.os.Bundle;

@ScreenConfig(iconRes = 2131821569, descriptionRes = R.string.generics_empty, titleRes = R.string.profile_header_title)
public final class ProfileActivity extends SingleFragmentActivity6 {
    /**
     * Hosts ProfileFragment, with its title from ProfileTitleProvider.
     */
    public ProfileActivity() {
        super(ProfileFragment.class, ProfileTitleProvider.INSTANCE, 0, 4);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the activity is fully created before the button is added.
        FragmentNavigator.addDisconnectButton(this);
    }
}
