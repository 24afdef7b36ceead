/*
 * Supplies a form cell that inflates a fixed manual-button layout and labels it with the title of
 * the action it was built from, but only when the inflated root is a TextView.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.creatis_prod.bad.R;

public final class ManualActionView extends Cell {
    private ActionItem action;

    @Override
    @NonNull
    public final View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
        // The base cell inflates the layout; a root of any other type is returned without a title.
        View v = super.createView(inflater, root);
        View candidate = v;
        if(!(v instanceof TextView)) {
            candidate = null;
        }

        TextView textButton = (TextView)candidate;
        if(textButton != null) {
            textButton.setText(action.getTitle());
        }

        return v;
    }

    ManualActionView(ActionItem manualAction) {
        super(R.layout.re_element_formitem_button_dynamic_manual);
        action = manualAction;
    }
}
