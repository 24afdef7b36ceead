/*
 * Image view that draws a barcode from a text value and a zxing BarcodeFormat. setType and
 * setValue each store their part and render as soon as both are set, so they can be called in
 * either order. renderBarcode turns the pair into a bitmap through BarcodeUtils and shows it
 * stretched with FIT_XY. onMeasure derives the height from the width and the ratio for the type,
 * unless the height is fixed.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.zxing.BarcodeFormat;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class BarcodeImageView extends AppCompatImageView implements AutoPlayView  {

    private BarcodeFormat type;

    private String value;

    public BarcodeImageView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        ImageView thisRef = this;
        // FIT_XY stretches the bitmap to the measured size, which onMeasure keeps at the barcode's
        // ratio.
        thisRef.setScaleType(ImageView.ScaleType.FIT_XY);
    }


    public BarcodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        ImageView thisRef = this;
        thisRef.setScaleType(ImageView.ScaleType.FIT_XY);
    }


    public BarcodeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        ImageView thisRef = this;
        thisRef.setScaleType(ImageView.ScaleType.FIT_XY);
    }


    /**
     * Setting null stores it but leaves the current image in place, since rendering needs both
     * fields.
     */
    public final void setType(BarcodeFormat barcodeFormat) {
        this.type = barcodeFormat;
        // Local wrapper that forwards a (value, type) pair to renderBarcode for this view.
        final class TypeRenderer extends Lambda implements Function2 {
            @Override
            public final Object invoke(Object value, Object type) {
                invoke((String) value, (BarcodeFormat) type);
                return Unit.INSTANCE;
            }

            public final void invoke(String value, BarcodeFormat barcodeFormat) {
                Intrinsics.checkNotNullParameter(value, "value");
                Intrinsics.checkNotNullParameter(barcodeFormat, "type");
                BarcodeImageView.renderBarcode(BarcodeImageView.this, value, barcodeFormat);
            }


            TypeRenderer() {
                super(2);
            }
        }


        String currentValue = this.value;
        Function2<String, BarcodeFormat, Unit> block = (Function2) new TypeRenderer();
        Intrinsics.checkNotNullParameter(block, "block");
        // Renders only when a value and a type are both present; otherwise the call just stores
        // the field.
        if (currentValue != null && barcodeFormat != null) {
            block.invoke(currentValue, barcodeFormat);
        }
    }



    public final void setValue(String value) {
        this.value = value;
        final class ValueRenderer extends Lambda implements Function2 {
            @Override
            public final Object invoke(Object value, Object type) {
                invoke((String) value, (BarcodeFormat) type);
                return Unit.INSTANCE;
            }

            public final void invoke(String value, BarcodeFormat barcodeFormat) {
                Intrinsics.checkNotNullParameter(value, "value");
                Intrinsics.checkNotNullParameter(barcodeFormat, "type");
                BarcodeImageView.renderBarcode(BarcodeImageView.this, value, barcodeFormat);
            }


            ValueRenderer() {
                super(2);
            }
        }


        // The stored type is paired with the new value; without a type, nothing is drawn yet.
        BarcodeFormat barcodeFormat = this.type;
        Function2<String, BarcodeFormat, Unit> block = (Function2) new ValueRenderer();
        Intrinsics.checkNotNullParameter(block, "block");
        if (value != null && barcodeFormat != null) {
            block.invoke(value, barcodeFormat);
        }
    }


    /**
     * Width is the spec size capped by getMaxWidth(). With an EXACTLY height, the larger of the
     * spec size and the suggested minimum is kept. Otherwise height is width times the
     * BarcodeUtils ratio for the type, truncated; for example, width 400 and ratio 0.25 give 100.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = Math.min(View.MeasureSpec.getSize(widthMeasureSpec), getMaxWidth());
        int measuredHeight = Math.max(View.MeasureSpec.getSize(heightMeasureSpec), getSuggestedMinimumHeight());
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            measuredHeight = (int) ((float) measuredWidth * BarcodeUtils.INSTANCE.getRatio(this.type));
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    /**
     * Each call builds a new bitmap and replaces the drawable.
     */
    public static final void renderBarcode(app.core.BarcodeImageView barcodeImageView, String value, BarcodeFormat barcodeFormat) {
        Bitmap createBitmap = BarcodeUtils.INSTANCE.createBitmap(value, barcodeFormat);
        Context context = barcodeImageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), createBitmap);
        // With filtering turned off, the bitmap's pixels stay hard-edged when FIT_XY scales them,
        // so bar edges are not blurred.
        drawable.setFilterBitmap(false);
        barcodeImageView.setImageDrawable(drawable);
    }
}
