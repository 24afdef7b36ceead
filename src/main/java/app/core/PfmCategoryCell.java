/*
 * List cell showing a PFM category's label with an optional icon. It also has a fixed "original
 * category" tag whose visibility is decided once, from the id passed at construction.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.creatis_prod.bad.R;

public final class PfmCategoryCell extends BindableItemView {

    private final boolean showIcon;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView originView;



    public PfmCategoryCell(Context context, int idMcc, boolean showIcon) {
        super(context, R.layout.re_molecule_pfm_category_cell);

        this.showIcon = showIcon;
        View icon = this.findViewById(androidx.media.R.id.icon);
        this.iconView = (ImageView) icon;
        View found = this.findViewById(androidx.media.R.id.title);
        this.titleView = (TextView) found;
        found = this.findViewById(androidx.media.R.id.text);
        this.originView = (TextView) found;
        // The tag text is set only here, and binding does not change it.
        this.originView.setText((CharSequence) "Cat\u00e9gorie d'origine");
        // Only the exact id -5502 shows the tag. Every other value hides it with GONE, so it takes
        // no space. Rebinding never revisits this choice.
        boolean isOriginal = idMcc == -5502;

        View originLabel = (View)this.originView;

        if(isOriginal == false)
            originLabel.setVisibility(View.GONE);
        else
            originLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBindItem(Object object, ItemWrapper itemView) {

        // The cast throws ClassCastException if any object other than a PfmCategory is bound.
        PfmCategory  category =(PfmCategory) object;
        this.titleView.setText((CharSequence) category.getLabel());
        // With showIcon false, the icon view is left as inflated; it is not cleared or hidden
        // here.
        if (this.showIcon) {
            FragmentNavigator.bindCategoryIcon(this.iconView, category);
        }

    }
}
