/*
 * A row view that shows an operation's first label and its amount. When the operation also carries
 * details, it adds a list of subtitle rows built from its form fields. Child views are looked up
 * once in the constructor. Each bind first clears the old detail rows and hides the holder, so a
 * reused row never keeps detail rows from a previous item.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class KeyValueDetailListView extends CellView{

    private final BADTextView keyView;
    private final BADTextView valueView;
    private final ViewGroup holder;
    private final ViewGroup listHolder;

    /**
     * All four ids must exist in the layout. A missing view leaves a null field that fails at bind
     * time, and a view of the wrong type fails the cast.
     */
    public KeyValueDetailListView(Context context){
        super(context, R.layout.item_generic_key_value_detail_list);
        View rootView = findViewById(R.id.key);
        this.keyView = (BADTextView)rootView;
        rootView = findViewById(R.id.value);
        this.valueView = (BADTextView)rootView;
        rootView = findViewById(R.id.holder);
        this.holder = (ViewGroup)rootView;
        rootView = findViewById(R.id.lisa_holder);
        this.listHolder = (ViewGroup)rootView;
    }

    @Override
    public final void onBindItem(final Object item, final ItemWrapper wrapper) {
        final LayoutInflater inflater = LayoutInflater.from(this.getContext() );
        this.listHolder.removeAllViews();
        View view = (View)this.holder;
        view.setVisibility(View.GONE);
        if (item instanceof Operation) {
            TextView keyText = this.keyView;
            Operation transaction = (Operation)item;
            // getOrNull returns null for an empty label list instead of throwing, and
            // setText(null) then shows an empty key.
            keyText.setText((CharSequence) CollectionsKt.getOrNull((List)transaction.getLabels(), 0));
            this.valueView.setAmount(transaction.getAmount());
            // Details appear only when the item is both an Operation and a DetailsHolder with at
            // least one detail. Otherwise the holder stays hidden from the reset above.
            if (item instanceof DetailsHolder) {
                DetailsHolder detailsHolder = (DetailsHolder)item;
                if (detailsHolder.getDetails().size() > 0) {
                    view = (View)this.holder;
                    view.setVisibility(View.VISIBLE);
                    Iterable<FormField> details = (Iterable)detailsHolder.getDetails();
                    Collection<? super Object> items = (Collection<? super Object>)(new ArrayList());
                    for (Object element : details) {
                        KeyValueSubtitleItem subtitleItem;
                        FormField field = (FormField)element;
                        // Details with neither label nor value are skipped
                        boolean hasContent;
                        // A field with only a label or only a value is kept; only fields where
                        // both are null are dropped.
                        if (field.getLibelle() == null) {
                            hasContent = field.getValeur() == null ? false : true;
                        } else {
                            hasContent = true;
                        }
                        if (hasContent) {
                            subtitleItem = new KeyValueSubtitleItem(field.getLibelle(), field.getTypedValue());
                        } else {
                            if (hasContent) {
                                throw new NoWhenBranchMatchedException();
                            }
                            subtitleItem = null;
                        }
                        if (subtitleItem != null) {
                            items.add(subtitleItem);
                        }
                    }
                    // Each kept field becomes a subtitle cell, inflated into listHolder in
                    // getDetails order.
                    Iterator iterator = ((Iterable)(List)items).iterator();
                    while(iterator.hasNext()){
                        Cell cell = (KeyValueSubtitleItem) iterator.next();
                        this.listHolder.addView(cell.inflate(inflater,listHolder));
                    }
                }
            }
        } else if (item instanceof String) {
            // For a String item only the key text is set; valueView is left as it was.
            this.keyView.setText((CharSequence)item);
        }
    }
}
