package com.kofax.kmc.ken.engines;

import android.os.Handler;
import android.os.Looper;

import com.kofax.kmc.ken.engines.data.Image;
import com.kofax.kmc.ken.engines.data.ImagePerfectionProfile;
import com.kofax.kmc.kut.utilities.error.KmcException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Kofax Mobile SDK's ImageProcessor (not served by any registry): there is no image
 * engine, so processing hands the image back unchanged, later on the main thread, to the listeners.
 */
public class ImageProcessor {
    /** Receives the processed image. */
    public interface ImageOutListener {
        void imageOut(ImageOutEvent event);
    }

    /** The result of one processing run. */
    public static class ImageOutEvent {
        private final Image mImage;

        public ImageOutEvent(Image image) {
            mImage = image;
        }

        public Image getImage() {
            return mImage;
        }
    }

    private final List<ImageOutListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImagePerfectionProfile mProfile;

    public void setImagePerfectionProfile(ImagePerfectionProfile profile) {
        mProfile = profile;
    }

    public ImagePerfectionProfile getImagePerfectionProfile() {
        return mProfile;
    }

    public void addImageOutEventListener(ImageOutListener listener) {
        mListeners.add(listener);
    }

    public void removeImageOutEventListener(ImageOutListener listener) {
        mListeners.remove(listener);
    }

    /** Reports the image to the listeners registered when it is delivered; an image without bitmap fails. */
    public void processImage(Image image) {
        if (image == null || image.getImageBitmap() == null) {
            throw new KmcException("No image to process");
        }
        mHandler.post(() -> {
            ImageOutEvent event = new ImageOutEvent(image);
            for (ImageOutListener listener : new ArrayList<>(mListeners)) {
                listener.imageOut(event);
            }
        });
    }

    /** Drops pending results and listeners. */
    public void doCleanup() {
        mHandler.removeCallbacksAndMessages(null);
        mListeners.clear();
    }
}
