/*
 * Row binder that, after an item is bound, hides each text view with empty text and each image
 * view without an image-URL tag, and shows the others.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

import java.util.Collection;
import java.util.Map;

public class TechnicalDetailsBinder extends SpidDividerViewHolder {
    public TechnicalDetailsBinder(Context context, Fragment fragment, int position) {
        super(context, fragment, position);
    }

    @Override
    public final void onItemBound(SelectableItem item) {
        // Visibility is set both ways on every pass, so a reused row shows a view again once it
        // gets text.
        for (TextView textView : (Collection<TextView>) ((Map) this.getTextViews()).values()) {
            if (textView.getText().length() == 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        }

        for (ImageView imageView : (Collection<ImageView>) ((Map) this.getImageViews()).values()) {
            Object tag = imageView.getTag(R.id.spid_technical_image_url);

            imageView.setVisibility(tag != null ? View.VISIBLE : View.GONE);
        }
    }
}
