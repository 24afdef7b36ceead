/*
 * List item view with a different layout resource; all binding comes from SimpleListItemView.
 */
package app.core;

import android.content.Context;

import com.creatis_prod.bad.R;

public final class SimpleMoleculeListItemView extends SimpleListItemView {
    @Override
    public final int getLayoutResId() {
        return R.layout.re_molecule_list_simple;
    }

    public SimpleMoleculeListItemView(Context context) {
        super(context);
    }
}
