/*
 * Runs under Robolectric, so the views can be built and measured without a device, with attribute
 * sets assembled in code rather than inflated from XML. Each test builds a view, calls measure
 * with specs from the two helpers, and compares the measured size with numbers worked out from the
 * given attributes or pages. Sizes are read right after measure, with no layout pass. One case
 * expects the constructor itself to throw.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import com.creatis_prod.bad.R;
import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sizes that the custom views work out themselves: an image kept at its XML ratio, a barcode
 * as high as its format needs, a pager as high as its tallest page.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetMeasureTest {

    /**
     * The application Robolectric sets up for the run; every view here is built on it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An EXACTLY spec, which a view must take as given; the tests use it for the side a size is
     * derived from, or to check that an exact height wins.
     */
    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /**
     * An AT_MOST spec: a ceiling the derived size has to stay under.
     */
    private static int atMost(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    @Test
    public void ratioImageKeepsItsXmlRatio() {
        RatioImageView byWidth = new RatioImageView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.fixedRatioHeight, "0.75").build());
        // Height is width times the height ratio: 400 × 0.75 = 300.
        byWidth.measure(exactly(400), atMost(1000));
        assertEquals(400, byWidth.getMeasuredWidth());
        assertEquals(300, byWidth.getMeasuredHeight());
        RatioImageView byHeight = new RatioImageView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.fixedRatioWidth, "2").build());
        // Width is height times the width ratio: 150 × 2 = 300.
        byHeight.measure(atMost(1000), exactly(150));
        assertEquals(300, byHeight.getMeasuredWidth());
        assertEquals(150, byHeight.getMeasuredHeight());
        // Setting both ratios is rejected in the constructor, before any measure.
        try {
            new RatioImageView(context, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.fixedRatioHeight, "1").addAttribute(R.attr.fixedRatioWidth, "1").build());
            fail("both ratios were accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void barcodeIsAsHighAsItsFormatNeeds() {
        BarcodeImageView barcode = new BarcodeImageView(context);
        barcode.setType(BarcodeFormat.EAN_13);
        // With no height limit, a 700-pixel-wide EAN-13 is expected to come out 200 high.
        barcode.measure(exactly(700), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(700, barcode.getMeasuredWidth());
        assertEquals(200, barcode.getMeasuredHeight());
        barcode.setType(BarcodeFormat.QR_CODE);
        // For a QR code the expected height equals the 300-pixel width limit, far under the 1000
        // ceiling.
        barcode.measure(atMost(300), atMost(1000));
        assertEquals(300, barcode.getMeasuredHeight());
        // An exact height overrides what the format needs: 50, not 300.
        barcode.measure(exactly(300), exactly(50));
        assertEquals(50, barcode.getMeasuredHeight());
    }

    @Test
    public void pagerWrapsItsTallestPage() {
        BadViewPager pager = new BadViewPager(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.wrapContentHeight, "true").build());
        // Pages with minimum heights of 120 and 200; with wrapContentHeight the pager takes the
        // larger, 200, under the 1000 ceiling.
        for (int height : new int[] {120, 200}) {
            View page = new View(context);
            page.setMinimumHeight(height);
            pager.addView(page);
        }
        pager.measure(exactly(500), atMost(1000));
        assertEquals(200, pager.getMeasuredHeight());
        // Without wrapContentHeight the pager takes the exact height it is given, 640, whatever
        // its page needs.
        BadViewPager fixed = new BadViewPager(context);
        fixed.addView(new View(context));
        fixed.measure(exactly(500), exactly(640));
        assertEquals(640, fixed.getMeasuredHeight());
    }
}
