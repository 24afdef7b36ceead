/*
 * A LoadingPresenter whose loading fragment is a LayoutFragment showing the layout id given to its
 * constructor. The id is passed through the fragment's arguments under LAYOUT_ID.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class LayoutFragmentLauncher extends LoadingPresenter {

    @Override
    protected final ErrorLayoutBase createLoadingFragment() {
        ErrorLayoutBase baseFragment;
        // Below Jelly Bean the parent's loading fragment is returned and layoutId is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
           int layoutId = this.layoutId;
           Bundle bundle = new Bundle();
           bundle.putInt("LAYOUT_ID", layoutId);
           // Created with the application context, with the id in the argument bundle.
           baseFragment = (LayoutFragment) Fragment.instantiate((Context) App.application,
                   LayoutFragment.class.getName(), bundle);
        } else {
           baseFragment = super.createLoadingFragment();
        }
        return baseFragment;
    }

    public LayoutFragmentLauncher(Fragment fr, int layoutId) {
        super(fr);
        this.layoutId = layoutId;
    }

    private final int layoutId;
}
