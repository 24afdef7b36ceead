/*
 * Builds a list row whose value text is styled as a link and whose click runs a Kotlin action. The
 * constructors wrap that action in a click listener handed to the ListRowItem base, and createView
 * restyles the value view after the base inflates the row.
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

public final class ActionLinkItem extends ListRowItem {
    public ActionLinkItem(String value, Function0 action) {
        this(null, value, action);
    }

    public ActionLinkItem(String title, String value, Function0<Unit> action) {
        super(R.layout.re_molecule_link, title, null, value, null, (View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                action.invoke();
            }
        }, 0, 84);
        // Java allows nothing before super, so this check runs afterwards; a null action still
        // fails here at construction rather than later on click.
        Intrinsics.checkParameterIsNotNull(action, "action");
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View createView = super.createView(layoutInflater, viewGroup);
        View findViewById = ((ViewGroup) createView.findViewById(R.id.root)).findViewById(R.id.value);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById<ViewGr\u2026yId<TextView>(R.id.value)");
        FragmentNavigator.applyLinkStyle((TextView) findViewById);
        return createView;
    }
}
