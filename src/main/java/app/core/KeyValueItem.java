/*
 * Shows a label and a value in a caller-chosen layout. createView takes the root container by id
 * from the inflated view, writes the label into the key TextView, and lets
 * FragmentNavigator.bindValue put the value, which may be any object, into the BADTextView. The
 * class is open, so subclasses can extend createView.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;
import kotlin.jvm.internal.Intrinsics;

public class KeyValueItem extends Cell {
    private final String label;
    private final Object value;
    private final View.OnClickListener clickListener;
    private final int rootId;

    /**
     * Public entry point; the container id is always R.id.root.
     */
    public KeyValueItem(int layoutRes, String label, Object value) {
        this(layoutRes, label, value, null, R.id.root);
    }

    private KeyValueItem(int layoutRes, String label, Object value, View.OnClickListener onClickListener, int rootId) {
        super(layoutRes);
        this.label = label;
        this.value = value;
        this.clickListener = null;
        this.rootId = R.id.root;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View createView = super.createView(layoutInflater, viewGroup);
        View findViewById = (ViewGroup) createView.findViewById(this.rootId);
        View.OnClickListener onClickListener = this.clickListener;
        if (onClickListener != null) {
            setOnClickListener2(onClickListener);
            View chevron = findViewById.findViewById(R.id.spid_technical_chevron);
            if (chevron != null) {
                Intrinsics.checkParameterIsNotNull(chevron, "$this$setVisible");
                chevron.setVisibility(View.VISIBLE);
            }
        }
        // The key and value views are optional; a layout without them just skips that step.
        TextView textView = (TextView) findViewById.findViewById(R.id.key);
        if (textView != null) {
            textView.setText((CharSequence) this.label);
        }
        BADTextView valueView = (BADTextView) findViewById.findViewById(R.id.value);
        if (valueView != null) {
            FragmentNavigator.bindValue(valueView, this.value);
        }
        return createView;
    }
}
