/*
 * Click handler that opens the category picker from a PfmRuleFragment, passing null and the
 * fragment's currently selected category.
 */
package app.core;

import android.view.View;

final class CategoryPickerClickListener implements View.OnClickListener {
    private PfmRuleFragment outer;

    @Override
    public final void onClick(View view) {
        CategoryPickerActivity.Companion.launch(this.outer, null, PfmRuleFragment.getCategory(this.outer));
    }

    CategoryPickerClickListener(PfmRuleFragment fragment) {
        this.outer = fragment;
    }
}
