/*
 * A layout that shows a barcode image and, depending on the barcode type, its text. Each setter
 * stores its field and rerenders through updateBarcode. updateBarcode looks the type up by code,
 * toggles the text child and normalises EAN-13 values. It then pushes the format and value to the
 * image child and the value to the text child, both found lazily by id through the two initializer
 * objects.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import kotlin.Lazy;
import kotlin.text.Regex;
import kotlin.LazyKt;

public final class BarcodeView extends RelativeLayout {
    public BarcodeView(Context context) {
        super(context);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String barcodeValue;

    private String barcodeType;

    /**
     * setValue and setType can be called in either order, since both rerender with whatever the
     * other field currently holds.
     */
    public final void setValue(String value) {
        barcodeValue = value;
        updateBarcode();
    }

    public final void setType(String type) {
        barcodeType = type;
        updateBarcode();
    }

    private final void updateBarcode() {
        BarcodeType type = BarcodeType.Companion.fromCode(barcodeType);
        TextView contentView = (TextView) contentText$delegate.getValue();

        if (contentView != null) {
            // An unknown or null type code keeps the text visible.
            boolean showContent = type != null ? type.getDisplayContent() : true;
            contentView.setVisibility(showContent ? View.VISIBLE : View.GONE);
        }

        String value = barcodeValue;

        if (value != null) {
            BarcodeFormat format = type != null ? type.getFormat() : null;

            if (format == BarcodeFormat.EAN_13) {
                boolean valid = false;
                int length = value.length();

                // Only 12 or 13 characters, all digits, can count as valid; any other value is
                // passed on as given.
                if (12 <= length && 13 >= length) {
                    if (new Regex("^[0-9]*$").matches(value)) {
                        if (value.length() == 13) {
                            int checkDigit = BarcodeUtils.calculateCheckDigit(value);

                            if (value.charAt(12) == checkDigit) {
                                valid = true;
                            }
                        } else {
                            valid = true;
                        }
                    }
                }

                // Completes a 12-digit EAN-13 value with its check digit
                if (valid) {
                    // barcodeValue itself is overwritten, so 123456789012 becomes 1234567890128
                    // and later renders and the text use the completed form.
                    barcodeValue = value.length() == 12
                            ? new StringBuilder().append(value).append(BarcodeUtils.calculateCheckDigit(value)).toString()
                            : value;
                }
            }
        }

        BarcodeImageView imageView = (BarcodeImageView) barcodeImage$delegate.getValue();

        if (imageView != null) {
            // The image receives the format before the value.
            BarcodeFormat format = type != null ? type.getFormat() : null;
            imageView.setType(format);
        }

        BarcodeImageView valueImageView = (BarcodeImageView) barcodeImage$delegate.getValue();

        if (valueImageView != null) {
            // A null value is forwarded as well, to both the image and the text.
            valueImageView.setValue(barcodeValue);
        }

        TextView valueText = (TextView) contentText$delegate.getValue();

        if (valueText != null) {
            valueText.setText((CharSequence) barcodeValue);
        }
    }

    /**
     * Resolved by findViewById on first access and then reused for every later update.
     */
    private final Lazy barcodeImage$delegate = LazyKt.lazy(new BarcodeImageInitializer(this));

    private final Lazy contentText$delegate = LazyKt.lazy(new ContentTextInitializer(this));
}
