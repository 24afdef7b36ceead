package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;

public final class AnnexItem extends Cell {
    /**
     * Kotlin property reference, used only as the key for titleView's ViewFinder lookup.
     */
    private static Property[] titleProperties = {(Property) Reflection.property0(new PropertyReference(Reflection.getOrCreateKotlinClass(AnnexItem.class), "title", "getTitle()Landroid/widget/TextView;"))};
    private final Annex annex;
    private final ViewFinder titleView;

    public AnnexItem(Annex annex) {
        super(R.layout.re_element_annex);
        Checks.checkNotNullParameter(annex, "annex");
        this.annex = annex;
        this.titleView = new ViewFinder<>(R.id.attachment_title, this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Checks.checkNotNullParameter(inflater, "inflater");
        View view = super.createView(inflater, parent);
        // The title view may be missing from the layout. In that case the label is left unset.
        TextView title = (TextView) titleView.getValue(titleProperties[0]);
        if (title != null) {
            TextBinder.setTextAndVisibility(title, annex.getLabel());
        }
        return view;
    }
}
