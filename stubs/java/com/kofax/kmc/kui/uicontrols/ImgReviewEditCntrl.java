package com.kofax.kmc.kui.uicontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kofax.kmc.ken.engines.data.Image;

/**
 * Stand-in for Kofax Mobile SDK's ImgReviewEditCntrl (not served by any registry): shows the image under
 * review from its own copy of the bitmap, so the caller may recycle the image's bitmap once it is kept.
 */
public class ImgReviewEditCntrl extends ImageView {
    private Image mImage;

    public ImgReviewEditCntrl(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public ImgReviewEditCntrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public Image getImage() {
        return mImage;
    }

    public void setImage(Image image) {
        mImage = image;
        Bitmap bitmap = image == null ? null : image.getImageBitmap();
        setImageBitmap(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    public void clearImage() {
        mImage = null;
        setImageDrawable(null);
    }

    /** No highlights are drawn over the image by this stand-in. */
    public void clearHighlights() {
    }
}
