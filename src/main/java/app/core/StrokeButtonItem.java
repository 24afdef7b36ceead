package app.core;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Outlined (stroke) button, used beside a full validate button for the secondary actions.
 */
public final class StrokeButtonItem extends ButtonEnabler {
    public StrokeButtonItem(String title, Function0<Unit> action) {
        super(R.layout.re_element_formitem_button_stroke, title, action);
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(action, "action");
    }
}
