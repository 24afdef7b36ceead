/*
 * Two-argument function object that gives an activity's root child view a hidden, empty
 * FrameLayout with the back-press interceptor id, which the interceptor fragment is later placed
 * into. It holds no state and is shared through INSTANCE; the generic invoke casts its arguments
 * and returns Unit.
 */
package app.core;

import kotlin.Unit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

final class InterceptorViewSetup extends Lambda implements Function2 {
    public static final InterceptorViewSetup INSTANCE;

    public final void invoke(FragmentActivity activity, View childView) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(childView, "childView");
        // The interceptor container is added only once
        if (childView.findViewById(R.id.lisa_back_pressed_interceptor) != null) return;
        // Only FrameLayout and RelativeLayout parents get the new view; any other type is left
        // unchanged.
        if (!(childView instanceof FrameLayout) && !(childView instanceof RelativeLayout)) {
            return;
        } else {
            View interceptorView = (View)(new FrameLayout((Context)activity));
            interceptorView.setId(R.id.lisa_back_pressed_interceptor);
            interceptorView.setVisibility(View.GONE);
            ((ViewGroup)childView).addView(interceptorView);
        }
    }

    InterceptorViewSetup() {
        // Arity 2 matches Function2.
        super(2);
    }

    @Override
    public final Object invoke(Object activity, Object childView) {
        invoke((FragmentActivity) activity, (View) childView);
        return Unit.INSTANCE;
    }

    static {

        INSTANCE = new InterceptorViewSetup();
    }
}
