/*
 * Title function for the profile host activity.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ProfileTitleProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final ProfileTitleProvider INSTANCE = new ProfileTitleProvider();

    @Override
    public final String invoke(SingleFragmentActivity6 it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        Intrinsics.checkExpressionValueIsNotNull("Mon profil", "it.getString(PROFILE_TITLE_ID)");
        // Always returns the fixed French title, whatever the activity; a null activity still
        // fails the parameter check above.
        return "Mon profil";
    }

    ProfileTitleProvider() {
        super(1);
    }
}
