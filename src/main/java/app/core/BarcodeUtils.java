/*
 * Static barcode helpers. They compute an EAN-13 check digit from the first twelve digits, look up
 * a display ratio through BarcodeType with a fallback of 1, and encode a value and format with
 * ZXing into a bitmap. The bitmap is built pixel by pixel from the encoded matrix.
 */
package app.core;

import android.graphics.Bitmap;
import android.os.Build;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.List;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

final class BarcodeUtils {
    public static final BarcodeUtils INSTANCE = new BarcodeUtils();

    private BarcodeUtils() {
    }

    /**
     * Sums the first twelve digits with weights alternating 1 and 3 from the left, then returns
     * what lifts the sum to a multiple of ten. For 123456789012 the sum is 92 and the remainder 2,
     * so the result is 8. Fewer than twelve characters throws StringIndexOutOfBoundsException, a
     * non-digit among them throws NumberFormatException, and characters past the twelfth are
     * ignored.
     */
    public static final int calculateCheckDigit(String value) {
        IntProgression charPositionsExceptCheck = new IntRange(0, 11);
        String digitsExceptCheck = value.substring(charPositionsExceptCheck.getFirst(), charPositionsExceptCheck.getLast() + 1);

        List<Integer> digits = new ArrayList<>(digitsExceptCheck.length());
        for (int i = 0; i < digitsExceptCheck.length(); i++) {
            digits.add(Integer.parseInt(String.valueOf(digitsExceptCheck.charAt(i))));
        }

        int value1 = 0;
        int index = 0;
        for (int digit : digits) {
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }

            // Digits at odd positions are weighted by three
            value1 += digit * (index % 2 == 1 ? 3 : 1);
            index++;
        }

        int checkDigit = (value1 % 10);

        // A remainder of 0 must stay 0, since 10 - 0 would give a two-digit result.
        return checkDigit != 0 ? 10 - checkDigit : checkDigit;
    }

    public static final float getRatio(BarcodeFormat format) {
        BarcodeType barcodeType = format != null ? BarcodeType.Companion.fromFormat(format) : null;

        Number ratio = barcodeType != null ? barcodeType.getRatio() : null;

        // A null format, or one with no matching type or ratio, yields 1.
        return ratio != null ? ratio.floatValue() : 1f;
    }

    public static final Bitmap createBitmap(String value, BarcodeFormat format) {
        Bitmap barcodeBitmap;

        try {
            BitMatrix barcodeBitMatrix = new MultiFormatWriter().encode(value, format, 0, 0);

            int width = barcodeBitMatrix.getWidth(), height = barcodeBitMatrix.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < pixels.length; ++y) {
                // y is a flat row-major index: column y % width, row y / width, so with width 95
                // index 200 reads column 10 of row 2. Set modules get the nonzero colour value and
                // unset ones stay 0.
                pixels[y] = barcodeBitMatrix.get(y % width, y / width) ? -16777216 : 0;
            }

            barcodeBitmap = Bitmap.createBitmap(pixels,
                    0,
                    width,
                    width,
                    height,
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ALPHA_8);
        } catch (IllegalArgumentException ignored) {
            // A writer that rejects the value or format with IllegalArgumentException makes the
            // method return null instead of a bitmap.
            barcodeBitmap = null;
        } catch (WriterException e) {
            // sneakyThrow's type parameter is inferred as RuntimeException here, so the
            // WriterException escapes without a throws clause, and the throw keyword lets the
            // compiler treat this branch as ending.
            throw sneakyThrow(e);
        }

        return barcodeBitmap;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
