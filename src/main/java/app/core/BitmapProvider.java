/*
 * Declares a single-method source that hands out an Android Bitmap when asked.
 */
package app.core;

import android.graphics.Bitmap;

public interface BitmapProvider {
    Bitmap getBitmap();
}
