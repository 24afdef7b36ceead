/*
 * Key/value row with an optional action button. The label and values go to KeyValueItem with this
 * layout. createView hides the button when there is no action; otherwise it labels the button with
 * label3 and routes clicks to the action through an InvokeClickListener.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.creatis_prod.bad.R;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class KeyValueActionItem extends KeyValueItem {
    private final String label3;
    private final Function1<View, Unit> action;

    /**
     * Kotlin default-argument style: when bit 4 of i is set, label3 falls back to null, so i = 4
     * drops it and i = 0 keeps it. The action here is always null, so the button ends up hidden.
     */
    public KeyValueActionItem(String label, Object values, String label3, int i) {
        this(label, values, (i & 4) != 0 ? null : label3, null);
    }

    public KeyValueActionItem(String label, Object values, String label3, Function1<? super View, Unit> action) {
        super(R.layout.item_generic_key_value_action, label, values);
        this.label3 = label3;
        this.action = (Function1<View, Unit>) action;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = super.createView(inflater, parent);
        Button actionButton = (Button) view.findViewById(R.id.action);
        Function1<View, Unit> action = this.action;
        // Without an action the button is set to GONE, so it takes no space in the row.
        if (action == null) {
            Intrinsics.checkNotNullExpressionValue(actionButton, "actionButton");
            View it = (View) actionButton;
            Intrinsics.checkNotNullParameter(it, "$this$setVisible");
            it.setVisibility(View.GONE);
        } else {
            Intrinsics.checkNotNullExpressionValue(actionButton, "actionButton");
            actionButton.setText(label3);
            actionButton.setOnClickListener(new FloatingActionBar.InvokeClickListener(action));
        }
        return view;
    }
}
