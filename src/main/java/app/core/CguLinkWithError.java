/*
 * A link cell whose layout also carries an error line. The ListCellItem base handles the title and
 * the click action, and createView then writes the stored error text into the error TextView.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;

public final class CguLinkWithError extends ListCellItem {
    /**
     * Holds a single entry for errorTv, which getValue reads through index 0.
     */
    public static final KProperty[] propertyDelegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CguLinkWithError.class), "errorTv", "getErrorTv()Landroid/widget/TextView;"))};
    private final String error;
    public final ViewFinder errorTv;

    public CguLinkWithError(String title, String error, Function0<Unit> action) {
        super(R.layout.re_molecule_pfm_cgu_cell_link, title, action);
        // These checks run after super, so a null argument throws once the base has been built.
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(error, "error");
        Intrinsics.checkParameterIsNotNull(action, "action");
        this.error = error;
        this.errorTv = new ViewFinder(R.id.error, this);
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View createView = super.createView(layoutInflater, viewGroup);
        // The error text is set on each createView; a missing error view is skipped.
        TextView textView = (TextView) this.errorTv.getValue(propertyDelegates[0]);
        if (textView != null) {
            textView.setText((CharSequence) this.error);
        }
        return createView;
    }
}
