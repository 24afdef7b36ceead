package app.core;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Single shared title function. It null-checks the activity, then takes the title from
 * FragmentNavigator.getTitle, so the activity must be an AppCompatActivity.
 */
final class ActivityTitleProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final ActivityTitleProvider INSTANCE = new ActivityTitleProvider();

    ActivityTitleProvider() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity6 receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "it");
        return FragmentNavigator.getTitle((AppCompatActivity) receiver);
    }
}
