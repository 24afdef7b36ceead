/*
 * Full-width debug row that shows an image file through Picasso and reports the ImageView to a
 * SizeListener once it has been laid out with the loaded image. inflate first drops Picasso's
 * cached copy for the file's URI, then loads the file into the view. ImageLayoutListener receives
 * the load result and, on success, waits for the next global layout before calling the listener
 * once.
 */
package app.core;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.creatis_prod.bad.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public final class DebugImageItem extends SpidLoadingActivity.ListRow {

    private File file;
    SizeListener listener;

    /**
     * Called with the ImageView after layout so the receiver can read its measured size.
     */
    public interface SizeListener {
        void onImageMeasured(ImageView imageView);
    }

    public DebugImageItem(final File file, SizeListener listener) {
        super(R.layout.spid_debug_image_full_width);

        this.file = file;
        this.listener = listener;
    }

    @Override
    public View inflate(final LayoutInflater inflater, final ViewGroup parent) {
        View view = super.inflate(inflater, parent);
        ImageView imageView = view.findViewById(R.id.image);

        // Drop any cached copy of the file before loading it again
        try {
            // Any failure here, including the explicit null-file and null-URI checks, is
            // swallowed, so it only skips the cache drop and loading still goes ahead.
            Picasso imageLoader = Picasso.with(view.getContext());
            if (this.file == null) {
                throw new IllegalArgumentException("file == null");
            }

            Uri fileUri = Uri.fromFile(this.file);
            if (fileUri == null) {
                throw new IllegalArgumentException("uri == null");
            }

            imageLoader.invalidate(fileUri);
        } catch (Exception ignored) {
        }

        Picasso loader = Picasso.with(view.getContext());

        RequestCreator request;
        // A null file still produces a request, built from a null Uri.
        if (file == null) {
            request = loader.load((Uri) null);
        } else {
            Uri fileUri = Uri.fromFile(file);
            request = loader.load(fileUri);
        }

        request.into(imageView, new ImageLayoutListener(this, imageView));

        return view;
    }

    final class ImageLayoutListener implements Callback, ViewTreeObserver.OnGlobalLayoutListener {

        private DebugImageItem                    owner;
        private ImageView                   imageView;

        ImageLayoutListener(DebugImageItem owner, ImageView imageView) {
            this.owner     = owner;
            this.imageView = imageView;
        }

        @Override
        public void onSuccess() {
            // The image has only just been set, so its size is read on the following layout pass
            // rather than here.
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        /**
         * Errors are ignored, so the SizeListener is never called for an image that fails to load.
         */
        @Override
        public void onError() {
        }

        @Override
        public void onGlobalLayout() {
            // Removed first so the callback runs for one layout pass only.
            imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            if (owner.listener != null) {
                owner.listener.onImageMeasured(imageView);
            }
        }
    }

    @Override
    public int getValueId() {
        return androidx.media.R.id.text;
    }

    @Override
    public int getDescriptionId() {
        return androidx.media.R.id.title;
    }
}
