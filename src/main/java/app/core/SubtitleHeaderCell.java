/*
 * A header cell showing a label and a value. createView inflates the layout through Cell and sets
 * both row texts after passing each through ViewExtensions.textOrAmount; neither view is hidden
 * here.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class SubtitleHeaderCell extends Cell {
    private final String label;
    private final String value;

    private SubtitleHeaderCell(byte unused) {
        this(null, null);
    }

    public SubtitleHeaderCell(String label, String value) {
        super(com.creatis_prod.bad.R.layout.re_molecule_account_characteristic_subtitle_header);
        this.label = label;
        this.value = value;
    }

    /**
     * Goes through the private byte constructor to give a header with a null label and a null
     * value.
     */
    public SubtitleHeaderCell() {
        this((byte) 0);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createView(inflater, container);
        TextView labelView = (TextView) view.findViewById(com.creatis_prod.bad.R.id.row_label);
        labelView.setText(ViewExtensions.textOrAmount(this.label));
        TextView valueView = (TextView) view.findViewById(com.creatis_prod.bad.R.id.row_value);
        valueView.setText(ViewExtensions.textOrAmount(this.value));
        return view;
    }
}
