/*
 * A key-value cell with the simple layout; label and value pass unchanged to KeyValueItem.
 */
package app.core;

import com.creatis_prod.bad.R;

public final class SimpleKeyValueItem extends KeyValueItem {
    public SimpleKeyValueItem(final String label, final Object value){
        super(R.layout.item_generic_simple_key_value, label, value);
    }
}
