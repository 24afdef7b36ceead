package app.core;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ValidateButtonItem extends ButtonEnabler {
    public ValidateButtonItem(String str, Function0<Unit> function0) {
        super(R.layout.re_element_formitem_button_validate, str, function0);
        // Title and action are both checked non-null once the button is built.
        Intrinsics.checkParameterIsNotNull(str, "title");
        Intrinsics.checkParameterIsNotNull(function0, "action");
    }
}
