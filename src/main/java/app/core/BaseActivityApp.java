package app.core;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * On startup, this builds the shared ImageLoader with a disk-cached HTTP client.
 */
public abstract class BaseActivityApp extends App {

    @Override
    public void onCreate() {
        super.onCreate();

        Picasso.Builder builder = new Picasso.Builder(this);
        HttpClient client = super.getConfig();
        HttpClient.Builder builder2 = new HttpClient.Builder(client);
        HttpClient client2 = new HttpClient(builder2);
        HttpClient.Builder builder3 = new HttpClient.Builder(client2);
        // Inserts ImageInterceptor just before the last interceptor. Math.max keeps the index at 0
        // when the list is empty, where size() - 1 would be -1.
        builder3.interceptors.add(Math.max(0, builder3.interceptors.size() - 1), new ImageInterceptor());
        File fileCacheDirectory = getCacheDir();
        File cacheDir = new File(fileCacheDirectory, "picasso-cache");
        // The cache directory must exist before DiskCache is built on it; mkdirs also creates any
        // missing parent.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        DiskCache diskCache = new DiskCache(cacheDir);
        builder3.cache = diskCache;
        HttpClient newConfig = new HttpClient(builder3);
        Downloader downloader = new ItemViewBinder(newConfig);
        // The builder here is newly created, so this only throws if something set the downloader
        // earlier.
        builder.downloader(downloader);
        Picasso.Listener listener = NoOpListener.INSTANCE;
        Picasso.Builder listener2 = builder.listener(listener);
        Picasso newLoader = listener2.build();
        Picasso.setSingletonInstance(newLoader);
    }

    public abstract WebService.Configuration createConfiguration();

    @Override
    public final HttpClient getConfig() {
        HttpClient client = super.getConfig();
        HttpClient.Builder builder = new HttpClient.Builder(client);
        return new HttpClient(builder);
    }

    @Override
    public ActivityCallbackRegistry createFactory() {
        return new ActivityComponents();
    }

    public static final Defaults DEFAULTS = new Defaults((byte) 0);

    public static final class Defaults {
        private Defaults() {
        }

        public Defaults(byte b) {
            this();
        }
    }
}
