/*
 * Toggles a shimmer placeholder inside the host fragment's view: onLoading makes the view with the
 * shimmer id visible, and onResult sets it to GONE. Each call looks the view up again, so no
 * reference is stored. Nothing happens when the fragment has no view, the root is not a ViewGroup,
 * or the layout has no shimmer view.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class ShimmerPresenter extends LoadingHandler {
    private final Fragment fragment;
    private final int shimmerId;

    @Override
    public final void onLoading(LoadingResult loading) {
        Intrinsics.checkNotNullParameter(loading, "loading");
        View v = this.fragment.getView();
        // getView is null before onCreateView and after the view is destroyed, and null also fails
        // this check.
        if (!(v instanceof ViewGroup)) {
            v = null;
        }

        ViewGroup layout = (ViewGroup)v;
        if(layout != null) {
            View shimmer = layout.findViewById(com.creatis_prod.bad.R.id.shimmer);
            if(shimmer != null) {
                Intrinsics.checkNotNullParameter(shimmer, "$this$setVisible");
                shimmer.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public final void onResult(BaseResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        View v = this.fragment.getView();
        if (!(v instanceof ViewGroup)) {
            v = null;
        }

        ViewGroup layout = (ViewGroup)v;
        if(layout != null) {
            View shimmer = layout.findViewById(com.creatis_prod.bad.R.id.shimmer);
            if(shimmer != null) {
                shimmer.setVisibility(View.GONE);
            }
        }

    }

    public ShimmerPresenter(Fragment fragment) {
        super();
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
        this.shimmerId = com.creatis_prod.bad.R.id.shimmer;
    }
}
