package com.kofax.kmc.ken.engines.data;

import android.graphics.Bitmap;

/** Stand-in for Kofax Mobile SDK's Image (not served by any registry): a captured or processed page held as a Bitmap. */
public class Image {
    private Bitmap mBitmap;

    public Image(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    /** Drops the bitmap (it is not recycled here; the caller may still hold it). */
    public void imageClearBitmap() {
        mBitmap = null;
    }

    /** Nothing is kept as a file buffer by this stand-in. */
    public void imageClearFileBuffer() {
    }
}
