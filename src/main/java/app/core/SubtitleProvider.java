/*
 * Shared function object that maps a tabs activity to its title text via
 * FragmentNavigator.getTitle and serves as the title source of SubtitleTabs; a null activity is
 * rejected with an exception before the lookup.
 */
package app.core;

import androidx.appcompat.app.AppCompatActivity;

import com.ei.controls.activities.ReTabsFragmentActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SubtitleProvider extends Lambda<String> implements Function1<ReTabsFragmentActivity, String> {
    public static final SubtitleProvider INSTANCE = new SubtitleProvider();

    @Override
    public final String invoke(ReTabsFragmentActivity it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return FragmentNavigator.getTitle((AppCompatActivity) it);
    }

    SubtitleProvider() {
        super(1);
    }
}
