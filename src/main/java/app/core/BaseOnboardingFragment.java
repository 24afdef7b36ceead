/*
 * Shows a terms page in a nested web view and keeps the screen's primary and secondary actions
 * disabled until that page reports a successful load. onCreate disables both actions and tints the
 * status bar, and onViewCreated starts the first load. loadTerms places a new WebViewFragment in
 * the nested holder and subscribes a ResultObserver to its loadFinished stream. That observer
 * enables the actions through showLoading on success, or shows an error screen whose retry comes
 * back through reloadTerms. At most one load subscription is held, and it is disposed on each
 * reload and in onDestroy.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

public abstract class BaseOnboardingFragment extends ScreenFragment {
    private Disposable loadSubscription;

    /**
     * Static entry point so FailureCallback can restart the load after an error; it runs the same
     * path as the first load.
     */
    public static final void reloadTerms(BaseOnboardingFragment fragment) {
        fragment.loadTerms();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Cell viewElement = this.primaryAction;
        if (viewElement != null) {
            viewElement.setEnabled(false);
        }
        viewElement = getSecondaryAction();
        if (viewElement != null) {
            viewElement.setEnabled(false);
        }
        // The status bar is tinted only when the host is an AppCompatActivity with a window;
        // otherwise it is left as it is.
        FragmentActivity fragmentActivity = getActivity();
        AppCompatActivity activity = fragmentActivity instanceof AppCompatActivity ? (AppCompatActivity) fragmentActivity : null;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.bad_white));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstance);
        // Only on first creation: after a restore, the nested fragment comes back through the
        // fragment manager, so the load is not started again.
        if (savedInstance == null) {
            loadTerms();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.re_fragment_onboarding_terms;
    }

    protected String getHeaderText() {
        return ResourceUtils.getStringSafely(this, R.string.onb_terms_title);
    }

    private void loadTerms() {
        WebViewFragment fragment = WebViewFragment.Factory.create(WebViewFragment.FACTORY, getHeaderText());
        // The last argument marks which arguments keep their default values.
        ResourceUtils.addOrReplaceNestedFragment(this, fragment, R.id.nested_fragment_holder, false, null, null, null, 60);
        // The previous subscription is disposed before the new one is stored, so after a retry
        // only the newest web fragment can change the action states.
        Disposable disposable = this.loadSubscription;
        if (disposable != null) {
            disposable.dispose();
        }
        Disposable subscription = null;
        WebViewFragment webFragment = fragment instanceof WebViewFragment ? fragment : null;
        if (webFragment != null) {
            Observable loadFinished = webFragment.loadFinished;
            if (loadFinished != null) {
                subscription = loadFinished.subscribe(new ResultObserver(this, fragment), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            }
        }
        this.loadSubscription = subscription;
    }

    /**
     * Called by ResultObserver when the page loaded successfully; it enables both actions, the
     * reverse of hideLoading.
     */
    protected void showLoading() {
        Cell viewElement = this.primaryAction;
        if (viewElement != null) {
            viewElement.setEnabled(true);
        }
        viewElement = getSecondaryAction();
        if (viewElement != null) {
            viewElement.setEnabled(true);
        }
    }

    protected void hideLoading() {
        Cell viewElement = this.primaryAction;
        if (viewElement != null) {
            viewElement.setEnabled(false);
        }
        viewElement = getSecondaryAction();
        if (viewElement != null) {
            viewElement.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops a load result that arrives late from changing the actions of a
        // destroyed fragment.
        Disposable disposable = this.loadSubscription;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
