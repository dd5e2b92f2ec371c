/* Stand-in for xUtils' BitmapUtils: loads an image from a file path, file:// URI or http(s) URL
   on a background thread, decodes it sampled down to the target size, keeps it in a shared
   memory cache and sets it on the ImageView on the main thread. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    private static BitmapUtils sInstance;

    /** Shared by every instance; sized in kilobytes to an eighth of the heap. */
    private static final LruCache<String, Bitmap> sMemCache = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return Math.max(1, value.getByteCount() / 1024);
        }
    };

    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

    /** The uri each view waits for, so that a recycled view shows only its latest image. */
    private static final Map<ImageView, String> sPending = new WeakHashMap<ImageView, String>();

    private final Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BitmapUtils getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.context != app) {
            sInstance = new BitmapUtils(context);
        }
        return sInstance;
    }

    public void display(ImageView view, String uri) {
        display(view, uri, null);
    }

    /**
     * Of the config only its maximum size is used, in targetSize; xUtils also shows the config's
     * loading and failure drawables and runs its animation, which this stub never does, so a view
     * keeps what it showed until the bitmap arrives and keeps it when loading fails.
     */
    public void display(final ImageView view, final String uri, BitmapDisplayConfig config) {
        if (view == null || uri == null || uri.length() == 0) {
            return;
        }
        // Only this memory cache is looked at; xUtils also keeps downloaded images in a disk
        // cache, which this stub lacks, so an http image evicted from memory is downloaded again.
        Bitmap cached = sMemCache.get(uri);
        synchronized (sPending) {
            if (cached != null) {
                sPending.remove(view);
            } else {
                sPending.put(view, uri);
            }
        }
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        final BitmapSize size = targetSize(view, config);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, size);
                if (bitmap == null) {
                    return;
                }
                sMemCache.put(uri, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (sPending) {
                            if (!uri.equals(sPending.get(view))) {
                                return;
                            }
                            sPending.remove(view);
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /** The bitmap already loaded for this uri, or null; nothing is loaded here. */
    public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
        if (uri == null) {
            return null;
        }
        return sMemCache.get(uri);
    }

    private BitmapSize targetSize(ImageView view, BitmapDisplayConfig config) {
        if (config != null && config.getBitmapMaxSize() != null) {
            return config.getBitmapMaxSize();
        }
        int width = view.getWidth();
        int height = view.getHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (width <= 0 && lp != null && lp.width > 0) {
            width = lp.width;
        }
        if (height <= 0 && lp != null && lp.height > 0) {
            height = lp.height;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (width <= 0) {
            width = dm.widthPixels;
        }
        if (height <= 0) {
            height = dm.heightPixels;
        }
        return new BitmapSize(width, height);
    }

    private static Bitmap load(String uri, BitmapSize size) {
        try {
            byte[] data = read(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            if (options.outWidth > 0 && options.outHeight > 0 && size.getWidth() > 0 && size.getHeight() > 0) {
                while (options.outWidth / (sample * 2) >= size.getWidth()
                        && options.outHeight / (sample * 2) >= size.getHeight()) {
                    sample *= 2;
                }
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            Log.w(TAG, "cannot load " + uri, e);
            return null;
        }
    }

    private static byte[] read(String uri) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            in = connection.getInputStream();
        } else {
            String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
            in = new FileInputStream(new File(path));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
