package com.kofax.kmc.kui.uicontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.View;

import com.kofax.kmc.ken.engines.data.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Kofax Mobile SDK's ImageCaptureView (not served by any registry): there is no camera
 * engine, so the view shows a dark preview. Asked to take a picture, it waits, as the SDK waits for
 * a page in front of the camera, until the user taps the preview; then it hands its listeners a
 * plain white page the size of the view (A4-shaped when it has no size yet).
 */
public class ImageCaptureView extends View {
    private final List<ImageCapturedListener> mCapturedListeners = new ArrayList<>();
    private final List<CameraInitializationListener> mInitListeners = new ArrayList<>();
    private final List<CameraInitializationFailedListener> mInitFailedListeners = new ArrayList<>();
    private Rect mImageCaptureFrame;

    private boolean mPictureAsked;

    public ImageCaptureView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        setClickable(true);
    }

    public void addOnImageCapturedListener(ImageCapturedListener listener) {
        mCapturedListeners.add(listener);
    }

    public void removeOnImageCapturedListener(ImageCapturedListener listener) {
        mCapturedListeners.remove(listener);
    }

    public void removeCameraInitializationListener(CameraInitializationListener listener) {
        mInitListeners.remove(listener);
    }

    public void removeCameraInitializationFailedListener(CameraInitializationFailedListener listener) {
        mInitFailedListeners.remove(listener);
    }

    /** Area of the preview the page is expected in; null for the whole view. */
    public Rect getImageCaptureFrame() {
        return mImageCaptureFrame;
    }

    public void setImageCaptureFrame(Rect frame) {
        mImageCaptureFrame = frame;
    }

    /** The preview surface is gone: pending pictures are dropped. */
    public void surfaceDestroyed(SurfaceHolder holder) {
        mPictureAsked = false;
        removeCallbacks(mCapture);
    }

    /** Takes a picture at the next tap on the preview; the listeners get it on the main thread. */
    public void takePicture() {
        mPictureAsked = true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (mPictureAsked) {
            mPictureAsked = false;
            removeCallbacks(mCapture);
            post(mCapture);
            return true;
        }
        return handled;
    }

    private final Runnable mCapture = () -> {
        int width = mImageCaptureFrame != null ? mImageCaptureFrame.width() : getWidth();
        int height = mImageCaptureFrame != null ? mImageCaptureFrame.height() : getHeight();
        if (width <= 0 || height <= 0) {
            width = 1240;
            height = 1754;
        }
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        ImageCapturedEvent event = new ImageCapturedEvent(this, new Image(page));
        for (ImageCapturedListener listener : new ArrayList<>(mCapturedListeners)) {
            listener.onImageCaptured(event);
        }
    };
}
