/*
 * Key/value debug row on the properties layout that shows the key as the description and the value
 * as text, turning a null value into an empty string both at construction and through
 * setValueText.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creatis_prod.bad.R;

public final class DebugPropertyItem extends SpidLoadingActivity.ListRow {
    private int backgroundColorRes = 2131099968;
    private DebugInfo content = null;


    public DebugPropertyItem(String key, String value) {
        super(R.layout.spid_debug_properties);

        this.setDescriptionText(key);
        // Calls the parent setter directly, since the null has already been replaced here.
        super.setValueText(value != null ? value : "");
    }

    @Override
    public void setValueText(CharSequence valueText) {
        if (valueText == null) {
            valueText = "";
        }

        super.setValueText(valueText);
    }

    @Override
    public int getValueId() {
        return androidx.media.R.id.text;
    }

    @Override
    public int getDescriptionId() {
        return androidx.media.R.id.title;
    }

    @Override
    public View inflate(final LayoutInflater inflater, final ViewGroup parent) {
        View view = super.inflate(inflater, parent);

        return view;
    }

}
