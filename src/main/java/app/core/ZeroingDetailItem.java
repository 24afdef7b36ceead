/*
 * A key-value cell with the zeroing-detail layout; label and value pass unchanged to KeyValueItem.
 */
package app.core;

import com.creatis_prod.bad.R;

public final class ZeroingDetailItem extends KeyValueItem{

    public ZeroingDetailItem(final String label, final Object value){
        super(R.layout.item_credit_zeroing_detail_cell, label, value);
    }
}
