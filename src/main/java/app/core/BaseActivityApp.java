/*
 * Sets up the process-wide Picasso image loader when the application starts, on top of the HTTP
 * client from the parent App. onCreate copies that client, adds an AdditionalCookieInterceptor
 * just before its last interceptor, gives it a 50 MB disk cache under the app cache directory,
 * wraps it in an ItemViewBinder downloader and installs the result as Picasso's singleton with a
 * listener that ignores failures. getConfig returns a client rebuilt from the parent's, and
 * subclasses must supply createConfiguration.
 */
package app.core;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public abstract class BaseActivityApp extends App {

    @Override
    public void onCreate() {
        super.onCreate();

        Picasso.Builder builder = new Picasso.Builder(this);
        OkHttpClient client = super.getConfig();
        OkHttpClient.Builder builder2 = client.newBuilder();
        OkHttpClient client2 = builder2.build();
        OkHttpClient.Builder builder3 = client2.newBuilder();
        // The index is size minus one, clamped to 0: with interceptors [A, B] the cookie
        // interceptor lands between A and B, and with no interceptors it goes in at index 0.
        builder3.interceptors().add(Math.max(0, builder3.interceptors().size() - 1), new AdditionalCookieInterceptor());
        File fileCacheDirectory = getCacheDir();
        File cacheDir = new File(fileCacheDirectory, "picasso-cache");
        // Creates the directory and any missing parents on first start; the Cache is built on this
        // path whether or not mkdirs succeeds.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        Cache diskCache = new Cache(cacheDir, DISK_CACHE_SIZE);
        builder3.cache(diskCache);
        OkHttpClient newConfig = builder3.build();
        Downloader downloader = new ItemViewBinder(newConfig);
        builder.downloader(downloader);
        Picasso.Listener listener = NoOpListener.INSTANCE;
        Picasso.Builder listener2 = builder.listener(listener);
        Picasso newLoader = listener2.build();
        try {
            Picasso.setSingletonInstance(newLoader);
        } catch (IllegalStateException alreadySet) {
            // An earlier application instance of this process (tests) set it: that one is kept.
        }
    }

    // Picasso's image disk cache: 50 MB.
    private static final long DISK_CACHE_SIZE = 50L * 1024 * 1024;

    public abstract WebService.Configuration createConfiguration();

    @Override
    public final OkHttpClient getConfig() {
        OkHttpClient client = super.getConfig();
        OkHttpClient.Builder builder = client.newBuilder();
        return builder.build();
    }

    @Override
    public ActivityCallbackRegistry createFactory() {
        return new ActivityComponents();
    }

    public static final Defaults DEFAULTS = new Defaults((byte) 0);

    public static final class Defaults {
        private Defaults() {
        }

        /**
         * The byte argument is ignored; this constructor only delegates to the private no-argument
         * one.
         */
        public Defaults(byte b) {
            this();
        }
    }
}
