/*
 * Image view that derives one side from the other at measure time, using a fixed height ratio or a
 * fixed width ratio taken from XML attributes or from a resource. onMeasure then forces both sides
 * to exact sizes.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

public class RatioImageView extends ConfigurableImageView {

    private static final String FIELD_NAME_FIXED_RATIO_HEIGHT = "fixedRatioHeight";
    private static final String FIELD_NAME_FIXED_RATIO_WIDTH = "fixedRatioWidth";

    private boolean hasFixedRatioHeight = false;
    private float ratioHeight = 0.0f;

    private boolean hasFixedRatioWidth = false;
    private float ratioWidth = 0.0f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, Attrs.ResourceIds.simpleLayoutIds, defStyle, 0);

        // Presence is recorded apart from the value, so a ratio of 0 set in XML still counts as
        // fixed.
        hasFixedRatioHeight = a.hasValue(Attrs.ResourceIds.simpleLayoutIdsIndex0);
        if (hasFixedRatioHeight) {
            ratioHeight = a.getFloat(Attrs.ResourceIds.simpleLayoutIdsIndex0, ratioHeight);
        }
        hasFixedRatioWidth = a.hasValue(Attrs.ResourceIds.simpleLayoutIdsIndex1);
        if (hasFixedRatioWidth) {
            ratioWidth = a.getFloat(Attrs.ResourceIds.simpleLayoutIdsIndex1, ratioWidth);
        }

        a.recycle();

        // Both ratios set in XML make inflation fail with this exception; the setters below do not
        // run this check.
        if (hasFixedRatioHeight && hasFixedRatioWidth) {
            throw new IllegalArgumentException("Only one of " + FIELD_NAME_FIXED_RATIO_HEIGHT +
                    " or " + FIELD_NAME_FIXED_RATIO_WIDTH + " can be present");
        }
    }

    @SuppressWarnings("unused")
    public void setRatioHeight(int resId) {
        TypedValue out = new TypedValue();
        getResources().getValue(resId, out, true);

        // Neither setter clears the other flag, and when both end up set, onMeasure uses the
        // height ratio. The change applies at the next measure pass.
        hasFixedRatioHeight = resId > 0;
        ratioHeight = out.getFloat();
    }

    @SuppressWarnings("unused")
    public void setRatioWidth(int resId) {
        TypedValue out = new TypedValue();
        getResources().getValue(resId, out, true);

        hasFixedRatioWidth = resId > 0;
        ratioWidth = out.getFloat();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For example, width 400 with ratioHeight 0.75 gives height 300, and height 200 with
        // ratioWidth 1.5 gives width 300. The spec modes are ignored and only the sizes are used.
        if (hasFixedRatioHeight) {
            height = (int) (width * ratioHeight);
        } else if (hasFixedRatioWidth) {
            width = (int) (height * ratioWidth);
        }

        // With no ratio set, the incoming sizes are passed on as exact, so the view takes whatever
        // sizes its specs carry.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
