/*
 * Debug row with a title and a photo icon whose single child is a DebugImageItem for the file. It
 * listens for the child's measured image size and adds that size to its expandedHeight.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.creatis_prod.bad.R;

import java.io.File;

public final class DebugImagePlaceholderItem extends DebugItem implements DebugImageItem.SizeListener {

    public DebugImagePlaceholderItem(String title, File file) {
        super(R.layout.spid_debug_simple);
        this.setDescriptionText(title);
        // Passing this as the SizeListener links the child's layout result back to this row's
        // height.
        this.addChild(new DebugImageItem(file, this));
    }

    @Override
    public int getValueId() {
        return androidx.media.R.id.text;
    }

    @Override
    public int getDescriptionId() {
        return androidx.media.R.id.title;
    }

    @Override
    public final Integer getCustomHeight() {
        return R.id.expand_IV;
    }

    @Override
    public View inflate(final LayoutInflater inflater, final ViewGroup parent) {
        View view = super.inflate(inflater, parent);

        ImageView imageView = view.findViewById(R.id.icon_background);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.spidengine_ic_insert_photo);
        return view;
    }

    @Override
    public void onImageMeasured(ImageView aImageView) {
        // Adds rather than assigns, so each reported measurement grows expandedHeight again; for
        // example, 120 plus a 300-pixel image gives 420.
        expandedHeight = expandedHeight + aImageView.getMeasuredHeight();
    }
}
