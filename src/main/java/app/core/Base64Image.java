/*
 * Holds image bytes with a name and turns them into a JPEG request parameter. Factory.fromBase64
 * decodes a Base64 string with Android's default flags and names the result with a random UUID. It
 * returns null for null input.
 */
package app.core;

import android.util.Base64;

import java.io.Serializable;
import java.util.UUID;

public final class Base64Image implements Serializable {

    /**
     * Shared Factory instance; the byte argument to its constructor is ignored.
     */
    public static final Base64Image.Factory Companion = new Base64Image.Factory((byte) 0);

    /**
     * When built through fromBase64, this holds the already decoded bytes, not Base64 text.
     */
    private final byte[] base64ImageData;

    private final String imageName;

    public Base64Image(byte[] base64ImageData, String imageName) {

        this.base64ImageData = base64ImageData;
        this.imageName = imageName;
    }

    public final byte[] getBase64ImageData() {
        return base64ImageData;
    }

    public final String getImageName() {
        return imageName;
    }

    public final RequestParameter toRequestParameter(String name) {
        // The content type is always FileHelpers.jpegType, whatever the bytes actually are.
        return new RequestParameter(name, FileHelpers.jpegType, base64ImageData, imageName);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(byte marker) {
            this();
        }

        public static Base64Image fromBase64(String base64Image) {
            // Each call makes a new random name, so decoding the same string twice gives two
            // images with different names.
            return base64Image != null ? new Base64Image(Base64.decode(base64Image, Base64.DEFAULT), UUID.randomUUID().toString()) : null;
        }

    }
}
