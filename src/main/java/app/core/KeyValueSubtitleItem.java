/*
 * A key-value cell with the subtitle layout; label and value pass unchanged to KeyValueItem.
 */
package app.core;

import com.creatis_prod.bad.R;

public final class KeyValueSubtitleItem extends KeyValueItem{
    public KeyValueSubtitleItem(final String label, final Object value){
        super(R.layout.item_generic_key_value_subtitle, label, value);
    }
}
