/*
 * A two-argument function object that sets an ImageView's image from a resource id. ScreenFragment
 * shares a single INSTANCE of it.
 */
package app.core;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SetImageResource extends Lambda implements Function2 {
    public static final SetImageResource INSTANCE;

    public final void invoke(final ImageView image, int imageRes) {
        Intrinsics.checkParameterIsNotNull(image, "image");
        image.setImageResource(imageRes);
    }

    SetImageResource() {
        // The arity of 2 matches the Function2 contract.
        super(2);
    }

    static {
        INSTANCE = new SetImageResource();
    }

    @Override
    public final Object invoke(Object image, Object imageRes) {
        // The generic entry point unboxes the Number into an int and delegates to the typed
        // overload.
        this.invoke((ImageView) image, ((Number) imageRes).intValue());
        return Unit.INSTANCE;
    }
}
