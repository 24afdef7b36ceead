package app.core;

import android.os.Bundle;

@ScreenInfo(iconRes = 2131821569, subtitleRes = R.string.generics_empty, titleRes = R.string.profile_header_title)
public final class ProfileActivity extends SingleFragmentActivity3 {
    /**
     * Hosts ProfileFragment2, with its title from ProfileTitleProvider.
     */
    public ProfileActivity() {
        super(ProfileFragment2.class, ProfileTitleProvider.INSTANCE, 0, 4);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, once the activity is set up.
        FragmentNavigator.register(this);
    }
}
