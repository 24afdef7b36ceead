/*
 * List item view that uses a header cell layout instead of the default one and inherits all
 * binding unchanged.
 */
package app.core;

import android.content.Context;

import com.creatis_prod.bad.R;

public final class HeaderListItemView extends SimpleListItemView {

    @Override
    public final int getLayoutResId() {
        return R.layout.re_info_header_cell;
    }

    public HeaderListItemView(Context context) {
        super(context);
    }

}
