/*
 * Receives each load result from a terms web view. True enables the onboarding actions through
 * showLoading. False disables them and puts an error screen in place of the web view, and that
 * screen's retry, a FailureCallback, reloads the terms.
 */
package app.core;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

final class ResultObserver<T> implements Consumer {
    @Override
    public final void accept(Object result) {
        // A null result fails the check here instead of being read as false.
        Boolean success = (Boolean) result;
        Intrinsics.checkExpressionValueIsNotNull(success, "success");
        if (success.booleanValue()) {
            this.baseFragment.showLoading();
            return;
        }
        this.baseFragment.hideLoading();
        ResourceUtils.addOrReplaceNestedFragment(this.baseFragment, ErrorFragment.Companion.newInstance(new ReactiveStreamError(null, 0, null, 7, null), new FailureCallback(this), null), R.id.nested_fragment_holder, false, null, null, null, 60);
    }

    ResultObserver(BaseOnboardingFragment baseFragment, WebViewFragment webFragment) {
        this.baseFragment = baseFragment;
        this.fragment = webFragment;
    }

    private WebViewFragment fragment;
    final BaseOnboardingFragment baseFragment;
}
