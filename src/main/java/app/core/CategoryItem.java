/*
 * Renders one PFM category row in an editing layout: an optional title, the category label and
 * icon, an edit icon, a divider and a holder background. Views are reached through ViewFinder
 * fields, each read with the KProperty at the matching index of propertyDelegates. createView
 * fills the row once it is inflated and ends by calling setCategory, which callers can call again
 * to change the shown category. The hidden flag drops the click listener, divider, edit icon and
 * holder background together.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;

public final class CategoryItem extends Cell {
    /**
     * The indices are fixed: 0 category icon, 1 edit icon, 2 title, 3 value, 4 divider, 5 holder.
     * Every getValue call below depends on this order.
     */
    private static KProperty[] propertyDelegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CategoryItem.class), "categoryIcon", "getCategoryIcon()Landroid/widget/ImageView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CategoryItem.class), "editIcon", "getEditIcon()Landroid/widget/ImageView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CategoryItem.class), "titleTv", "getTitleTv()Landroid/widget/TextView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CategoryItem.class), "valueTv", "getValueTv()Landroid/widget/TextView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CategoryItem.class), "divider", "getDivider()Landroid/view/View;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CategoryItem.class), "holder", "getHolder()Landroid/view/ViewGroup;"))};
    private final PfmCategory category;
    private final String title;
    private final int iconRes;
    private final boolean hidden;
    /**
     * Each ViewFinder takes a view id and this cell, and its lookup result is null-checked at
     * every use below.
     */
    private final ViewFinder iconView;
    private final ViewFinder editIcon;
    private final ViewFinder titleView;
    private final ViewFinder valueView;
    private final ViewFinder dividerView;
    private final ViewFinder holderView;

    /**
     * Shorthand with no title, the default edit drawable, and a visible, clickable row.
     */
    public CategoryItem(PfmCategory pfmCategory, View.OnClickListener onClickListener) {
        this(null, pfmCategory, R.drawable.re_ic_edit, false, onClickListener);
    }

    public CategoryItem(String title, PfmCategory pfmCategory, int iconRes, boolean hidden, View.OnClickListener onClickListener) {
        super(R.layout.re_molecule_pfm_category_item_edition);
        Intrinsics.checkParameterIsNotNull(onClickListener, "listener");
        this.title = title;
        this.category = pfmCategory;
        this.iconRes = iconRes;
        this.hidden = hidden;
        this.iconView = new ViewFinder(androidx.media.R.id.icon, this);
        this.editIcon = new ViewFinder(R.id.edit, this);
        this.titleView = new ViewFinder(androidx.media.R.id.title, this);
        this.valueView = new ViewFinder(R.id.value, this);
        this.dividerView = new ViewFinder(R.id.lisa_divider, this);
        this.holderView = new ViewFinder(R.id.holder, this);
        // A hidden row is not given the listener here.
        if (!this.hidden) {
            setOnClickListener2(onClickListener);
        }
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View createView = super.createView(layoutInflater, viewGroup);
        // The title view is filled and shown only when a title was given; otherwise the layout's
        // own visibility for it stays.
        String titleText = this.title;
        if (titleText != null) {
            TextView textView = (TextView) this.titleView.getValue(propertyDelegates[2]);
            if (textView != null) {
                textView.setText(titleText);
            }
            TextView textView2 = (TextView) this.titleView.getValue(propertyDelegates[2]);
            if (textView2 != null) {
                textView2.setVisibility(View.VISIBLE);
            }
        }
        ImageView imageView = (ImageView) this.editIcon.getValue(propertyDelegates[1]);
        if (imageView != null) {
            imageView.setImageResource(this.iconRes);
        }
        // Fills the value text and the category icon from the stored category, or the placeholder
        // when it is null.
        setCategory(this.category);
        // Visible rows show the divider and the edit icon; hidden rows collapse both with GONE so
        // they take no space.
        View view = this.dividerView.getValue(propertyDelegates[4]);
        if (view != null) {
            Intrinsics.checkParameterIsNotNull(view, "$this$setVisible");
            view.setVisibility(!this.hidden ? View.VISIBLE : View.GONE);
        }
        ImageView imageView2 = (ImageView) this.editIcon.getValue(propertyDelegates[1]);
        if (imageView2 != null) {
            Intrinsics.checkParameterIsNotNull(imageView2, "$this$setVisible");
            imageView2.setVisibility(!this.hidden ? View.VISIBLE : View.GONE);
        }
        ViewGroup viewGroup2 = (ViewGroup) this.holderView.getValue(propertyDelegates[5]);
        if (viewGroup2 != null) {
            // A resource id of 0 clears the background, so hidden rows lose the item background
            // from BackgroundResources.
            viewGroup2.setBackgroundResource(this.hidden ? 0 : BackgroundResources.INSTANCE.getItemBackground());
        }
        return createView;
    }

    /**
     * With a null category, the value text is cleared and the icon is set to a fixed placeholder
     * drawable. Otherwise the label goes into the value text and FragmentNavigator binds the icon.
     */
    public final void setCategory(PfmCategory pfmCategory) {
        if (pfmCategory == null) {
            TextView textView = (TextView) this.valueView.getValue(propertyDelegates[3]);
            if (textView != null) {
                TextView textView2 = (TextView) this.valueView.getValue(propertyDelegates[3]);
                textView.setText((CharSequence) (textView2 != null && textView2.getContext() != null ? "" : null));
            }
            ImageView imageView = (ImageView) this.iconView.getValue(propertyDelegates[0]);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.picto_acategoriser);
                return;
            }
            return;
        }
        TextView textView3 = (TextView) this.valueView.getValue(propertyDelegates[3]);
        if (textView3 != null) {
            textView3.setText((CharSequence) pfmCategory.getLabel());
        }
        ImageView imageView2 = (ImageView) this.iconView.getValue(propertyDelegates[0]);
        if (imageView2 != null) {
            FragmentNavigator.bindCategoryIcon(imageView2, pfmCategory);
        }
    }
}
