/*
 * An LruCache of bitmaps, drawables and strings, weighed in kilobytes. It also has a Loader that
 * fills an ImageView from the cache or, on a miss, from a caller-supplied Callable run on an
 * AsyncTask. get() hands out one shared String-keyed instance, and other instances can be made
 * with their own key type and size. The typed getters cast the stored value, so reading a key with
 * the wrong getter throws ClassCastException. A Loader task stores its result in the cache before
 * setting the view, so later loads of the same key are hits.
 */
package core.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.Callable;

public class Cache<T> extends LruCache<T, Object> {
    /**
     * Created lazily by the first get() and then shared by every caller of get().
     */
    static Cache<String> instance;
    /**
     * One eighth of the VM heap limit, in KB to match the units of sizeOf; e.g. a 256 MB limit
     * gives 262144 / 8 = 32768 KB.
     */
    public static final int DEFAULT_CACHE_SIZE_KB = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;

    public static Cache<String> get(){
        if(instance == null)
            instance = new Cache<String>();
        return instance;
    }

    /**
     * Cache of Bitmaps and Drawables using LruCache with the size of 1/8 of the memory
     */
    public Cache() {
        this(DEFAULT_CACHE_SIZE_KB);
    }

    /**
     * Cache of Bitmaps and Drawables using LruCache
     *
     * @param maxSize represents the size of the cache in KBytes (Example: maxSize = 1MB => new Cache<Obj>(1024))
     */
    public Cache(int maxSize) {
        super(maxSize);
    }

    public Bitmap getBitmap(T key) {
        return (Bitmap) get(key);
    }

    public void putBitmap(T key, Bitmap value) {
        put(key, value);
    }

    public Drawable getDrawable(T key) {
        return (Drawable) get(key);
    }

    public void putDrawable(T key, Drawable value) {
        put(key, value);
    }

    @Override
    protected int sizeOf(T key, Object value) {
        // Weighs each entry in KB so the running total compares against maxSize; a null value
        // weighs nothing.
        if (value == null)
            return 0;

        if (value instanceof Bitmap) {
            // From API 19 the allocation size is used, which also counts a reused larger buffer.
            // Integer division makes a bitmap under 1024 bytes weigh 0; a 16x16 ARGB_8888 bitmap
            // is 1024 bytes and weighs 1.
            if (Build.VERSION.SDK_INT >= 19)
                return ((Bitmap) value).getAllocationByteCount() / 1024;
            else
                return ((Bitmap) value).getByteCount() / 1024;
        } else if (value instanceof BitmapDrawable) {
            // A BitmapDrawable weighs as much as its bitmap; one without a bitmap, and any other
            // Drawable type, falls through to 0.
            Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
            if (bitmap != null) {
                if (Build.VERSION.SDK_INT >= 19)
                    return bitmap.getAllocationByteCount() / 1024;
                else
                    return bitmap.getByteCount() / 1024;
            }
        } else if (value instanceof String) {
            // A String weighs its character count, taken as KB like the other entries.
            return ((String) value).length();
        }

        return 0;
    }

    public Cache<T>.Loader getLoader() {
        return new Loader();
    }

    /**
     * loadBitmapTo and loadDrawableTo must run on the main thread, as AsyncTask.execute requires;
     * the view is set in onPostExecute on that thread.
     */
    public class Loader {
        /**
         * The callable of the latest load; each worker task copies it when it is constructed.
         */
        Callable<?> loadCaller;

        /**
         * Each task keeps the loadCaller it was started with, so one loader can start loads for
         * several keys before the earlier tasks run.
         */
        public void loadBitmapTo(T key, ImageView imageView, Callable<Bitmap> loadCaller) {
            loadBitmapTo(key, imageView, null, loadCaller);
        }

        public void loadBitmapTo(T key, ImageView imageView, @DrawableRes Integer drawable, Callable<Bitmap> loadCaller) {
            // Stored before the cache check, so a hit also replaces the callable even though no
            // task reads it.
            this.loadCaller = loadCaller;

            // A hit sets the view at once and starts no task. On a miss, the optional placeholder
            // shows until the task finishes.
            Bitmap image = getBitmap(key);
            if (image != null) {
                imageView.setImageBitmap(image);
            } else {
                if (drawable != null) {
                    imageView.setImageResource(drawable);
                }
                BitmapWorkerTask task = new BitmapWorkerTask(imageView);
                task.execute(key);
            }
        }

        public void loadDrawableTo(T key, ImageView imageView, Callable<Drawable> loadCaller) {
            loadDrawableTo(key, imageView, null, loadCaller);
        }

        public void loadDrawableTo(T key, ImageView imageView, @DrawableRes Integer drawable, Callable<Drawable> loadCaller) {
            Drawable image = getDrawable(key);
            if (image != null) {
                imageView.setImageDrawable(image);
            } else {
                // Unlike loadBitmapTo, the callable is stored only on a miss, just before the task
                // that copies it.
                this.loadCaller = loadCaller;
                if (drawable != null) {
                    imageView.setImageResource(drawable);
                }
                DrawableWorkerTask task = new DrawableWorkerTask(imageView);
                task.execute(key);
            }
        }

        class BitmapWorkerTask extends AsyncTask<T, Void, Bitmap> {
            private ImageView imageView;
            // Taken when the task is made, before a later load replaces the loader's callable.
            private Callable<?> loadCaller = Loader.this.loadCaller;

            BitmapWorkerTask(ImageView imageView) {
                this.imageView = imageView;
            }

            // Load bitmap in background
            @Override
            protected Bitmap doInBackground(T... params) {
                T key = params[0];

                Bitmap bitmap = null;
                try {
                    // A null result makes putBitmap throw, since LruCache rejects null values. The
                    // catch logs that, or any exception from the callable, and null is returned,
                    // so the view keeps its placeholder.
                    bitmap = (Bitmap) loadCaller.call();
                    putBitmap(key, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // Runs on the main thread; a failed or null load leaves whatever image the view
                // already had.
                if (bitmap == null)
                    return;

                imageView.setImageBitmap(bitmap);
            }
        }

        class DrawableWorkerTask extends AsyncTask<T, Void, Drawable> {
            private ImageView imageView;
            // Taken when the task is made, before a later load replaces the loader's callable.
            private Callable<?> loadCaller = Loader.this.loadCaller;

            DrawableWorkerTask(ImageView imageView) {
                this.imageView = imageView;
            }

            @Override
            protected Drawable doInBackground(T... params) {
                T key = params[0];

                Drawable drawable = null;
                try {
                    // Same flow as the bitmap task: a null or failed load is logged, nothing is
                    // cached and null is returned.
                    drawable = (Drawable) loadCaller.call();
                    putDrawable(key, drawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return drawable;
            }

            @Override
            protected void onPostExecute(Drawable drawable) {
                super.onPostExecute(drawable);
                if (drawable == null)
                    return;

                imageView.setImageDrawable(drawable);
            }
        }
    }
}
