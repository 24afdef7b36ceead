/*
 * Picasso listener that ignores image load failures, shared through the single INSTANCE that
 * BaseActivityApp installs.
 */
package app.core;

import android.net.Uri;

import com.squareup.picasso.Picasso;

final class NoOpListener implements Picasso.Listener {
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
    }
}
