/*
 * Supplies BarcodeView's lazily resolved text child: invoke looks up R.id.content on the captured
 * view and casts it to TextView.
 */
package app.core;

import android.widget.TextView;

import com.creatis_prod.bad.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ContentTextInitializer extends Lambda<TextView> implements Function0<TextView> {
    ContentTextInitializer(BarcodeView view) {
        super(0);
        this.barcodeView = view;
    }

    @Override
    public final TextView invoke() {
        return (TextView) barcodeView.findViewById(R.id.content);
    }

    final BarcodeView barcodeView;
}
