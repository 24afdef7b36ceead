/*
 * Implements Picasso's Downloader on the older OkHttp client, with fixed timeouts and a disk cache
 * in the app's cache directory. load turns Picasso's network-policy bits into an HTTP
 * cache-control setting and runs the request synchronously. It returns the body stream, its length
 * and whether the response came from the cache. shutdown closes that disk cache. animateHeight is
 * an unrelated static helper that builds a height animator for any view and shares no state with
 * the downloader.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class OkHttpDownloader implements Downloader {
    // Size of the disk cache of the images: 10 MB.
    private static final long DISK_CACHE_SIZE = 10L * 1024 * 1024;
    /**
     * The no-argument constructor leaves this null, and shutdown checks for that.
     */
    private OkHttpClient client;

    public OkHttpDownloader() {
    }

    /**
     * Animates a view's height from fromHeight to toHeight, setting the layout height and requesting layout on
     * each frame. A null duration keeps the animator's default. The caller must start the
     * animator.
     */
    public static ValueAnimator animateHeight(final View view, final int fromHeight, final int toHeight, final Long duration) {
        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(fromHeight, toHeight);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // Each frame writes the animated height into the layout params and requests a new
                // layout so the change is measured and drawn.
                final int animatedValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                view.getLayoutParams().height = animatedValue;
                view.requestLayout();
            }
        });
        if (duration != null) {
            valueAnimator.setDuration((long)duration);
        }
        return valueAnimator;
    }

    /**
     * Caches into a picasso-cache folder under the application context's cache directory, capped
     * at DISK_CACHE_SIZE.
     */
    public OkHttpDownloader(final Context context) {
        this(new File(context.getApplicationContext().getCacheDir(), "picasso-cache"));
    }

    private OkHttpDownloader(final OkHttpClient client) {
        this.client = client;
    }

    private OkHttpDownloader(final File file) {
        this(file, DISK_CACHE_SIZE);
    }

    private OkHttpDownloader(final File file, final long maxSize) {
        final OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15000L, TimeUnit.MILLISECONDS);
        client.setReadTimeout(20000L, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(20000L, TimeUnit.MILLISECONDS);
        this.client = client;
        // If the cache cannot be created, the RuntimeException is dropped and the client runs
        // without a disk cache.
        try {
            this.client.setCache(new Cache(file, maxSize));
        } catch (RuntimeException ex) {}
    }

    @Override
    public final Downloader.Response load(final Uri uri, final int networkPolicy) throws IOException {
        final CacheControl cacheControl;
        // Zero means no policy flags, so no cache-control is set and the usual HTTP caching rules
        // apply.
        if (networkPolicy == 0) {
            cacheControl = null;
        }
        else if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
            cacheControl = CacheControl.FORCE_CACHE;
        }
        else {
            final CacheControl.Builder builder = new CacheControl.Builder();
            // Example: a policy with both NO_CACHE and NO_STORE yields no-cache plus no-store.
            // With only NO_STORE, cached data may still be read, but the new response is not
            // written.
            if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                builder.noCache();
            }
            if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                builder.noStore();
            }
            cacheControl = builder.build();
        }
        final Request.Builder url = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            url.cacheControl(cacheControl);
        }
        final com.squareup.okhttp.Response execute = this.client.newCall(url.build()).execute();
        final int code = execute.code();
        // Any status of 300 or more closes the body so the connection is released. It then throws
        // with a message such as the code, a space and the status text, along with the code.
        if (code >= 300) {
            execute.body().close();
            final StringBuilder sb = new StringBuilder();
            sb.append(code);
            sb.append(" ");
            sb.append(execute.message());
            throw new Downloader.ResponseException(sb.toString(), networkPolicy, code);
        }
        // A non-null cache response means the bytes came from the disk cache.
        final boolean fromCache = execute.cacheResponse() != null;
        final ResponseBody body = execute.body();
        // A content length of -1 means the length is unknown.
        return new Downloader.Response(body.byteStream(), fromCache, body.contentLength());
    }

    /**
     * Closes the disk cache, if there is one.
     */
    @Override
    public final void shutdown() {
        final Cache cache = this.client != null ? this.client.getCache() : null;
        if (cache != null) {
            try {
                // An IOException from closing is ignored.
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
