/*
 * Renders one annex as a list cell whose only content is the annex label. The title view is
 * resolved through a ViewFinder bound to this cell and keyed by a Kotlin property reference. It is
 * looked up only after Cell has inflated the view, and the label is applied with
 * ViewExtensions.setTextAndVisibility.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.reflect.KProperty0;

public final class AnnexItem extends Cell {
    /**
     * Single-element Kotlin property descriptor array; element 0 describes the "title" property
     * and is the key passed to ViewFinder.getValue.
     */
    private static KProperty0[] titleProperties = {Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(AnnexItem.class), "title", "getTitle()Landroid/widget/TextView;"))};
    private final Annex annex;
    private final ViewFinder titleView;

    public AnnexItem(Annex annex) {
        super(R.layout.re_element_annex);
        Intrinsics.checkNotNullParameter(annex, "annex");
        this.annex = annex;
        // The finder is tied to the attachment_title id and to this cell.
        this.titleView = new ViewFinder<>(R.id.attachment_title, this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = super.createView(inflater, parent);
        // Resolved only after super.createView has inflated the layout.
        TextView title = (TextView) titleView.getValue(titleProperties[0]);
        // A null lookup leaves the cell without a label instead of failing.
        if (title != null) {
            ViewExtensions.setTextAndVisibility(title, annex.getLabel());
        }
        return view;
    }
}
