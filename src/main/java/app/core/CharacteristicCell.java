/*
 * Builds a label/value characteristic row. createView inflates the layout through Cell and, when
 * the label is present, shows the value beside it. With no label, the value goes into the label's
 * own text view and the value view is hidden. TextSplitLayout then arranges the two views, and the
 * divider follows showDivider.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.e_i.bad.views.common.BADTextView;

import kotlin.text.StringsKt;

public final class CharacteristicCell extends Cell {
    private final String label;
    private final Object value;
    private boolean showDivider;

    private CharacteristicCell(byte unused) {
        this(null, null);
    }

    public CharacteristicCell(String label, Object value) {
        super(com.creatis_prod.bad.R.layout.re_molecule_account_characteristic_cell);
        this.label = label;
        this.value = value;
        this.showDivider = true;
    }

    /**
     * Routes through the private byte constructor to give a cell with a null label and a null
     * value.
     */
    public CharacteristicCell() {
        this((byte) 0);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createView(inflater, container);
        RelativeLayout holder = (RelativeLayout) view.findViewById(com.creatis_prod.bad.R.id.holder);
        BADTextView textView = (BADTextView) view.findViewById(androidx.media.R.id.text);
        BADTextView valueView = (BADTextView) view.findViewById(com.creatis_prod.bad.R.id.value);
        boolean hasLabel = true;
        // A label of only whitespace, such as "  ", counts as missing, the same as null.
        if (this.label == null || StringsKt.isBlank(this.label)) {
            hasLabel = false;
        }
        // Sans libellé, la valeur s'affiche à la place du texte
        FragmentNavigator.bindValue(hasLabel ? valueView : textView, this.value);
        if (hasLabel) {
            textView.setText(ViewExtensions.textOrAmount(this.label));
        }
        valueView.setVisibility(hasLabel ? View.VISIBLE : View.GONE);
        TextSplitLayout.Companion.bindLayout(holder, textView, valueView);
        // The divider is looked up through the inherited view field, not the local result; if that
        // field is null the divider keeps its layout visibility.
        View rootView = this.view;
        if (rootView != null) {
            View divider = rootView.findViewById(com.creatis_prod.bad.R.id.lisa_divider);
            if (divider != null) {
                divider.setVisibility(this.showDivider ? View.VISIBLE : View.GONE);
            }
        }
        return view;
    }
}
