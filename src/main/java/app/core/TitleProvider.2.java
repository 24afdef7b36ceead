package app.core;

import androidx.appcompat.app.AppCompatActivity;

import com.ei.controls.activities.ReTabsFragmentActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless, so the single INSTANCE is shared by every TitleTabs.
 */
final class TitleProvider extends Lambda<String> implements Function1<ReTabsFragmentActivity, String> {
    public static final TitleProvider INSTANCE = new TitleProvider();

    @Override
    public final String invoke(ReTabsFragmentActivity it) {
        // Throws when the activity is null.
        Intrinsics.checkNotNullParameter(it, "it");
        // Assumes the tabs activity is also an AppCompatActivity.
        return FragmentNavigator.getTitle((AppCompatActivity) it);
    }

    TitleProvider() {
        super(1);
    }
}
