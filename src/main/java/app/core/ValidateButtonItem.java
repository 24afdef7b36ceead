package app.core;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ValidateButtonItem extends ButtonEnabler {
    public ValidateButtonItem(String title, Function0<Unit> action) {
        super(R.layout.re_element_formitem_button_validate, title, action);
        // Title and action are both checked non-null once the button is built.
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(action, "action");
    }
}
